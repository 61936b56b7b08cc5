// Stand-in for the IronSource SDK: this device has no advertising id; init with a non-empty key
// makes rewarded video available; an interstitial loads once initialised; a rewarded show opens,
// starts, ends, rewards, closes and becomes available again; an interstitial show opens, succeeds
// and closes. The key, user id, placement shown (null for the default) and pause state are kept. Callbacks are posted to the main looper.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSource {
	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static boolean rewardedVideoAvailable = false;
	private static boolean interstitialReady = false;
	private static RewardedVideoListener rewardedVideoListener;
	private static InterstitialListener interstitialListener;

	public static String appKey;
	public static String userId;
	public static String shownPlacementName;
	public static boolean paused = false;

	public static String getAdvertiserId(Context context) {
		// Always null in this stub; the real SDK returns the device's advertising id.
		return null;
	}

	public static void setUserId(String id) {
		userId = id;
	}

	public static void setRewardedVideoListener(RewardedVideoListener listener) {
		rewardedVideoListener = listener;
	}

	public static void setInterstitialListener(InterstitialListener listener) {
		interstitialListener = listener;
	}

	public static void init(Activity activity, String key) {
		appKey = key;
		// Rewarded video counts as available at once for any non-empty key, with no network fetch.
		rewardedVideoAvailable = !TextUtils.isEmpty(key);
		interstitialReady = false;
		if (rewardedVideoAvailable) {
			handler.post(() -> rewardedVideoListener.onRewardedVideoAvailabilityChanged(true));
		}
	}

	public static void loadInterstitial() {
		handler.post(() -> {
			if (!TextUtils.isEmpty(appKey)) {
				interstitialReady = true;
				interstitialListener.onInterstitialAdReady();
			} else {
				interstitialListener.onInterstitialAdLoadFailed(new IronSourceError("IronSource is not initialized"));
			}
		});
	}

	public static boolean isInterstitialReady() {
		return interstitialReady;
	}

	public static boolean isRewardedVideoAvailable() {
		return rewardedVideoAvailable;
	}

	public static void showInterstitial() {
		showInterstitial(null);
	}

	public static void showInterstitial(String placementName) {
		shownPlacementName = placementName;
		final boolean ready = interstitialReady;
		interstitialReady = false;
		handler.post(() -> {
			if (!ready) {
				interstitialListener.onInterstitialAdShowFailed(new IronSourceError("No interstitial ready"));
				return;
			}
			interstitialListener.onInterstitialAdOpened();
			interstitialListener.onInterstitialAdShowSucceeded();
			interstitialListener.onInterstitialAdClosed();
		});
	}

	public static void showRewardedVideo() {
		showRewardedVideo(null);
	}

	public static void showRewardedVideo(final String placementName) {
		shownPlacementName = placementName;
		final boolean available = rewardedVideoAvailable;
		rewardedVideoAvailable = false;
		handler.post(() -> {
			if (!available) {
				rewardedVideoListener.onRewardedVideoAdShowFailed(new IronSourceError("No rewarded video available"));
				return;
			}
			rewardedVideoListener.onRewardedVideoAdOpened();
			rewardedVideoListener.onRewardedVideoAdStarted();
			rewardedVideoListener.onRewardedVideoAdEnded();
			rewardedVideoListener.onRewardedVideoAdRewarded(new Placement(placementName));
			rewardedVideoListener.onRewardedVideoAdClosed();
			// Availability is restored right after the close, while the real SDK reloads over the
			// network.
			rewardedVideoAvailable = true;
			rewardedVideoListener.onRewardedVideoAvailabilityChanged(true);
		});
	}

	public static void onPause(Activity activity) {
		paused = true;
	}

	public static void onResume(Activity activity) {
		paused = false;
	}
}
