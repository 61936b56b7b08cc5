/*
 * Runs one ad adapter from start to finish inside Robolectric. A properties file, whose path is in
 * the example.input system property, drives the run. It sets the SDK's global host values, puts
 * the ad flows and promo params into a TGSDKAD, gets the adapter from TGSDKADSDKFactory and stops
 * early if checkParams fails. For each listed type it preloads, waits on HostListener for a load
 * result, shows, and waits for a close or a show failure. When a show starts TGCPADActivity, that
 * screen is built by hand and its image or close button is tapped.
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGAdType;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADFlow;
import com.ixderia.sgsdk.tgsdklib.database.TGDatabaseHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import static org.robolectric.Shadows.shadowOf;

/**
 * The example host, the project's start: does the host's part for one adapter with the
 * properties file named by -Dexample.input, and prints what the adapter reports. An img with
 * {port} in it is served by an ImageServer on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
	/**
	 * The host reads these keys itself. Every other key except the flow.N entries goes to the
	 * adapter as a promo param, so a new host key must be added here or it ends up in sgpromo.
	 */
	private static final List<String> HOST_KEYS = Arrays.asList("platform", "types", "scene", "appID", "tgid", "debugEnv", "gdpr",
			"ageRestricted", "showADTimes", "img", "hashimg", "showtimes", "showlimit", "url", "toappid", "action");

	@Test
	public void run() throws Exception {
		Properties input = new Properties();
		try (Reader reader = new FileReader(System.getProperty("example.input"))) {
			input.load(reader);
		}
		// Sends Log output to the console, including the warnings the checks print when
		// checkParams fails.
		ShadowLog.stream = System.out;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The cache directory is set before any adapter is built.
		TGSDKUtil.cacheDir = activity.getCacheDir();
		TGSDK.getInstance().appID = input.getProperty("appID", "");
		TGSDK.getInstance().tgid = input.getProperty("tgid", "");
		TGSDK.getInstance().debugEnv = Boolean.parseBoolean(input.getProperty("debugEnv"));
		TGSDK.userGDPRConsentStatus = input.getProperty("gdpr", "");
		TGSDK.isAgeRestrictedUser = input.getProperty("ageRestricted", "");
		// A missing key counts as 0, but a value that is not a number makes parseInt throw
		// NumberFormatException.
		TGDatabaseHelper.getInstance().showADTimes = Integer.parseInt(input.getProperty("showADTimes", "0"));

		String platform = input.getProperty("platform");
		TGSDKAD sdkad = new TGSDKAD();
		sdkad.adflow = new TGSDKADFlow();
		List<TGSDKADFlow.AdFlow> flows = new ArrayList<>();
		// Reads flow.1, flow.2 and so on, and stops at the first missing index, so with flow.1 and
		// flow.3 only flow.1 is read. Each value is placement:type; for example
		// fa:TGAdType3rdAward gives placement fa. The type must match a TGAdType constant exactly
		// or valueOf throws.
		for (int i = 1; input.containsKey("flow." + i); i++) {
			String[] flowParts = input.getProperty("flow." + i).split(":");
			TGSDKADFlow.AdFlow flow = new TGSDKADFlow.AdFlow();
			flow.placement = flowParts[0];
			flow.type = TGAdType.valueOf(flowParts[1]);
			flows.add(flow);
		}
		// An empty list is never stored, so a platform with no flow keys has no entry in the
		// adflow map.
		if (!flows.isEmpty()) {
			sdkad.adflow.adflow.put(platform, flows);
		}
		for (String key : input.stringPropertyNames()) {
			if (!HOST_KEYS.contains(key) && !key.startsWith("flow.")) {
				sdkad.sgpromo.put(key, input.getProperty(key));
			}
		}

		// getADSDK returns null for an unknown platform name, and then init throws
		// NullPointerException.
		ITGSDKAD adapter = TGSDKADSDKFactory.getADSDK(platform, activity, sdkad);
		adapter.init(sdkad);
		boolean checkParams = adapter.checkParams(sdkad);
		System.out.println("checkParams " + checkParams);
		if (!checkParams) {
			return;
		}
		// One listener fills every listener role and also gets the preload callbacks, so its
		// events list holds the whole run in order.
		HostListener listener = new HostListener();
		adapter.setADListener(listener);
		adapter.setRewardVideoADListener(listener);
		adapter.setADMonitorListener(listener);

		String img = input.getProperty("img", "");
		HttpServer server = null;
		// ImageServer binds port 0, so the real port is known only after start. If the server got
		// 54321, every {port} in img becomes 54321.
		if (img.contains("{port}")) {
			server = ImageServer.start();
			img = img.replace("{port}", String.valueOf(server.getAddress().getPort()));
		}
		// The types key is required, because a missing key makes split throw NullPointerException.
		// Entries are trimmed, so a space after a comma is allowed.
		for (String type : input.getProperty("types").split(",")) {
			TGSDKADConfig config = new TGSDKADConfig();
			config.type = TGAdType.valueOf(type.trim());
			config.scene = input.getProperty("scene", "");
			config.img = img;
			config.hashimg = input.getProperty("hashimg");
			config.showtimes = Long.parseLong(input.getProperty("showtimes", "0"));
			config.showlimit = Long.parseLong(input.getProperty("showlimit", "0"));
			config.url = input.getProperty("url");
			config.toappid = input.getProperty("toappid");

			System.out.println("preload " + config.type);
			adapter.preload(activity, sdkad, config, listener);
			// Waits for the first load or fetch-failure callback after this preload, or about five
			// seconds. The show goes ahead in either case.
			listener.runUntil("onVideoADLoaded", "onCPADLoaded", "onADFetchFailed");
			System.out.println("couldShow " + adapter.couldShow(config));
			System.out.println("show " + config.type);
			adapter.show(activity, sdkad, config);
			// Robolectric records the Intent but does not launch the Activity, so the screen is
			// built from the recorded Intent.
			Intent started = shadowOf(activity).getNextStartedActivity();
			if (started != null && TGCPADActivity.class.getName().equals(started.getComponent().getClassName())) {
				TGCPADActivity screen = Robolectric.buildActivity(TGCPADActivity.class, started).setup().get();
				// Child 0 of the content view is the FrameLayout that TGCPADActivity sets. That
				// layout's child 0 is the image and child 1 is the close button.
				ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
				System.out.println("action " + input.getProperty("action"));
				// action=click taps the image, which reports success. Any other value, or no
				// value, taps close, which reports failure.
				root.getChildAt("click".equals(input.getProperty("action")) ? 0 : 1).performClick();
			}
			// Waits for this show to end before the next type is preloaded.
			listener.runUntil("onADClose", "onShowFailed");
		}
		if (server != null) {
			server.stop(0);
		}
	}
}
