/*
 * Tests the adcolony adapter against AdColony classes whose static fields hold what the adapter
 * set: the app ID, the GDPR options, and which host callbacks each SDK event leads to. Every test
 * starts from adcolony(), which gives app ID app and rewarded zone z1 and preloads an award ad.
 */
package com.ixderia.sgsdk.adsdk;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGAdType;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TGSDKADAdcolonyTest extends AdapterTestBase {
	private ITGSDKAD adcolony() {
		ITGSDKAD adcolony = adapter("adcolony", "AdcolonyAppId", "app", "AdcolonyIncentivizedZoneId", "z1");
		preload(adcolony, config(TGAdType.TGAdType3rdAward));
		return adcolony;
	}

	@Test
	public void rewardedZoneLoadsShowsRewardsAndLoadsAgain() {
		ITGSDKAD adcolony = adcolony();
		assertEquals("app", AdColony.appId);
		assertEquals("onVideoADLoaded(adcolony)", events());
		assertTrue(adcolony.couldShow(config(TGAdType.TGAdType3rdAward)));
		show(adcolony, config(TGAdType.TGAdType3rdAward));
		assertEquals("onShowSuccess(adcolony) onADAwardSuccess(adcolony) onADAward(true, adcolony) onADComplete(adcolony)"
				+ " onADClose(adcolony) onVideoADLoaded(adcolony)", events());
	}

	@Test
	public void gdprStatusSetsConsentString() {
		// GDPR status yes gives consent string 1 and no gives 0; both mark GDPR as required. An
		// empty status leaves the string null and GDPR not required.
		String[][] statusAndConsent = {{"yes", "1"}, {"no", "0"}, {"", null}};
		for (String[] status : statusAndConsent) {
			TGSDK.userGDPRConsentStatus = status[0];
			adcolony();
			assertEquals(status[1], AdColony.appOptions.gdprConsentString);
			assertEquals(status[1] != null, AdColony.appOptions.gdprRequired);
		}
	}

	@Test
	public void closeWithoutRewardFailsTheAward() throws Exception {
		ITGSDKAD adcolony = adcolony();
		// Throws away the load callback, so only the callbacks from the close are compared.
		events();
		AdColonyInterstitialListener listener = field(adcolony, "interstitialListener");
		// Calls the adapter's own listener directly, as the SDK would, with no reward given
		// beforehand.
		listener.onClosed((AdColonyInterstitial) field(adcolony, "rewardAD"));
		assertEquals("onADAwardFailed(adcolony, couldReward is false) onADAward(false, adcolony) onADComplete(adcolony)"
				+ " onADClose(adcolony)", events());
	}

	@Test
	public void unfilledZoneIsReportedAndResumeRequestsItAgain() {
		ITGSDKAD adcolony = adcolony();
		// Reconfigures with no zone IDs. After that, the reload that follows the show reports zone
		// z1 as a fetch failure.
		AdColony.configure(activity, new AdColonyAppOptions(), "app");
		show(adcolony, config(TGAdType.TGAdType3rdAward));
		assertTrue(events().endsWith("onADClose(adcolony) onADFetchFailed(adcolony, z1)"));
		// With nothing loaded, the award show and the interstitial show both fail with not ready.
		show(adcolony, config(TGAdType.TGAdType3rdAward));
		show(adcolony, config(TGAdType.TGAdType3rdCP));
		assertEquals("onShowFailed(adcolony, not ready) onShowFailed(adcolony, not ready)", events());

		// Once z1 is configured again, onResume asks for the zone. Its load callback arrives after
		// the looper idles.
		AdColony.configure(activity, new AdColonyAppOptions(), "app", "z1");
		adcolony.onResume(activity);
		idle();
		assertEquals("onVideoADLoaded(adcolony)", events());
	}
}
