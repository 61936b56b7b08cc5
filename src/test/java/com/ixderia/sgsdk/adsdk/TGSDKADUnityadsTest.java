/*
 * Checks the unityads adapter against the UnityAds class on the test path. The helper builds
 * TGSDKADUnityads with any extra params, adds the game id and the reward zone "rewardedVideo", and
 * preloads a rewarded config. Tests then call the adapter's UnityAds listener methods, such as
 * onUnityAdsReady and onUnityAdsFinish, directly. The last test sets flow placements and the
 * shared show count in TGDatabaseHelper, which choose the placement for each show.
 */
package com.ixderia.sgsdk.adsdk;

import com.ixderia.sgsdk.tgsdklib.ad.TGAdType;
import com.ixderia.sgsdk.tgsdklib.database.TGDatabaseHelper;
import com.unity3d.ads.UnityAds;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class TGSDKADUnityadsTest extends AdapterTestBase {
	private TGSDKADUnityads unityads(String gameId, String... params) {
		TGSDKADUnityads unityads = (TGSDKADUnityads) adapter("unityads", params);
		// The game id and zone are put after the adapter is built but before preload, so they are
		// in place when it initializes UnityAds.
		sdkad.sgpromo.put("UnityadsGameId", gameId);
		sdkad.sgpromo.put("UnityadsRewardZone", "rewardedVideo");
		preload(unityads, config(TGAdType.TGAdType3rdAward));
		return unityads;
	}

	@Test
	public void rewardedPlacementShowsAndRewards() {
		TGSDKADUnityads unityads = unityads("g1");
		assertEquals("g1", UnityAds.gameId);
		// The load is reported only once UnityAds says the reward zone is ready, which the test
		// does by hand.
		unityads.onUnityAdsReady("rewardedVideo");
		assertEquals("onVideoADLoaded(unityads)", events());
		assertTrue(unityads.couldShow(config(TGAdType.TGAdType3rdAward)));
		show(unityads, config(TGAdType.TGAdType3rdAward));
		assertEquals("rewardedVideo", UnityAds.shownPlacementId);
		assertEquals("onShowSuccess(unityads) onADAwardSuccess(unityads) onADAward(true, unityads) onADComplete(unityads)"
				+ " onADClose(unityads)", events());
		// Only the reward zone is set, so an interstitial show fails with the adapter's fixed
		// message.
		show(unityads, config(TGAdType.TGAdType3rdCP));
		assertEquals("onShowFailed(unityads, I am UnityAds, I could to play video ad.)", events());
	}

	@Test
	public void unfinishedAdsFailTheAwardButComplete() {
		TGSDKADUnityads unityads = unityads("g1");
		// SKIPPED reports onADSkip and then the failed award sequence; ERROR reports the failed
		// sequence alone, and both still report onADComplete.
		unityads.onUnityAdsFinish("rewardedVideo", UnityAds.FinishState.SKIPPED);
		unityads.onUnityAdsFinish("rewardedVideo", UnityAds.FinishState.ERROR);
		String failed = "onADAwardFailed(unityads, unityads AD not completed) onADAward(false, unityads) onADComplete(unityads) onADClose(unityads)";
		assertEquals("onADSkip(unityads) " + failed + " " + failed, events());
	}

	@Test
	public void sdkErrorsFailTheShowAndTheFetch() {
		// An empty game id makes initialization fail, which is reported both as a show failure and
		// as a fetch failure.
		unityads("");
		assertEquals("onShowFailed(unityads, INITIALIZE_FAILED) onADFetchFailed(unityads, INITIALIZE_FAILED)", events());
	}

	@Test
	public void flowForTheShowCountIsShownWhenItsTypeMatchesAndItIsReady() {
		// Flow entries as placement and type pairs: "special" and "" are rewarded, and "video" is
		// of the video type.
		flows("unityads", "special", TGAdType.TGAdType3rdAward, "", TGAdType.TGAdType3rdAward, "video", TGAdType.TGAdType3rdVideo);
		// The debug flag "YES" turns on UnityAds debug mode.
		TGSDKADUnityads unityads = unityads("g1", "UnityadsDebugMode", "YES");
		assertTrue(UnityAds.debugMode);
		show(unityads, config(TGAdType.TGAdType3rdAward));
		// At the starting show count the first flow entry, "special", is used for the rewarded
		// show.
		assertEquals("special", UnityAds.shownPlacementId);
		for (int showTimes = 1; showTimes <= 3; showTimes++) {
			TGDatabaseHelper.getInstance().showADTimes = showTimes;
			// checkPrice gives null at show counts 1 to 3.
			assertNull(unityads.checkPrice(config(TGAdType.TGAdType3rdAward)));
		}
		// With the count left at 3, the show uses the configured reward zone instead of a flow
		// placement.
		show(unityads, config(TGAdType.TGAdType3rdAward));
		assertEquals("rewardedVideo", UnityAds.shownPlacementId);
	}
}
