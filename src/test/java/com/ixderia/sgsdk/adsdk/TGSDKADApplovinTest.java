/*
 * Tests the applovin adapter: which zone a show uses when ad flows exist, the load, show and
 * reload cycles for reward and interstitial ads, the privacy settings set from consent and age,
 * and the callbacks for refused rewards. applovin() gives SDK key key, reward zone rz and
 * interstitial zone iz, then preloads the given type.
 */
package com.ixderia.sgsdk.adsdk;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.ad.TGAdType;
import com.ixderia.sgsdk.tgsdklib.database.TGDatabaseHelper;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class TGSDKADApplovinTest extends AdapterTestBase {
	private TGSDKADApplovin applovin(TGAdType type) {
		TGSDKADApplovin applovin = (TGSDKADApplovin) adapter("applovin", "ApplovinSDKKey", "key", "ApplovinRewardZoneID", "rz",
				"ApplovinInterstitialZoneID", "iz");
		preload(applovin, config(type));
		return applovin;
	}

	@Test
	public void flowPlacementForTheShowCountLoadsAndShows() {
		// With showADTimes at 1, checkPrice picks fb, the second of the two award flows, and the
		// show uses that zone.
		TGDatabaseHelper.getInstance().showADTimes = 1;
		flows("applovin", "fa", TGAdType.TGAdType3rdAward, "fb", TGAdType.TGAdType3rdAward);
		TGSDKADApplovin applovin = applovin(TGAdType.TGAdType3rdAward);
		// With two award flows present, this preload reports two loads.
		assertEquals("onVideoADLoaded(applovin) onVideoADLoaded(applovin)", events());
		assertTrue(applovin.couldShow(config(TGAdType.TGAdType3rdAward)));
		// checkPrice returns the flow entry for the current show count.
		assertEquals("fb", applovin.checkPrice(config(TGAdType.TGAdType3rdAward)).placement);
		show(applovin, config(TGAdType.TGAdType3rdAward));
		assertEquals("fb", AppLovinIncentivizedInterstitial.lastShownZone);
		assertEquals("onShowSuccess(applovin) onADComplete(applovin) onADAwardSuccess(applovin) onADAward(true, applovin)"
				+ " onADClose(applovin) onVideoADLoaded(applovin)", events());
	}

	@Test
	public void showFallsBackToTheRewardZoneWithoutAMatchingFlow() {
		TGDatabaseHelper.getInstance().showADTimes = 1;
		// Here fb is an interstitial flow. checkPrice returns null at show counts 1 and 2, and the
		// award show falls back to the reward zone rz.
		flows("applovin", "fa", TGAdType.TGAdType3rdAward, "fb", TGAdType.TGAdType3rdCP);
		TGSDKADApplovin applovin = applovin(TGAdType.TGAdType3rdAward);
		assertNull(applovin.checkPrice(config(TGAdType.TGAdType3rdAward)));
		TGDatabaseHelper.getInstance().showADTimes = 2;
		assertNull(applovin.checkPrice(config(TGAdType.TGAdType3rdAward)));
		show(applovin, config(TGAdType.TGAdType3rdAward));
		assertEquals("rz", AppLovinIncentivizedInterstitial.lastShownZone);
	}

	@Test
	public void rewardZoneWithoutFlowsReportsItsLoad() {
		TGSDKADApplovin applovin = applovin(TGAdType.TGAdType3rdAward);
		assertEquals("onVideoADLoaded(applovin)", events());
		assertTrue(applovin.couldShow(config(TGAdType.TGAdType3rdAward)));
	}

	@Test
	public void interstitialShowsOnceThenLoadsTheNext() {
		TGSDKADApplovin applovin = applovin(TGAdType.TGAdType3rdCP);
		// An interstitial preload reports onCPADLoaded, not onVideoADLoaded.
		assertEquals("onCPADLoaded(applovin)", events());
		show(applovin, config(TGAdType.TGAdType3rdCP));
		// After the interstitial closes, the next one loads, so couldShow is true again.
		assertEquals("onShowSuccess(applovin) onADComplete(applovin) onADClose(applovin) onCPADLoaded(applovin)", events());
		assertTrue(applovin.couldShow(config(TGAdType.TGAdType3rdCP)));
	}

	@Test
	public void consentAndAgeReachPrivacySettings() {
		// Consent yes sets hasUserConsent to true and no sets it to false. Age yes sets the
		// age-restricted flag; age no leaves it false.
		String[][] consentAgeAndExpected = {{"yes", "no", "true"}, {"no", "yes", "false"}};
		for (String[] status : consentAgeAndExpected) {
			// The flag is reset each round, so each result comes from that round's setup alone.
			AppLovinPrivacySettings.isAgeRestrictedUser = false;
			TGSDK.userGDPRConsentStatus = status[0];
			TGSDK.isAgeRestrictedUser = status[1];
			applovin(TGAdType.TGAdType3rdCP);
			assertEquals(Boolean.valueOf(status[2]), AppLovinPrivacySettings.hasUserConsent);
			assertEquals("yes".equals(status[1]), AppLovinPrivacySettings.isAgeRestrictedUser);
		}
	}

	@Test
	public void refusedRewardsFailTheAwardAndNothingReadyFailsTheShow() {
		// No zones are given and nothing is preloaded, so the award show below finds nothing
		// ready.
		TGSDKADApplovin applovin = (TGSDKADApplovin) adapter("applovin", "ApplovinSDKKey", "key");
		// Each refusal callback becomes an award failure carrying its reason, followed by
		// onADAward(false). The validation failure also carries its code: 7 gives
		// "validationRequestFailed : 7".
		applovin.userRewardRejected(null, null);
		applovin.userOverQuota(null, null);
		applovin.userDeclinedToViewAd(null);
		applovin.validationRequestFailed(null, 7);
		assertEquals("onADAwardFailed(applovin, userRewardRejected) onADAward(false, applovin)"
				+ " onADAwardFailed(applovin, userOverQuota) onADAward(false, applovin)"
				+ " onADAwardFailed(applovin, userDeclinedToViewAd) onADAward(false, applovin)"
				+ " onADAwardFailed(applovin, validationRequestFailed : 7) onADAward(false, applovin)", events());
		assertFalse(applovin.couldShow(config(TGAdType.TGAdType3rdAward)));
		show(applovin, config(TGAdType.TGAdType3rdAward));
		// The failure's name argument is empty, and its reason is applovin not ready.
		assertEquals("onShowFailed(, applovin not ready)", events());
	}
}
