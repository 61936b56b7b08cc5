/*
 * Checks the tgcpad cross-promotion adapter end to end. setUp starts a local ImageServer and
 * points the interstitial config's img at its ad.png. Preload downloads that image and reports
 * onCPADLoaded, and show starts TGCPADActivity with the link and cpid extras. loadAndShow builds
 * that activity with Robolectric and returns its root view: the first child opens the link and the
 * second closes the ad. The server is stopped after every test.
 */
package com.ixderia.sgsdk.adsdk;

import android.content.Intent;
import android.view.ViewGroup;

import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGAdType;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBitmapFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TGSDKADTgcpadTest extends AdapterTestBase {
	private HttpServer server;
	private ITGSDKAD tgcpad;
	private TGSDKADConfig config;

	@Before
	public void setUp() throws Exception {
		server = ImageServer.start();
		tgcpad = adapter("tgcpad");
		config = config(TGAdType.TGAdType3rdCP);
		// The server's port is picked at start, so the url is built from its bound address.
		config.img = "http://127.0.0.1:" + server.getAddress().getPort() + "/ad.png";
		// hashimg names the image the adapter keeps; the failure test gives each file its own.
		config.hashimg = "ad1.png";
		// With a limit of one show, the close test expects couldShow to turn false after the first
		// show.
		config.showlimit = 1;
		config.url = "https://example.com/app";
		config.toappid = "app2";
	}

	@After
	public void tearDown() {
		// A delay of zero stops the server without waiting for open exchanges.
		server.stop(0);
	}

	/** Preloads, shows, and returns the views of the started TGCPADActivity. */
	private ViewGroup loadAndShow() throws Exception {
		tgcpad.preload(activity, sdkad, config, host);
		// The load is reported only after the download, so the host is run until onCPADLoaded
		// arrives, and assertTrue fails if it never does.
		assertTrue(host.runUntil("onCPADLoaded"));
		assertEquals("onCPADLoaded(tgcpad)", events());
		assertTrue(tgcpad.couldShow(config));
		tgcpad.show(activity, sdkad, config);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(TGCPADActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("https://example.com/app", started.getStringExtra("link"));
		assertEquals("app2", started.getStringExtra("cpid"));
		TGCPADActivity screen = Robolectric.buildActivity(TGCPADActivity.class, started).setup().get();
		// The activity's content frame holds one root ViewGroup, whose children the tests tap.
		return (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void downloadsShowsAndOpensTheLinkOnATap() throws Exception {
		ViewGroup views = loadAndShow();
		// Tapping the first child reports show success, award success, click and close, opens the
		// link in a VIEW intent and finishes the screen.
		views.getChildAt(0).performClick();
		assertEquals("onShowSuccess(tgcpad) onADAwardSuccess(tgcpad) onADClick(tgcpad) onADClose(tgcpad)", events());
		// The views' context is the TGCPADActivity built in loadAndShow, so the intent it started
		// next is the link.
		TGCPADActivity screen = (TGCPADActivity) views.getContext();
		Intent opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("https://example.com/app", opened.getDataString());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void closeFailsTheAwardAndTheLimitStopsShows() throws Exception {
		// Tapping the second child closes the ad with no click, so the award fails with user close
		// ad.
		loadAndShow().getChildAt(1).performClick();
		assertEquals("onShowSuccess(tgcpad) onADAwardFailed(tgcpad, user close ad) onADClose(tgcpad)", events());
		// showlimit is 1, so after that one show the ad may not be shown again.
		assertFalse(tgcpad.couldShow(config));
	}

	@Test
	public void httpErrorsAndBodiesThatAreNoImageFailAndCacheNothing() throws Exception {
		// As on a device, decoding data that is no image gives no bitmap.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		// Serves a 200 response whose 4-byte body is text, so the download succeeds but decoding
		// gives no bitmap.
		server.createContext("/text.png", exchange -> {
			exchange.sendResponseHeaders(200, 4);
			exchange.getResponseBody().write("text".getBytes());
			exchange.close();
		});
		// missing.png has no context on the server, which answers 404; text.png reaches the
		// decoder and fails as not an image.
		String[][] fileAndFailure = {{"missing.png", "HTTPCode : 404"}, {"text.png", ": not an image"}};
		String img = config.img;
		for (String[] failure : fileAndFailure) {
			config.img = img.replace("ad.png", failure[0]);
			// A separate hashimg per file means couldShow is checked for a name that no earlier
			// load could have stored.
			config.hashimg = failure[0];
			tgcpad.preload(activity, sdkad, config, host);
			assertTrue(host.runUntil("onADFetchFailed"));
			assertEquals("onADFetchFailed(tgcpad, TGCPAD image download fail " + failure[1] + ")", events());
			assertFalse(tgcpad.couldShow(config));
		}
	}
}
