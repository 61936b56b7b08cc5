// Part of the Audience Network SDK stand-in: an ad of one placement. A load for a non-empty
// placement succeeds; show() of a loaded ad plays it and uses it up, of any other returns false.
// Callbacks are posted to the main looper.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

abstract class PlacementAd<L extends AdListener> implements Ad {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final String placementId;
	private boolean loaded = false;
	L listener;

	PlacementAd(String placementId) {
		this.placementId = placementId;
	}

	abstract void onShown();

	@Override
	public String getPlacementId() {
		return placementId;
	}

	public void setAdListener(L listener) {
		this.listener = listener;
	}

	public void loadAd() {
		handler.post(() -> {
			if (TextUtils.isEmpty(placementId)) {
				listener.onError(this, new AdError(1001, "No placement id"));
			} else {
				// Any non-empty placement loads with no network request; the real SDK can fail
				// with no fill.
				loaded = true;
				listener.onAdLoaded(this);
			}
		});
	}

	public boolean isAdLoaded() {
		return loaded;
	}

	public boolean show() {
		if (!loaded) {
			return false;
		}
		loaded = false;
		handler.post(this::onShown);
		return true;
	}
}
