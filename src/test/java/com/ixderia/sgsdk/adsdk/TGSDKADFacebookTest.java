/*
 * Tests the facebook adapter: which placement each ad type loads, the reward cycle, a rewarded
 * close without completion, the test devices chosen by debugEnv and the hashed ID, and shows with
 * nothing loaded. Each test gives its own promo params to adapter().
 */
package com.ixderia.sgsdk.adsdk;

import com.facebook.ads.AdSettings;
import com.facebook.ads.RewardedVideoAdListener;
import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGAdType;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TGSDKADFacebookTest extends AdapterTestBase {
	@Test
	public void rewardedVideoLoadsOnThePlacementShowsAndLoadsAgain() {
		ITGSDKAD facebook = adapter("facebook", "FacebookPlacementId", "p1");
		preload(facebook, config(TGAdType.TGAdType3rdAward));
		assertEquals("onVideoADLoaded(facebook)", events());
		// The load log names the placement that was used, here p1 from FacebookPlacementId.
		assertTrue(logs().contains("Facebook onAdLoaded: p1"));
		assertTrue(facebook.couldShow(config(TGAdType.TGAdType3rdAward)));
		show(facebook, config(TGAdType.TGAdType3rdAward));
		assertEquals("onShowSuccess(facebook) onADComplete(facebook) onADAwardSuccess(facebook) onADAward(true, facebook)"
				+ " onADClose(facebook) onVideoADLoaded(facebook)", events());
	}

	@Test
	public void eachAdTypeLoadsOnItsFirstPreload() {
		// The award and interstitial ads use separate placements, and each type reports its own
		// load on its first preload.
		ITGSDKAD facebook = adapter("facebook", "FacebookPlacementId", "p1", "FacebookInterstitialPlacementId", "i1");
		preload(facebook, config(TGAdType.TGAdType3rdAward));
		preload(facebook, config(TGAdType.TGAdType3rdCP));
		assertEquals("onVideoADLoaded(facebook) onCPADLoaded(facebook)", events());
		assertTrue(facebook.couldShow(config(TGAdType.TGAdType3rdCP)));
	}

	@Test
	public void rewardedPlacementWinsAndACloseWithoutCompletionFails() throws Exception {
		ITGSDKAD facebook = adapter("facebook", "FacebookPlacementId", "p1", "FacebookRewardedPlacementId", "r1");
		preload(facebook, config(TGAdType.TGAdType3rdAward));
		// When FacebookPlacementId and FacebookRewardedPlacementId are both given, the rewarded
		// placement r1 is the one loaded.
		assertTrue(logs().contains("Facebook onAdLoaded: r1"));
		events();
		RewardedVideoAdListener listener = field(facebook, "rewardedVideoAdListener");
		// Calls the adapter's rewarded listener directly. A close without completion reports the
		// award failure and then the close.
		listener.onRewardedVideoClosed();
		assertEquals("onADAwardFailed(facebook, Facebook Reward AD could not completed) onADAward(false, facebook) onADClose(facebook)",
				events());
	}

	@Test
	public void debugEnvChoosesTheTestDevices() {
		// Each row is debugEnv, FacebookHashedId, and the device expected after old. Debug with h1
		// adds h1. Debug with an empty ID adds HASHED_ID. With debug off the list ends empty, and
		// even old is gone.
		String[][] debugAndHashedId = {{"true", "h1", "h1"}, {"true", "", "HASHED_ID"}, {"false", "h1", null}};
		for (String[] debug : debugAndHashedId) {
			AdSettings.clearTestDevices();
			AdSettings.addTestDevice("old");
			TGSDK.getInstance().debugEnv = Boolean.parseBoolean(debug[0]);
			preload(adapter("facebook", "FacebookPlacementId", "p1", "FacebookHashedId", debug[1]), config(TGAdType.TGAdType3rdCP));
			assertEquals(debug[2] == null ? Collections.emptyList() : Arrays.asList("old", debug[2]), AdSettings.testDevices);
		}
	}

	@Test
	public void showWithNothingLoadedFails() {
		ITGSDKAD facebook = adapter("facebook", "FacebookPlacementId", "p1");
		// Nothing was preloaded, so both types fail with the same reason.
		show(facebook, config(TGAdType.TGAdType3rdAward));
		show(facebook, config(TGAdType.TGAdType3rdCP));
		assertEquals("onShowFailed(facebook, Facebook AD show return false) onShowFailed(facebook, Facebook AD show return false)", events());
	}
}
