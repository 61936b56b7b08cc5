// Stand-in for the AdColony SDK's entry point: configure keeps the app options, app id and zones;
// a request for a configured zone fills, any other does not. Callbacks are posted to the main
// looper.
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;

public class AdColony {
	private static final Handler handler = new Handler(Looper.getMainLooper());
	public static AdColonyAppOptions appOptions;
	public static String appId;
	public static List<String> zoneIds = null;
	static AdColonyRewardListener rewardListener;

	public static boolean configure(Activity activity, AdColonyAppOptions options, String appId, String... zoneIds) {
		AdColony.appOptions = options;
		AdColony.appId = appId;
		AdColony.zoneIds = Arrays.asList(zoneIds);
		return true;
	}

	public static boolean setRewardListener(AdColonyRewardListener listener) {
		rewardListener = listener;
		return true;
	}

	public static boolean requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener, AdColonyAdOptions options) {
		handler.post(() -> {
			// Fills only zones passed to configure, with no network request; the AdColony SDK asks
			// its servers for a fill.
			if (zoneIds != null && zoneIds.contains(zoneId)) {
				listener.onRequestFilled(new AdColonyInterstitial(zoneId, listener));
			} else {
				listener.onRequestNotFilled(new AdColonyZone(zoneId));
			}
		});
		return true;
	}

	static void post(Runnable runnable) {
		handler.post(runnable);
	}
}
