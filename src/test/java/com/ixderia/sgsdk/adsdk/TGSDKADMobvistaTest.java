/*
 * Checks the mobvista adapter against the MobVista SDK classes on the test path. The helper builds
 * it with an app id, an app key and a unit id, and preloads a rewarded config. It casts the
 * adapter to TGSDKADMobvista so tests can call onAdClose and reloadAd directly. The SDK object
 * comes from MobVistaSDKFactory, and the consent test reads its private info types between runs.
 */
package com.ixderia.sgsdk.adsdk;

import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.ad.TGAdType;
import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.MobVistaSDKFactory;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class TGSDKADMobvistaTest extends AdapterTestBase {
	private TGSDKADMobvista mobvista(String unitId) {
		TGSDKADMobvista mobvista = (TGSDKADMobvista) adapter("mobvista", "MobvistaAppId", "app", "MobvistaAppKey", "key", "MobvistaUnitId", unitId);
		preload(mobvista, config(TGAdType.TGAdType3rdAward));
		return mobvista;
	}

	@Test
	public void rewardedVideoLoadsAndShowsWithTheDefaultRewardId() {
		TGSDKADMobvista mobvista = mobvista("unit");
		assertEquals("key", MobVistaSDKFactory.getMobVistaSDK().configuration.get("appKey"));
		assertEquals("onVideoADLoaded(mobvista)", events());
		assertTrue(mobvista.couldShow(config(TGAdType.TGAdType3rdAward)));
		show(mobvista, config(TGAdType.TGAdType3rdAward));
		// The close is logged as completed, reward id "1" and amount 1.0; here the award is
		// reported before onADComplete.
		assertTrue(logs().contains("onAdClose(true, 1, 1.0)"));
		assertEquals("onShowSuccess(mobvista) onADAwardSuccess(mobvista) onADAward(true, mobvista) onADComplete(mobvista)"
				+ " onADClose(mobvista)", events());
		// A shown ad must be reloaded: reloadAd followed by preload gives a fresh load and makes
		// it showable again.
		mobvista.reloadAd(activity, sdkad);
		preload(mobvista, config(TGAdType.TGAdType3rdAward));
		assertEquals("onVideoADLoaded(mobvista)", events());
		assertTrue(mobvista.couldShow(config(TGAdType.TGAdType3rdAward)));
	}

	@Test
	public void incompleteViewIsASkipAndFailedLoadsAreReported() {
		// An empty unit id fails the load with the onVideoLoadFail reason.
		TGSDKADMobvista mobvista = mobvista("");
		assertEquals("onADFetchFailed(mobvista, onVideoLoadFail)", events());
		// A close with the view not complete counts as a skip: the award failure comes first, then
		// award false, skip and close.
		mobvista.onAdClose(false, "", 0);
		assertEquals("onADAwardFailed(mobvista, isCompleteView is false) onADAward(false, mobvista) onADSkip(mobvista) onADClose(mobvista)",
				events());
	}

	@Test
	public void refusedConsentLimitsPrivateInfo() {
		// The same SDK object is read across every mobvista() call in the loop.
		MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
		// Only exactly "NO" sets authority_all_info to 1; "yes" and an empty status leave it
		// unset, so get returns null.
		String[] statuses = {"yes", "", "NO"};
		for (String status : statuses) {
			// Cleared each round so a value set by an earlier status cannot satisfy the check.
			sdk.userPrivateInfoTypes.clear();
			TGSDK.userGDPRConsentStatus = status;
			mobvista("unit");
			assertEquals("NO".equals(status) ? Integer.valueOf(1) : null, sdk.userPrivateInfoTypes.get("authority_all_info"));
		}
	}
}
