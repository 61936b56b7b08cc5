// Part of the GarleNo ad SDK stand-in: an ad of one unit. load() succeeds when the SDK has a
// non-empty token; show() of a loaded ad starts it, plays it, shows and closes the end card and
// ends it, using it up; show() of any other fails with NO_LOAD. Callbacks are posted to the main
// looper.
package com.garleno.sdk.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.garleno.sdk.GarleNo;
import com.garleno.sdk.YAErrorCode;

abstract class YAAd {
	private final Handler handler = new Handler(Looper.getMainLooper());
	final String unitId;
	private boolean loaded = false;

	YAAd(String unitId) {
		this.unitId = unitId;
	}

	abstract YAInterstitialAd.InterstitialAdListener listener();

	/** Plays the ad's video, where it has one. */
	void play() {
	}

	public boolean isAvailable() {
		return loaded;
	}

	public void load() {
		handler.post(() -> {
			if (TextUtils.isEmpty(GarleNo.getInstance().token)) {
				listener().onLoadFailure(unitId, YAErrorCode.INVALID_TOKEN, new Exception("GarleNo has no app token"));
			} else {
				loaded = true;
				listener().onLoadSuccess(unitId);
			}
		});
	}

	public void show() {
		final boolean wasLoaded = loaded;
		loaded = false;
		handler.post(() -> {
			if (!wasLoaded) {
				listener().onShowFailure(unitId, YAErrorCode.NO_LOAD, new Exception("ad " + unitId + " not loaded"));
				return;
			}
			listener().onAdStarted(unitId);
			play();
			listener().onCardShow(unitId);
			listener().onCardClose(unitId);
			listener().onAdEnded(unitId);
		});
	}
}
