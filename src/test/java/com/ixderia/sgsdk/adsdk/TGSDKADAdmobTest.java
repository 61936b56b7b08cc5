/*
 * Tests the admob adapter: loading, showing and reloading a rewarded ad, pause and resume passed
 * on to the RewardedVideoAd, the network extras sent for consent and age, and the callbacks for a
 * close without a reward and for a failed load. admob() passes the given promo params and preloads
 * an award ad.
 */
package com.ixderia.sgsdk.adsdk;

import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGAdType;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class TGSDKADAdmobTest extends AdapterTestBase {
	private ITGSDKAD admob(String... params) {
		ITGSDKAD admob = adapter("admob", params);
		preload(admob, config(TGAdType.TGAdType3rdAward));
		return admob;
	}

	@Test
	public void rewardedAdLoadsShowsRewardsAndLoadsAgain() {
		ITGSDKAD admob = admob("AdMobAppId", "app", "AdMobRewardedUnitId", "r1");
		assertEquals("app", MobileAds.appId);
		assertEquals("onVideoADLoaded(admob)", events());
		assertTrue(admob.couldShow(config(TGAdType.TGAdType3rdAward)));
		show(admob, config(TGAdType.TGAdType3rdAward));
		assertEquals("onShowSuccess(admob) onADAwardSuccess(admob) onADAward(true, admob) onADComplete(admob)"
				+ " onADClose(admob) onVideoADLoaded(admob)", events());

		// Gets the RewardedVideoAd for this Activity, so the test can see whether the pause and
		// resume calls reach it.
		RewardedVideoAd rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
		admob.onPause(activity);
		assertTrue(rewardedVideoAd.paused);
		admob.onResume(activity);
		assertFalse(rewardedVideoAd.paused);
	}

	@Test
	public void consentRefusedOrAgeFlagNoAsksForNonPersonalizedAds() {
		// There are three rows: consent no with age empty, consent empty with age no, and consent
		// yes with age yes. The first two send npa=1. Only consent yes leaves npa unset.
		// _noRefresh is set in every row.
		String[][] consentAndAge = {{"no", ""}, {"", "no"}, {"yes", "yes"}};
		for (String[] status : consentAndAge) {
			TGSDK.userGDPRConsentStatus = status[0];
			TGSDK.isAgeRestrictedUser = status[1];
			admob("AdMobAppId", "app", "AdMobRewardedUnitId", "r1");
			// Reads the extras that the latest load request attached for the AdMobAdapter network.
			Bundle extras = MobileAds.getRewardedVideoAdInstance(activity).request.getNetworkExtrasBundle(AdMobAdapter.class);
			assertTrue(extras.getBoolean("_noRefresh"));
			if ("yes".equals(status[0])) {
				assertNull(extras.getString("npa"));
			} else {
				assertEquals("1", extras.getString("npa"));
			}
		}
	}

	@Test
	public void closeWithoutRewardIsASkipAndFailedLoadsAreReported() {
		TGSDKADAdmob admob = (TGSDKADAdmob) admob("AdMobAppId", "app", "AdMobRewardedUnitId", "r1");
		events();
		// Calls the adapter's callback directly, as if the ad closed without a reward. The adapter
		// reports a failed award and a skip instead of a completion.
		admob.onRewardedVideoAdClosed();
		assertEquals("onADAwardFailed(admob, couldReward is false) onADAward(false, admob) onADSkip(admob) onADClose(admob)", events());

		// After an interstitial preload, the video load is reported once more, followed by a
		// failed request whose reason is named from its error code.
		preload(admob, config(TGAdType.TGAdType3rdCP));
		assertEquals("onVideoADLoaded(admob) onADFetchFailed(admob, AdMob onAdFailedToLoad ERROR_CODE_INVALID_REQUEST)", events());
	}
}
