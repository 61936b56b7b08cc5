/*
 * Adapts the AdMob SDK to the TGSDK ad interface, serving three slots: a rewarded video, an
 * interstitial shared by the pop and CP types, and a second interstitial for the video type.
 * preload initializes MobileAds once, creates the slot's ad object on first use with its unit id
 * from the SGPROMO config, and starts a load. show checks couldShow, which must run on the main
 * thread, and then displays the loaded ad. AdMob callbacks go to this class for the rewarded video
 * and to inner listener instances for the two interstitials; they are forwarded to the registered
 * TGSDK listeners, and each close starts a new fetch. couldReward is reset in show and set in
 * onRewarded, and it decides whether a rewarded close counts as an award.
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADFlow;

/**
 * AdMob SDK适配器
 *
 */
public final class TGSDKADAdmob extends TGSDKADAdmobVersion implements RewardedVideoAdListener {
	/**
	 * Shared instance obtained from MobileAds; stays null until the first preload of the award
	 * type.
	 */
	private RewardedVideoAd rewardedVideoAd = null;

	private InterstitialAd interstitialAd = null;
	/**
	 * A separate interstitial for the video type, loaded from the AdMobVideoUnitId unit.
	 */
	private InterstitialAd videoAd = null;

	private String rewardedUnitId = null;

	/**
	 * Guards isRewardedVideoAdLoading so only one rewarded load is in flight; the flag is cleared
	 * only by the loaded and failed-to-load callbacks.
	 */
	private final Object 	rewardedVideoAdLock = new Object();
	private boolean 		isRewardedVideoAdLoading = false;
	/**
	 * Set to false by show and to true by onRewarded; read when the rewarded video closes.
	 */
	private boolean 		couldReward = false;

	private boolean hasInited = false;

	/**
	 * Two instances of one listener class; each one's ad field tells it which interstitial fired
	 * the callback.
	 */
	private final AdMobInterstitialAdListener adMobInterstitialAdListener = new AdMobInterstitialAdListener();
	private final AdMobInterstitialAdListener adMobVideoAdListener = new AdMobInterstitialAdListener();

	private ITGADListener 			adListener 		= null;		// AD事件监听器
	private ITGPreloadListener 		preloadListener	= null;		// AD预加载监听器
	private ITGRewardVideoADListener rewardAdListener = null;		// AD奖励事件监听器
	private ITGADMonitorListener	monitorListener	= null;		// AD监控事件监听器

	/**
	 * Requires interstitialAd to be non-null, which holds after preload has created it; an ad that
	 * is already loaded is left alone.
	 */
	private void fetchInterstitialAd() {
		if (!interstitialAd.isLoaded()) {
			AdRequest.Builder builder = new AdRequest.Builder();
			// If either the GDPR consent or the age-restriction status is "no" (case-insensitive),
			// the request is rebuilt with npa=1, AdMob's flag for non-personalized ads.
			if ("no".equalsIgnoreCase(TGSDK.getUserGDPRConsentStatus()) || "no".equalsIgnoreCase(TGSDK.getIsAgeRestrictedUser())) {
				Bundle extras = new Bundle();
				extras.putString("npa", "1");
				builder = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras);
			}
			interstitialAd.loadAd(builder.build());
		}
	}

	private void fetchRewardedAd() {
		synchronized (rewardedVideoAdLock) {
			// Skips the request while a previous load is pending, so repeated preload calls and
			// close callbacks don't stack loads.
			if (!isRewardedVideoAdLoading) {
				isRewardedVideoAdLoading = true;
				Bundle extras = new Bundle();
				extras.putBoolean("_noRefresh", true);
				if ("no".equalsIgnoreCase(TGSDK.getUserGDPRConsentStatus()) || "no".equalsIgnoreCase(TGSDK.getIsAgeRestrictedUser())) {
					extras.putString("npa", "1");
				}
				AdRequest request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
				// Uses the unit id stored by the most recent award-type preload.
				rewardedVideoAd.loadAd(rewardedUnitId, request);
			}
		}
	}

	private void fetchVideoAd() {
		if (!videoAd.isLoaded()) {
			AdRequest.Builder builder = new AdRequest.Builder();
			if ("no".equalsIgnoreCase(TGSDK.getUserGDPRConsentStatus()) || "no".equalsIgnoreCase(TGSDK.getIsAgeRestrictedUser())) {
				Bundle extras = new Bundle();
				extras.putString("npa", "1");
				builder = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras);
			}
			videoAd.loadAd(builder.build());
		}
	}

	/**
	 * Turns the four AdRequest error codes into readable names for log and monitor messages; any
	 * other code gives "UNKNOW".
	 */
	private String formatErrorCode(int errorCode) {
		return	(errorCode == AdRequest.ERROR_CODE_INTERNAL_ERROR)?		"ERROR_CODE_INTERNAL_ERROR" :
				(errorCode == AdRequest.ERROR_CODE_INVALID_REQUEST)?	"ERROR_CODE_INVALID_REQUEST" :
				(errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR)?		"ERROR_CODE_NETWORK_ERROR" :
				(errorCode == AdRequest.ERROR_CODE_NO_FILL)?			"ERROR_CODE_NO_FILL" : "UNKNOW";
	}

	@Override
	public void back(Activity activity) {
		// do nothing
	}

	@Override
	public boolean checkADSDK(TGSDKAD tgsdkad) {
		return TGSDKADSDKFactory.checkADSDKActivity(name(), "com.google.android.gms.ads.AdActivity");
	}

	@Override
	public boolean checkParams(TGSDKAD tgsdkad) {
		// Passes when at least one of the three unit ids is configured, the app id is configured,
		// and the AdActivity check succeeds.
		return (TGSDKADSDKFactory.checkADSDKParams(name(), "AdMobInterstitialUnitId") ||
				TGSDKADSDKFactory.checkADSDKParams(name(), "AdMobVideoUnitId") ||
				TGSDKADSDKFactory.checkADSDKParams(name(), "AdMobRewardedUnitId")) &&
				TGSDKADSDKFactory.checkADSDKParams(name(), "AdMobAppId") &&
				checkADSDK(tgsdkad);
	}

	@Override
	public TGSDKADFlow.AdFlow checkPrice(TGSDKADConfig config) {
		return null;
	}

	@Override
	public void cleanCache() {
		TGSDKUtil.debug(name() + " not support cleanCache");
	}

	@Override
	public boolean couldShow(TGSDKADConfig config) {
		// Main线程检查
		if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
			return false;
		}

		// Types not listed fall out of the switch to the warning and return false.
		switch (config.type) {
			case TGAdType3rdAward:
				return rewardedVideoAd != null && rewardedVideoAd.isLoaded();
			case TGAdType3rdPop:
			case TGAdType3rdCP:
				return interstitialAd != null && interstitialAd.isLoaded();
			case TGAdType3rdVideo:
				return videoAd != null && videoAd.isLoaded();
		}

		TGSDKUtil.warning(name() + " not support [" + config.scene + "] AD type");
		return false;
	}

	@Override
	public void init(TGSDKAD tgsdkad) {
		// do nothing
	}

	@Override
	public String name() {
		return "admob";
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		// do nothing
	}

	@Override
	public void onDestroy(Activity activity) {
		// do nothing
	}

	@Override
	public void onPause(Activity activity) {
		// Only the rewarded video is paused and resumed; exceptions are printed and swallowed so
		// the host lifecycle goes on.
		try {
			if (rewardedVideoAd != null) {
				rewardedVideoAd.pause(activity);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
		// do nothing
	}

	@Override
	public void onResume(Activity activity) {
		try {
			if (rewardedVideoAd != null) {
				rewardedVideoAd.resume(activity);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onRewarded(RewardItem reward) {
		TGSDKUtil.debug("AdMob onRewarded");
		// Only records the reward; the TGSDK listeners hear about it when the ad closes.
		couldReward = true;
	}

	@Override
	public void onRewardedVideoAdClosed() {
		TGSDKUtil.debug("AdMob onRewardedVideoAdClosed");
		// Starts loading the next rewarded ad before notifying; if a load is already pending, the
		// lock flag turns this into a no-op.
		fetchRewardedAd();

		if (rewardAdListener != null) {
			if (couldReward) {
				rewardAdListener.onADAwardSuccess(name());
				if (monitorListener != null) {
					monitorListener.onADAward(true, name());
				}
			} else {
				rewardAdListener.onADAwardFailed(name(), "couldReward is false");
				if (monitorListener != null) {
					monitorListener.onADAward(false, name());
				}
			}
		}

		// A skip is reported whenever no reward was earned, even when no rewardAdListener is
		// registered.
		if ((monitorListener != null) && !couldReward) {
			monitorListener.onADSkip(name());
		}

		// With couldReward true the listener gets onADComplete then onADClose; with false it gets
		// only onADClose.
		if (adListener != null) {
			if (couldReward) {
				adListener.onADComplete(name());
			}
			adListener.onADClose(name());
		}
	}

	@Override
	public void onRewardedVideoAdFailedToLoad(int errorCode) {
		String error = "AdMob onRewardedVideoAdFailedToLoad " + formatErrorCode(errorCode);
		TGSDKUtil.debug(error);
		if (monitorListener != null) {
			monitorListener.onADFetchFailed(name(), error);
		}
		// Clearing the flag lets the next fetchRewardedAd retry; nothing here retries on its own.
		synchronized (rewardedVideoAdLock) {
			isRewardedVideoAdLoading = false;
		}
	}

	@Override
	public void onRewardedVideoAdLeftApplication() {
		TGSDKUtil.debug("AdMob onRewardedVideoAdLeftApplication");
		if (adListener != null) {
			// Leaving the app is reported as a click.
			adListener.onADClick(name());
		}
	}

	@Override
	public void onRewardedVideoAdLoaded() {
		TGSDKUtil.debug("AdMob onRewardedVideoAdLoaded");
		if (preloadListener != null) {
			preloadListener.onVideoADLoaded(name());
		}
		synchronized (rewardedVideoAdLock) {
			isRewardedVideoAdLoading = false;
		}
	}

	@Override
	public void onRewardedVideoAdOpened() {
		TGSDKUtil.debug("AdMob onRewardedVideoAdOpened");
		if (adListener != null) {
			adListener.onShowSuccess(name());
		}
	}

	@Override
	public void onRewardedVideoStarted() {
		TGSDKUtil.debug("AdMob onRewardedVideoStarted");
	}

	@Override
	public void onStart(Activity activity) {
		// do nothing
	}

	@Override
	public void onStop(Activity activity) {
		// do nothing
	}

	@Override
	public String platformId() {
		return "21";
	}

	@Override
	public void preload(Activity activity, TGSDKAD tgsdkad, TGSDKADConfig config, ITGPreloadListener listener) {
		// A null listener keeps the one already registered; the three setters below follow the
		// same rule.
		if (listener != null) {
			this.preloadListener = listener;
		}

		// MobileAds is initialized once per adapter instance, with AdMobAppId from the SGPROMO
		// config.
		if (!hasInited) {
			hasInited = true;
			MobileAds.initialize(activity, tgsdkad.getFromSGPROMO("AdMobAppId"));
		}

		switch (config.type) {
			case TGAdType3rdAward:
				// The unit id is re-read on every award preload, but the ad instance and its
				// listener are set up only once.
				rewardedUnitId = tgsdkad.getFromSGPROMO("AdMobRewardedUnitId");
				if (rewardedVideoAd == null) {
					rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
					rewardedVideoAd.setRewardedVideoAdListener(this);
				}
				fetchRewardedAd();
			break;
			case TGAdType3rdVideo:
				// The unit id is set only when the ad is created, so later config changes don't
				// reach an existing videoAd.
				if (videoAd == null) {
					videoAd = new InterstitialAd(activity);
					videoAd.setAdUnitId(tgsdkad.getFromSGPROMO("AdMobVideoUnitId"));
					// The ad field must be set before the listener can fire, so onAdClosed and
					// onAdLoaded can match it against the outer fields.
					adMobVideoAdListener.ad = videoAd;
					videoAd.setAdListener(adMobVideoAdListener);
				}
				fetchVideoAd();
			break;
			case TGAdType3rdPop:
			case TGAdType3rdCP:
				if (interstitialAd == null) {
					interstitialAd = new InterstitialAd(activity);
					interstitialAd.setAdUnitId(tgsdkad.getFromSGPROMO("AdMobInterstitialUnitId"));
					adMobInterstitialAdListener.ad = interstitialAd;
					interstitialAd.setAdListener(adMobInterstitialAdListener);
				}
				fetchInterstitialAd();
			break;
		}
	}

	@Override
	public void reloadAd(Activity activity, TGSDKAD tgsdkad) {
		// do nothing
	}

	@Override
	public void setADListener(ITGADListener listener) {
		if (listener != null) {
			this.adListener = listener;
		}
	}

	@Override
	public void setADMonitorListener(ITGADMonitorListener listener) {
		if (listener != null) {
			this.monitorListener = listener;
		}
	}

	@Override
	public void setRewardVideoADListener(ITGRewardVideoADListener listener) {
		if (listener != null) {
			this.rewardAdListener = listener;
		}
	}

	@Override
	public void show(Activity activity, TGSDKAD tgsdkad, TGSDKADConfig config) {
		// Clearing the flag keeps a reward from an earlier showing from counting for this one.
		couldReward = false;

		// couldShow fails both when the ad isn't loaded and when the call is off the main thread.
		if (couldShow(config)) {
			switch (config.type) {
				case TGAdType3rdAward:
					rewardedVideoAd.show();
				break;
				case TGAdType3rdPop:
				case TGAdType3rdCP:
					interstitialAd.show();
				break;
				case TGAdType3rdVideo:
					videoAd.show();
				break;
			}
		} else {
			if (adListener != null) {
				adListener.onShowFailed(name(), "couldShow return false");
			}
		}
	}

	/**
	 * Both interstitial objects use this class; callbacks tell the slots apart by comparing ad
	 * with interstitialAd and videoAd by identity.
	 */
	private final class AdMobInterstitialAdListener extends AdListener {
		private InterstitialAd ad = null;

		@Override
		public void onAdClosed() {
			TGSDKUtil.debug("AdMob onAdClosed");
			if (ad == interstitialAd) {
				fetchInterstitialAd();
			} else if (ad == videoAd) {
				fetchVideoAd();
			}

			if (adListener != null) {
				// Interstitials always report completion before close, whereas the rewarded video
				// reports completion only after a reward.
				adListener.onADComplete(name());
				adListener.onADClose(name());
			}
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
			String error = "AdMob onAdFailedToLoad " + formatErrorCode(errorCode);
			TGSDKUtil.debug(error);
			if (monitorListener != null) {
				monitorListener.onADFetchFailed(name(), error);
			}
		}

		@Override
		public void onAdLeftApplication() {
			TGSDKUtil.debug("AdMob onAdLeftApplication");
			if (adListener != null) {
				adListener.onADClick(name());
			}
		}

		@Override
		public void onAdLoaded() {
			if (preloadListener != null) {
				// If ad matches neither field, no preload event is sent.
				if (ad == interstitialAd) {
					preloadListener.onCPADLoaded(name());
				} else if (ad == videoAd) {
					preloadListener.onVideoADLoaded(name());
				}
			}
		}

		@Override
		public void onAdOpened() {
			TGSDKUtil.debug("AdMob onAdOpened");
			if (adListener != null) {
				adListener.onShowSuccess(name());
			}
		}
	}
}
