/*
 * Tests the chartboost adapter: caching and showing a rewarded video, a click counting as the
 * reward, data collection restricted by GDPR status, and lifecycle calls passed on to Chartboost.
 * chartboost() gives app ID id and signature sig, then preloads the given type.
 */
package com.ixderia.sgsdk.adsdk;

import com.chartboost.sdk.Chartboost;
import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.ad.TGAdType;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TGSDKADChartboostTest extends AdapterTestBase {
	private TGSDKADChartboost chartboost(TGAdType type) {
		TGSDKADChartboost chartboost = (TGSDKADChartboost) adapter("chartboost", "ChartboostAppId", "id", "ChartboostAppSignature", "sig");
		preload(chartboost, config(type));
		return chartboost;
	}

	@Test
	public void rewardedVideoCachesShowsRewardsAndCachesTheNext() {
		TGSDKADChartboost chartboost = chartboost(TGAdType.TGAdType3rdAward);
		assertEquals("id", Chartboost.appId);
		// An award preload reports the rewarded video as loaded.
		assertEquals("onVideoADLoaded(chartboost)", events());
		assertTrue(chartboost.couldShow(config(TGAdType.TGAdType3rdAward)));
		show(chartboost, config(TGAdType.TGAdType3rdAward));
		assertEquals("onShowSuccess(chartboost) onADAwardSuccess(chartboost) onADAward(true, chartboost) onADComplete(chartboost)"
				+ " onADClose(chartboost) onVideoADLoaded(chartboost)", events());
	}

	@Test
	public void clickEarnsTheRewardAndACloseWithoutItFails() {
		TGSDKADChartboost chartboost = chartboost(TGAdType.TGAdType3rdCP);
		events();
		// A click followed by a close counts as a completed reward: click, award success,
		// complete, then close.
		chartboost.didClickRewardedVideo("Default");
		chartboost.didCloseRewardedVideo("Default");
		assertEquals("onADClick(chartboost) onADAwardSuccess(chartboost) onADAward(true, chartboost) onADComplete(chartboost)"
				+ " onADClose(chartboost)", events());
		// A second close with no click before it fails the award with its reason, so the earlier
		// click does not count again.
		chartboost.didCloseRewardedVideo("Default");
		assertEquals("onADAwardFailed(chartboost, Chartboost RewardVideo not complete) onADAward(false, chartboost)"
				+ " onADClose(chartboost)", events());
		// The award show then fails, with reason couldShow return false.
		show(chartboost, config(TGAdType.TGAdType3rdAward));
		assertEquals("onShowFailed(chartboost, couldShow return false)", events());
	}

	@Test
	public void gdprStatusRestrictsDataCollection() {
		// Consent no and an empty status both restrict data collection. Only yes lifts the
		// restriction.
		String[][] statusAndRestricted = {{"no", "true"}, {"", "true"}, {"yes", "false"}};
		for (String[] status : statusAndRestricted) {
			TGSDK.userGDPRConsentStatus = status[0];
			chartboost(TGAdType.TGAdType3rdCP);
			assertEquals(Boolean.valueOf(status[1]), Chartboost.dataCollectionRestricted);
		}
	}

	@Test
	public void lifecycleCallsReachChartboost() {
		TGSDKADChartboost chartboost = chartboost(TGAdType.TGAdType3rdCP);
		// The list is cleared, so calls made during setup and preload are not compared.
		Chartboost.lifecycleCalls.clear();
		chartboost.onStart(activity);
		chartboost.onResume(activity);
		chartboost.onPause(activity);
		chartboost.onStop(activity);
		// back reaches Chartboost as onBackPressed.
		chartboost.back(activity);
		assertEquals(Arrays.asList("onStart", "onResume", "onPause", "onStop", "onBackPressed"), Chartboost.lifecycleCalls);
	}
}
