// Stand-in for the AdMob SDK's rewarded video ad: a load for a non-empty unit id succeeds and
// keeps its request; a shown ad opens, starts, rewards and closes, and is used up. Pause and
// resume are kept. Callbacks are posted to the main looper.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private RewardedVideoAdListener listener;
	private boolean loaded = false;
	public AdRequest request;
	public boolean paused = false;

	public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
		this.listener = listener;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void loadAd(final String adUnitId, AdRequest request) {
		this.request = request;
		handler.post(() -> {
			if (TextUtils.isEmpty(adUnitId)) {
				listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
			} else {
				// Any non-empty unit id loads with no network request; the real SDK can report no
				// fill.
				loaded = true;
				listener.onRewardedVideoAdLoaded();
			}
		});
	}

	public void show() {
		if (loaded) {
			loaded = false;
			handler.post(() -> {
				listener.onRewardedVideoAdOpened();
				listener.onRewardedVideoStarted();
				listener.onRewarded(new RewardItem() {
				});
				listener.onRewardedVideoAdClosed();
			});
		}
	}

	public void pause(Context context) {
		paused = true;
	}

	public void resume(Context context) {
		paused = false;
	}
}
