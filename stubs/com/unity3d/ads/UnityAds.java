// Stand-in for the Unity Ads SDK: initialize with a non-empty game id makes every non-empty
// placement ready (it knows no placement names, so it reports none ready by itself); a show of a
// ready placement starts and completes it; errors go to onUnityAdsError. The game id, debug mode
// and the placement shown are kept. Callbacks are posted to the main looper.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class UnityAds {
	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static IUnityAdsListener listener;

	public static String gameId = null;
	public static boolean debugMode = false;
	public static String shownPlacementId;

	public enum FinishState {
		ERROR,
		SKIPPED,
		COMPLETED
	}

	public enum UnityAdsError {
		NOT_INITIALIZED,
		INITIALIZE_FAILED,
		INVALID_ARGUMENT,
		VIDEO_PLAYER_ERROR,
		INIT_SANITY_CHECK_FAIL,
		AD_BLOCKER_DETECTED,
		FILE_IO_ERROR,
		DEVICE_ID_ERROR,
		SHOW_ERROR,
		INTERNAL_ERROR
	}

	public enum PlacementState {
		READY,
		NOT_AVAILABLE,
		DISABLED,
		WAITING,
		NO_FILL
	}

	/**
	 * The testMode flag is ignored here; the real SDK serves test ads when it is true.
	 */
	public static void initialize(Activity activity, String id, IUnityAdsListener unityAdsListener, boolean testMode) {
		listener = unityAdsListener;
		gameId = id;
		if (TextUtils.isEmpty(id)) {
			handler.post(() -> listener.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "empty game id"));
		}
	}

	/**
	 * Ready once any game id is set. The real SDK reports a placement ready only after its ad has
	 * loaded.
	 */
	public static boolean isReady(String placementId) {
		return !TextUtils.isEmpty(gameId) && !TextUtils.isEmpty(placementId);
	}

	public static PlacementState getPlacementState(String placementId) {
		return isReady(placementId) ? PlacementState.READY : PlacementState.NOT_AVAILABLE;
	}

	public static void show(Activity activity, final String placementId) {
		final boolean ready = isReady(placementId);
		if (ready) {
			shownPlacementId = placementId;
		}
		handler.post(() -> {
			if (!ready) {
				listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "placement " + placementId + " not ready");
				return;
			}
			listener.onUnityAdsStart(placementId);
			listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
		});
	}

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}
}
