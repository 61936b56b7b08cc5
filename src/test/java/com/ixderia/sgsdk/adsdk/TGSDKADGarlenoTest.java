/*
 * Checks the garleno adapter against the GarleNo classes on the test path. The garleno helper
 * builds the adapter with an app token and rewarded video id "r1" and preloads a rewarded
 * (TGAdType3rdAward) config. Each test then reads the host callbacks as one string through
 * events(). Consent and age flags set as static TGSDK fields before preload are expected on the
 * GarleNo singleton. Listener callbacks are fired by hand after field() pulls the adapter's
 * private rewardedVideoAdListener.
 */
package com.ixderia.sgsdk.adsdk;

import com.garleno.sdk.GarleNo;
import com.garleno.sdk.YAErrorCode;
import com.garleno.sdk.ads.YARewardedVideoAd;
import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGAdType;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TGSDKADGarlenoTest extends AdapterTestBase {
	private ITGSDKAD garleno(String token) {
		ITGSDKAD garleno = adapter("garleno", "GarlenoAppToken", token, "GarlenoRewardedVideoId", "r1");
		preload(garleno, config(TGAdType.TGAdType3rdAward));
		return garleno;
	}

	@Test
	public void rewardedVideoLoadsShowsRewardsAndLoadsAgain() {
		ITGSDKAD garleno = garleno("token");
		assertEquals("onVideoADLoaded(garleno)", events());
		// The loaded ad id app1_r1 is the id that the listener calls in the later tests pass back.
		assertTrue(logs().contains("onLoadSuccess: app1_r1"));
		assertTrue(garleno.couldShow(config(TGAdType.TGAdType3rdAward)));
		show(garleno, config(TGAdType.TGAdType3rdAward));
		assertEquals("onShowSuccess(garleno) onADComplete(garleno) onADAwardSuccess(garleno) onADAward(true, garleno)"
				+ " onADClose(garleno) onVideoADLoaded(garleno)", events());
	}

	@Test
	public void consentAndAgeReachGarleNo() {
		// Each pair is consent then age: consent counts as given unless it is exactly "no", and
		// the user is age restricted only for exactly "yes", so {"no", "yes"} expects userConsent
		// false and ageRestrictedUser true.
		String[][] consentAndAge = {{"no", "yes"}, {"yes", "no"}};
		for (String[] status : consentAndAge) {
			TGSDK.userGDPRConsentStatus = status[0];
			TGSDK.isAgeRestrictedUser = status[1];
			garleno("token");
			assertEquals(!"no".equals(status[0]), GarleNo.getInstance().userConsent);
			assertEquals("yes".equals(status[1]), GarleNo.getInstance().ageRestrictedUser);
		}
	}

	@Test
	public void rewardIsReportedOnceAndAnEndWithoutItFails() throws Exception {
		YARewardedVideoAd.RewardedVideoAdListener listener = field(garleno("token"), "rewardedVideoAdListener");
		// Drops the load callback so the next assert sees only what the listener calls report.
		events();
		listener.onAdClick("app1_r1");
		// A click followed by a reward reports the award once and, with no end yet, no close.
		listener.onRewarded("app1_r1");
		assertEquals("onADClick(garleno) onADAwardSuccess(garleno) onADAward(true, garleno)", events());

		// A fresh adapter, so the reward reported above cannot count for this one.
		listener = field(garleno("token"), "rewardedVideoAdListener");
		events();
		// An end with no reward before it reports award false, the failure reason and then the
		// close.
		listener.onAdEnded("app1_r1");
		assertEquals("onADAward(false, garleno) onADAwardFailed(garleno, could not get reward) onADClose(garleno)", events());
	}

	@Test
	public void loadFailuresCarryTheirLabel() throws Exception {
		YARewardedVideoAd.RewardedVideoAdListener listener = field(garleno(""), "rewardedVideoAdListener");
		// An empty token fails the fetch during preload, with the error code's label before the
		// message.
		assertEquals("onADFetchFailed(garleno, INVALID_TOKEN : GarleNo has no app token)", events());
		// A code with no label of its own shows as "unknow", and a null message leaves nothing
		// after the colon.
		listener.onLoadFailure("app1_r1", YAErrorCode.SDK_UNINITIALIZED, null);
		assertEquals("onADFetchFailed(garleno, unknow : )", events());
	}
}
