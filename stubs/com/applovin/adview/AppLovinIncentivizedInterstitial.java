// Stand-in for the AppLovin SDK's rewarded ad of one zone: preload readies it; a show displays it,
// plays it to the end, verifies the reward and hides it, and uses it up. The zone last shown is
// kept. Callbacks are posted to the main looper.
package com.applovin.adview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;

public class AppLovinIncentivizedInterstitial {
	public static String lastShownZone = null;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final String zoneId;
	private final AppLovinSdk sdk;
	private AppLovinAd ad = null;

	private AppLovinIncentivizedInterstitial(String zoneId, AppLovinSdk sdk) {
		this.zoneId = zoneId;
		this.sdk = sdk;
	}

	public static AppLovinIncentivizedInterstitial create(String zoneId, AppLovinSdk sdk) {
		return new AppLovinIncentivizedInterstitial(zoneId, sdk);
	}

	public void preload(final AppLovinAdLoadListener listener) {
		sdk.getAdService().loadNextAdForZoneId(zoneId, new AppLovinAdLoadListener() {
			@Override
			public void adReceived(AppLovinAd received) {
				ad = received;
				listener.adReceived(received);
			}

			@Override
			public void failedToReceiveAd(int errorCode) {
				listener.failedToReceiveAd(errorCode);
			}
		});
	}

	public boolean isAdReadyToDisplay() {
		return ad != null;
	}

	public void show(Activity activity, final AppLovinAdRewardListener rewardListener, final AppLovinAdVideoPlaybackListener playbackListener,
			final AppLovinAdDisplayListener displayListener, AppLovinAdClickListener clickListener) {
		final AppLovinAd shown = ad;
		if (shown == null) {
			return;
		}
		ad = null;
		lastShownZone = zoneId;
		// clickListener is never called here, while the AppLovin SDK reports taps through it.
		handler.post(() -> {
			displayListener.adDisplayed(shown);
			playbackListener.videoPlaybackBegan(shown);
			playbackListener.videoPlaybackEnded(shown, 100, true);
			rewardListener.userRewardVerified(shown, new HashMap<String, String>());
			displayListener.adHidden(shown);
		});
	}
}
