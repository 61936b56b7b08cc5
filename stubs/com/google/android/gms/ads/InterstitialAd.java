// Stand-in for the AdMob SDK's interstitial: a load for a non-empty unit id succeeds, a shown ad
// opens, closes and is used up. Callbacks are posted to the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class InterstitialAd {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String adUnitId;
	private AdListener listener;
	private boolean loaded = false;
	public AdRequest request;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void loadAd(AdRequest request) {
		this.request = request;
		handler.post(() -> {
			if (TextUtils.isEmpty(adUnitId)) {
				listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
			} else {
				// Any non-empty unit id loads with no network request; the real SDK can fail with
				// ERROR_CODE_NO_FILL.
				loaded = true;
				listener.onAdLoaded();
			}
		});
	}

	public void show() {
		if (loaded) {
			loaded = false;
			handler.post(() -> {
				listener.onAdOpened();
				listener.onAdClosed();
			});
		}
	}
}
