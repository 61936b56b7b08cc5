/*
 * Checks the tgadsdk adapter against the TGADSDK singleton. The helper builds it enabled, with an
 * app id and an adx url, and preloads a rewarded config. Tests then compare what reached
 * TGADSDK.sharedInstance() with the host callbacks from events(). The private tgadsdkListener,
 * pulled by field(), is used to report library errors.
 */
package com.ixderia.sgsdk.adsdk;

import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGAdType;
import com.yomob.tgsdklib.TGADSDK;
import com.yomob.tgsdklib.TGADSDKListener;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TGSDKADTgadsdkTest extends AdapterTestBase {
	private ITGSDKAD tgadsdk(String appid, String adxurl) {
		ITGSDKAD tgadsdk = adapter("tgadsdk", "TGADSDKEnable", "yes", "appid", appid, "adxurl", adxurl);
		preload(tgadsdk, config(TGAdType.TGAdType3rdAward));
		return tgadsdk;
	}

	@Test
	public void videoLoadsShowsAndRewards() {
		ITGSDKAD tgadsdk = tgadsdk("a1", "");
		assertEquals("a1", TGADSDK.sharedInstance().appid);
		assertEquals("user1", TGADSDK.sharedInstance().tgid);
		// An empty adx url makes the adapter fall back to a default video endpoint.
		assertTrue(TGADSDK.sharedInstance().url.endsWith("/adx/adsense/video"));
		assertEquals("onVideoADLoaded(tgadsdk)", events());
		assertTrue(tgadsdk.couldShow(config(TGAdType.TGAdType3rdAward)));
		show(tgadsdk, config(TGAdType.TGAdType3rdAward));
		assertEquals("onShowSuccess(tgadsdk) onADComplete(tgadsdk) onADAwardSuccess(tgadsdk) onADAward(true, tgadsdk) onADClose(tgadsdk)",
				events());
	}

	@Test
	public void consentIsPushedOnEveryPreloadButTheVideoLoadsOnce() {
		TGSDK.userGDPRConsentStatus = "yes";
		ITGSDKAD tgadsdk = tgadsdk("a1", "https://adx.example/video");
		assertEquals("https://adx.example/video", TGADSDK.sharedInstance().url);
		assertEquals("yes", TGADSDK.sharedInstance().userGDPRConsentStatus);
		events();
		// A second preload with consent now empty and age set to "no": the age reaches TGADSDK,
		// the earlier "yes" consent stays in place, and no new load is reported since the video is
		// already loaded.
		TGSDK.userGDPRConsentStatus = "";
		TGSDK.isAgeRestrictedUser = "no";
		preload(tgadsdk, config(TGAdType.TGAdType3rdAward));
		assertEquals("yes", TGADSDK.sharedInstance().userGDPRConsentStatus);
		assertEquals("no", TGADSDK.sharedInstance().isAgeRestrictedUser);
		assertEquals("", events());
		// The first show uses up the loaded video and no preload follows, so the second show fails
		// as not ready.
		show(tgadsdk, config(TGAdType.TGAdType3rdAward));
		events();
		show(tgadsdk, config(TGAdType.TGAdType3rdAward));
		assertEquals("onShowFailed(tgadsdk, not ready)", events());
	}

	@Test
	public void libraryErrorsReachTheHost() throws Exception {
		ITGSDKAD tgadsdk = tgadsdk("", "");
		// An empty app id fails the fetch with the no app id reason.
		assertEquals("onADFetchFailed(tgadsdk, no app id)", events());
		TGADSDKListener listener = field(tgadsdk, "tgadsdkListener");
		// adError from the library reaches the host as a show failure carrying its text.
		listener.adError("player failed");
		assertEquals("onShowFailed(tgadsdk, player failed)", events());
	}
}
