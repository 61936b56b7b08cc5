/*
 * Checks the ironsource adapter against the IronSource class on the test path. The helper builds
 * it with an app key and the main placement "Home", calls preload itself and then runs
 * host.runUntil("on"). Every host callback name starts with that prefix, so the helper returns
 * once either a load or a failure has been reported. Tests then show, fire failures through the
 * private rewardedListener pulled by field(), and forward lifecycle calls.
 */
package com.ixderia.sgsdk.adsdk;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGAdType;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class TGSDKADIronsourceTest extends AdapterTestBase {
	private ITGSDKAD ironsource(String key, TGAdType type) throws Exception {
		ITGSDKAD ironsource = adapter("ironsource", "IronSourceAppKey", key, "IronSourceVideoPlacementName_main", "Home");
		ironsource.preload(activity, sdkad, config(type), host);
		host.runUntil("on");
		return ironsource;
	}

	@Test
	public void rewardedVideoShowsOnTheScenePlacement() throws Exception {
		ITGSDKAD ironsource = ironsource("key", TGAdType.TGAdType3rdAward);
		assertEquals("key", IronSource.appKey);
		assertEquals("userId", IronSource.userId);
		assertEquals("onVideoADLoaded(ironsource)", events());
		assertTrue(ironsource.couldShow(config(TGAdType.TGAdType3rdAward)));
		show(ironsource, config(TGAdType.TGAdType3rdAward));
		assertEquals("Home", IronSource.shownPlacementName);
		assertEquals("onShowSuccess(ironsource) onADComplete(ironsource) onADAwardSuccess(ironsource) onADAward(true, ironsource)"
				+ " onADClose(ironsource) onVideoADLoaded(ironsource)", events());

		// Placement lookup: the _main key wins; with it removed the plain
		// IronSourceVideoPlacementName key is used, and with neither the show passes a null
		// placement name.
		sdkad.sgpromo.remove("IronSourceVideoPlacementName_main");
		sdkad.sgpromo.put("IronSourceVideoPlacementName", "Plain");
		show(ironsource, config(TGAdType.TGAdType3rdAward));
		assertEquals("Plain", IronSource.shownPlacementName);
		sdkad.sgpromo.remove("IronSourceVideoPlacementName");
		show(ironsource, config(TGAdType.TGAdType3rdAward));
		assertNull(IronSource.shownPlacementName);
	}

	@Test
	public void failuresAndLifecycleReachTheHostAndIronSource() throws Exception {
		// An empty app key reports the fetch failure with the not initialized message, here for
		// the interstitial type.
		ITGSDKAD ironsource = ironsource("", TGAdType.TGAdType3rdCP);
		assertEquals("onADFetchFailed(ironsource, IronSource is not initialized)", events());
		RewardedVideoListener listener = field(ironsource, "rewardedListener");
		// A show failure hands the IronSourceError's message straight to the host.
		listener.onRewardedVideoAdShowFailed(new IronSourceError("no fill"));
		assertEquals("onShowFailed(ironsource, no fill)", events());

		// Pause and resume are forwarded to IronSource, whose paused flag the test reads.
		ironsource.onPause(activity);
		assertTrue(IronSource.paused);
		ironsource.onResume(activity);
		assertFalse(IronSource.paused);
	}
}
