// Stand-in for the AppLovin SDK's interstitial dialog: ready until it has shown an ad; it shows the
// ad handed to showAndRender with displayed and hidden callbacks, posted to the main looper.
package com.applovin.adview;

import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

public class AppLovinInterstitialAdDialog {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AppLovinAdDisplayListener displayListener;
	private boolean shown = false;

	/**
	 * Ignored here, so no click is reported; the AppLovin SDK calls it on a tap.
	 */
	public void setAdClickListener(AppLovinAdClickListener listener) {
	}

	public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
		displayListener = listener;
	}

	public void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener listener) {
	}

	public boolean isAdReadyToDisplay() {
		return !shown;
	}

	public void showAndRender(final AppLovinAd ad) {
		shown = true;
		handler.post(() -> {
			displayListener.adDisplayed(ad);
			displayListener.adHidden(ad);
		});
	}
}
