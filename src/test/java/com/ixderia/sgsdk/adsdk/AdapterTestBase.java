/*
 * Base class for the adapter tests. Before each test it builds a fresh Activity, resets the SDK's
 * global host values and creates a new TGSDKAD and HostListener. Helpers then add promo params and
 * flows, build and init the adapter with every listener set, and run preload or show. After each
 * preload or show they drain the main looper, so posted callbacks arrive before the assertions.
 * events() and logs() turn what happened into strings that tests compare.
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.util.Log;

import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGAdType;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADFlow;
import com.ixderia.sgsdk.tgsdklib.database.TGDatabaseHelper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part for the adapter tests, as the example host does: host values, promo
 * params, ad flows, the adapter from the factory, and its listeners.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdapterTestBase {
	protected Activity activity;
	protected TGSDKAD sdkad;
	protected HostListener host;

	/**
	 * The TGSDK and TGDatabaseHelper values are static and outlive a test, so they are reset here.
	 * A test that changes them cannot leak the change into the next one.
	 */
	@Before
	public void setUpHost() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		TGSDKUtil.cacheDir = activity.getCacheDir();
		sdkad = new TGSDKAD();
		sdkad.adflow = new TGSDKADFlow();
		host = new HostListener();
		TGSDK.getInstance().appID = "app1";
		TGSDK.getInstance().tgid = "user1";
		TGSDK.getInstance().debugEnv = false;
		TGSDK.userGDPRConsentStatus = "";
		TGSDK.isAgeRestrictedUser = "";
		TGDatabaseHelper.getInstance().showADTimes = 0;
	}

	/** The adapter for name from the factory, with promo params as key, value pairs. */
	protected ITGSDKAD adapter(String name, String... params) {
		// params must come in pairs; an odd count throws ArrayIndexOutOfBoundsException on the
		// last key. A repeated key keeps its last value.
		for (int i = 0; i < params.length; i += 2) {
			sdkad.sgpromo.put(params[i], params[i + 1]);
		}
		// The params are stored before the factory call, so they are in sgpromo when init and
		// checkParams run.
		ITGSDKAD adapter = TGSDKADSDKFactory.getADSDK(name, activity, sdkad);
		adapter.init(sdkad);
		adapter.setADListener(host);
		adapter.setRewardVideoADListener(host);
		adapter.setADMonitorListener(host);
		return adapter;
	}

	/** The platform's ad flows, as placement, type pairs. */
	protected void flows(String platform, Object... placementsAndTypes) {
		List<TGSDKADFlow.AdFlow> flows = new ArrayList<>();
		// Same pairing rule as adapter(). A value of the wrong type throws ClassCastException. A
		// second call for the same platform replaces its list.
		for (int i = 0; i < placementsAndTypes.length; i += 2) {
			TGSDKADFlow.AdFlow flow = new TGSDKADFlow.AdFlow();
			flow.placement = (String) placementsAndTypes[i];
			flow.type = (TGAdType) placementsAndTypes[i + 1];
			flows.add(flow);
		}
		sdkad.adflow.adflow.put(platform, flows);
	}

	/**
	 * Only type and scene are set; all other config fields keep their defaults.
	 */
	protected static TGSDKADConfig config(TGAdType type) {
		TGSDKADConfig config = new TGSDKADConfig();
		config.type = type;
		config.scene = "main";
		return config;
	}

	protected void preload(ITGSDKAD adapter, TGSDKADConfig config) {
		adapter.preload(activity, sdkad, config, host);
		// Drains the main looper once. Unlike HostListener.runUntil, it does not wait for
		// callbacks from other threads.
		idle();
	}

	protected void show(ITGSDKAD adapter, TGSDKADConfig config) {
		adapter.show(activity, sdkad, config);
		idle();
	}

	protected static void idle() {
		shadowOf(getMainLooper()).idle();
	}

	/** The callbacks since the last call, joined by spaces. */
	protected String events() {
		// Clearing after each read means every assertion sees only what happened since the
		// previous events() call. Tests call events() on its own to throw away earlier callbacks.
		String events = String.join(" ", host.events);
		host.events.clear();
		return events;
	}

	/** The host's log lines, warnings first marked with "W ". */
	protected static String logs() {
		StringBuilder logs = new StringBuilder();
		// Only entries under TGSDKUtil.TAG are read. A warning comes out as, for example, "W
		// adcolony require param X".
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(TGSDKUtil.TAG)) {
			logs.append(item.type == Log.WARN ? "W " : "").append(item.msg).append('\n');
		}
		return logs.toString();
	}

	/** A private field of an adapter, such as a listener it handed to its SDK. */
	@SuppressWarnings("unchecked")
	protected static <T> T field(Object owner, String name) throws Exception {
		// getDeclaredField searches only the owner's own class, so a field inherited from a
		// superclass throws NoSuchFieldException. The unchecked cast fails only where the result
		// is used.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(owner);
	}
}
