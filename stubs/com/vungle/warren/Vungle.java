// Stand-in for the Vungle SDK: init keeps the placements and, in the background as the SDK does,
// initialises with a non-empty app id; a load after init readies a non-empty placement, before
// init fails with code 9; a play of a loaded placement starts and ends it, fully viewed, and uses
// it up. The consent and the placement played are kept. Callbacks are posted to the main looper.
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vungle.warren.error.VungleException;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class Vungle {
	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static final Set<String> loaded = new HashSet<>();

	public static boolean initialized = false;
	public static String appId;
	public static Collection<String> placements;
	public static Consent consent;
	public static String playedPlacementId;

	public enum Consent {
		OPTED_IN,
		OPTED_OUT
	}

	public static void init(Collection<String> placementIds, String id, Context context, final InitCallback callback) {
		appId = id;
		placements = placementIds;
		loaded.clear();
		handler.post(() -> {
			initialized = !TextUtils.isEmpty(id);
			if (initialized) {
				callback.onSuccess();
			} else {
				callback.onError(new VungleException(VungleException.NOT_INITIALIZED, "no app id"));
			}
		});
	}

	public static boolean isInitialized() {
		return initialized;
	}

	public static void updateConsentStatus(Consent status) {
		consent = status;
	}

	/**
	 * Any non-empty placement loads here, even one not given to init. The real SDK rejects
	 * placements not set up for the app.
	 */
	public static void loadAd(final String placementId, final LoadAdCallback callback) {
		handler.post(() -> {
			if (!initialized) {
				callback.onError(placementId, new VungleException(VungleException.NOT_INITIALIZED, "Vungle is not initialized"));
			} else if (TextUtils.isEmpty(placementId)) {
				callback.onError(placementId, new VungleException(VungleException.NO_PLACEMENT, "no placement id"));
			} else {
				loaded.add(placementId);
				callback.onAdLoad(placementId);
			}
		});
	}

	public static boolean canPlayAd(String placementId) {
		return loaded.contains(placementId);
	}

	/**
	 * The settings are ignored here. The real SDK applies its options, such as sound, to the ad.
	 */
	public static void playAd(final String placementId, AdConfig settings, final PlayAdCallback callback) {
		final boolean playable = loaded.remove(placementId);
		if (playable) {
			playedPlacementId = placementId;
		}
		handler.post(() -> {
			if (!playable) {
				callback.onError(placementId, new VungleException(VungleException.NOT_PLAYABLE, placementId + " is not playable"));
				return;
			}
			callback.onAdStart(placementId);
			callback.onAdEnd(placementId, true, false);
		});
	}
}
