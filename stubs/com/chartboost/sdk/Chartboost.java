// Stand-in for the Chartboost SDK: caching succeeds once a session has started with a non-empty
// app id and signature; a show displays, completes (rewarded), dismisses and closes the cached ad
// and uses it up. Events go to the delegate, posted to the main looper. The lifecycle calls and
// the data collection flag are kept.
package com.chartboost.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.chartboost.sdk.Model.CBError;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Chartboost {
	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static final Set<String> interstitials = new HashSet<>();
	private static final Set<String> rewardedVideos = new HashSet<>();
	private static ChartboostDelegate delegate;

	public static String appId;
	public static String appSignature;
	public static boolean autoCacheAds = false;
	public static Boolean dataCollectionRestricted = null;
	public static final List<String> lifecycleCalls = new ArrayList<>();

	public static void startWithAppId(Activity activity, String id, String signature) {
		appId = id;
		appSignature = signature;
		interstitials.clear();
		rewardedVideos.clear();
	}

	public static void setDelegate(ChartboostDelegate chartboostDelegate) {
		delegate = chartboostDelegate;
	}

	public static void setAutoCacheAds(boolean autoCache) {
		autoCacheAds = autoCache;
	}

	public static void restrictDataCollection(Context context, boolean restrict) {
		dataCollectionRestricted = restrict;
	}

	public static void onCreate(Activity activity) {
		lifecycleCalls.add("onCreate");
	}

	public static void onStart(Activity activity) {
		lifecycleCalls.add("onStart");
	}

	public static void onResume(Activity activity) {
		lifecycleCalls.add("onResume");
	}

	public static void onPause(Activity activity) {
		lifecycleCalls.add("onPause");
	}

	public static void onStop(Activity activity) {
		lifecycleCalls.add("onStop");
	}

	public static boolean onBackPressed() {
		lifecycleCalls.add("onBackPressed");
		// Always false in this stub; the real SDK returns true when it closes an ad that is on
		// screen.
		return false;
	}

	public static boolean hasInterstitial(String location) {
		return interstitials.contains(location);
	}

	public static boolean hasRewardedVideo(String location) {
		return rewardedVideos.contains(location);
	}

	private static boolean started() {
		return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appSignature);
	}

	public static void cacheInterstitial(final String location) {
		handler.post(() -> {
			if (started()) {
				// Caching succeeds with no network request, while the real SDK can report
				// NO_AD_FOUND.
				interstitials.add(location);
				delegate.didCacheInterstitial(location);
			} else {
				delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.SESSION_NOT_STARTED);
			}
		});
	}

	public static void cacheRewardedVideo(final String location) {
		handler.post(() -> {
			if (started()) {
				rewardedVideos.add(location);
				delegate.didCacheRewardedVideo(location);
			} else {
				delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.SESSION_NOT_STARTED);
			}
		});
	}

	public static void showInterstitial(final String location) {
		// Nothing is drawn in this stub: the cached ad is used up at once, and its display,
		// dismiss and close events fire back to back. The real SDK waits on the user.
		final boolean cached = interstitials.remove(location);
		handler.post(() -> {
			if (cached) {
				delegate.didDisplayInterstitial(location);
				delegate.didDismissInterstitial(location);
				delegate.didCloseInterstitial(location);
			} else {
				delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
			}
		});
	}

	public static void showRewardedVideo(final String location) {
		final boolean cached = rewardedVideos.remove(location);
		handler.post(() -> {
			if (cached) {
				delegate.didDisplayRewardedVideo(location);
				delegate.didCompleteRewardedVideo(location, 1);
				delegate.didDismissRewardedVideo(location);
				delegate.didCloseRewardedVideo(location);
			} else {
				delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);
			}
		});
	}
}
