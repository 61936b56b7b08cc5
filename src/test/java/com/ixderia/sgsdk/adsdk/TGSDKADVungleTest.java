/*
 * Checks the vungle adapter against the Vungle class on the test path. The helper clears
 * Vungle.initialized so every preload initializes again, and builds the adapter with an app id,
 * rewarded placement "P" and interstitial "INTER". It then preloads the given type. Tests read
 * Vungle's static fields and fire the private playAdCallback and loadAdCallback, pulled by
 * field(), by hand. Flow placements and the shared show count in TGDatabaseHelper choose which
 * placement plays.
 */
package com.ixderia.sgsdk.adsdk;

import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGAdType;
import com.ixderia.sgsdk.tgsdklib.database.TGDatabaseHelper;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TGSDKADVungleTest extends AdapterTestBase {
	private ITGSDKAD vungle(TGAdType type) {
		// Vungle's state is static, so without this reset a preload would find it initialized by
		// an earlier call.
		Vungle.initialized = false;
		ITGSDKAD vungle = adapter("vungle", "VungleAppId", "app", "VunglePlacementId", "P", "VungleInterstitialPlacementId", "INTER");
		preload(vungle, config(type));
		return vungle;
	}

	@Test
	public void rewardedPlacementLoadsPlaysAndRewards() {
		ITGSDKAD vungle = vungle(TGAdType.TGAdType3rdAward);
		assertEquals("app", Vungle.appId);
		assertEquals("onVideoADLoaded(vungle)", events());
		assertTrue(vungle.couldShow(config(TGAdType.TGAdType3rdAward)));
		show(vungle, config(TGAdType.TGAdType3rdAward));
		assertEquals("onShowSuccess(vungle) onADAwardSuccess(vungle) onADAward(true, vungle) onADComplete(vungle) onADClose(vungle)", events());
		// The played ad is used up and nothing reloaded it, so isAdPlayable is false; the next
		// preload loads it again.
		show(vungle, config(TGAdType.TGAdType3rdAward));
		assertEquals("onShowFailed(vungle, isAdPlayable is false)", events());
		preload(vungle, config(TGAdType.TGAdType3rdAward));
		assertEquals("onVideoADLoaded(vungle)", events());
	}

	@Test
	public void flowPlacementForTheShowCountIsLoadedAndPlayed() {
		// At show count 1 the second flow entry, "b", is the placement for the rewarded show.
		TGDatabaseHelper.getInstance().showADTimes = 1;
		flows("vungle", "a", TGAdType.TGAdType3rdAward, "b", TGAdType.TGAdType3rdAward);
		ITGSDKAD vungle = vungle(TGAdType.TGAdType3rdAward);
		// couldShow reports false here, yet the show below still ends with "b" played.
		assertFalse(vungle.couldShow(config(TGAdType.TGAdType3rdAward)));
		show(vungle, config(TGAdType.TGAdType3rdAward));
		assertEquals("b", Vungle.playedPlacementId);
	}

	@Test
	public void unsuccessfulViewIsASkipAndInterstitialsGiveNoAward() throws Exception {
		ITGSDKAD vungle = vungle(TGAdType.TGAdType3rdCP);
		assertEquals("onCPADLoaded(vungle)", events());
		PlayAdCallback callback = field(vungle, "playAdCallback");
		// P ended without a successful view but with a click: this is reported as a skip, a failed
		// award with its reason, award false, the click, then the close.
		callback.onAdEnd("P", false, true);
		assertEquals("onADSkip(vungle) onADAwardFailed(vungle, vungle wasSuccessfulView is false) onADAward(false, vungle)"
				+ " onADClick(vungle) onADClose(vungle)", events());
		// A placement other than P gives no award events, only complete and close.
		callback.onAdEnd("inter", true, false);
		assertEquals("onADComplete(vungle) onADClose(vungle)", events());
	}

	@Test
	public void notInitializedErrorInitializesVungleAgain() throws Exception {
		ITGSDKAD vungle = vungle(TGAdType.TGAdType3rdAward);
		// Marks Vungle uninitialized again, so the NOT_INITIALIZED error below is the only path
		// back to initialized.
		Vungle.initialized = false;
		LoadAdCallback callback = field(vungle, "loadAdCallback");
		callback.onError("P", new VungleException(VungleException.NOT_INITIALIZED, "not initialized"));
		// idle() runs the pending work before the check.
		idle();
		assertTrue(Vungle.isInitialized());
	}

	@Test
	public void gdprStatusOptsInOrOut() {
		// Each pair is the status and the expected consent: only exactly "NO" opts out, so an
		// unknown "maybe" opts in.
		String[][] statusAndConsent = {{"yes", "OPTED_IN"}, {"maybe", "OPTED_IN"}, {"NO", "OPTED_OUT"}};
		for (String[] status : statusAndConsent) {
			TGSDK.userGDPRConsentStatus = status[0];
			vungle(TGAdType.TGAdType3rdCP);
			assertEquals(Vungle.Consent.valueOf(status[1]), Vungle.consent);
		}
	}
}
