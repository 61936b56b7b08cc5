/*
 * Adapts the Chartboost ad library to the SDK's ad-platform interface, serving rewarded videos and
 * interstitials from the single "Default" location. preload starts the library once, applying the
 * user's GDPR consent and the app id and signature from promo config. It also registers this
 * object as the delegate, then caches the ad kind the config asks for. show checks availability
 * through couldShow and asks Chartboost to display, after which the library calls the delegate
 * methods below, which pass display, click, close and load results to the listeners set earlier.
 * couldReward is cleared by show, set by rewarded-video callbacks, and read at close to decide
 * whether the award succeeded.
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Model.CBError;
import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADFlow;

public class TGSDKADChartboost extends TGSDKADChartboostVersion{

    /**
     * Each listener stays null until set and is only replaced by a non-null value; every callback
     * checks for null before using it.
     */
    private ITGADListener listener = null;
    private ITGPreloadListener preloadListener = null;
    private ITGRewardVideoADListener rewardAdListener = null;
    private ITGADMonitorListener monitorListener = null;
    /**
     * Marks the current rewarded video as earned; reset by show and again on each close so a
     * reward never carries over into the next ad.
     */
    private boolean couldReward = false;
    /**
     * Guards the one-time Chartboost start in preload; it is set before starting, so later
     * preloads never start the library again.
     */
    private boolean hasInited = false;


    @Override
    public String platformId() {
        return "3";
    }

    @Override
    public String name() {
        return "chartboost";
    }

    @Override
    public void init(TGSDKAD tgsdkad) {

    }

    @Override
    public void reloadAd(Activity act, TGSDKAD tgsdkad) {

        // Caches only a kind not already held, so an ad that is ready is not fetched again.
        if (!Chartboost.hasInterstitial("Default"))
            Chartboost.cacheInterstitial("Default");
        if (!Chartboost.hasRewardedVideo("Default"))
            Chartboost.cacheRewardedVideo("Default");
    }

    @Override
    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void cleanCache() {
        TGSDKUtil.debug(name() + " not support cleanCache");
    }

    @Override
    public void onResume(Activity act) {
        Chartboost.onResume(act);
    }

    @Override
    public void onPause(Activity act) {
        Chartboost.onPause(act);
    }

    @Override
    public void onStart(Activity act) {
        Chartboost.onStart(act);
    }

    @Override
    public void onStop(Activity act) {
        Chartboost.onStop(act);
    }

    @Override
    public void onDestroy(Activity act) {

    }

    @Override
    public void back(Activity act) {
        Chartboost.onBackPressed();
    }

    @Override
    public TGSDKADFlow.AdFlow checkPrice(TGSDKADConfig config) {
        return null;
    }

    @Override
    public void onRequestPermissionsResult(Activity act, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public boolean checkADSDK(TGSDKAD tgsdkad) {
        // Passes only when the factory finds the Chartboost impression activity declared.
        return TGSDKADSDKFactory.checkADSDKActivity(name(),"com.chartboost.sdk.CBImpressionActivity");
    }

    @Override
    public boolean checkParams(TGSDKAD tgsdkad) {
        // Both keys must be configured and the activity present; && stops at the first missing
        // one.
        return TGSDKADSDKFactory.checkADSDKParams(name(),"ChartboostAppId")
                && TGSDKADSDKFactory.checkADSDKParams(name(),"ChartboostAppSignature")
                && checkADSDK(tgsdkad);
    }

    //*************** View Manager ******************//

    @Override
    public boolean couldShow(TGSDKADConfig config) {
        // Types not matched below leave res false, so show reports a failure for them.
        boolean res = false;
        switch (config.type) {
            case TGAdType3rdAward: {
                res = Chartboost.hasRewardedVideo("Default");
                break;
            }
            // Video, CP and Pop types all share the interstitial ad; only Award uses the rewarded
            // video.
            case TGAdType3rdVideo:
            case TGAdType3rdCP:
            case TGAdType3rdPop: {
                res = Chartboost.hasInterstitial("Default");
                break;
            }
            default:
                TGSDKUtil.warning(name() + " not support [" + config.scene + "] AD type");
                break;
        }
        return res;
    }

    @Override
    public void preload(Activity act, TGSDKAD tgsdkad, TGSDKADConfig config, ITGPreloadListener l) {
        // A null listener keeps whichever preload listener was set before.
        if (l != null) {
            preloadListener = l;
        }
        if (!hasInited) {
            hasInited = true;
            // A consent of "no", in any case, restricts data collection; any other non-empty value
            // allows it; an empty value leaves the library's default untouched.
            String gdprStatus = TGSDK.getUserGDPRConsentStatus();
            if (!TextUtils.isEmpty(gdprStatus)) {
                Chartboost.restrictDataCollection(act, "no".equalsIgnoreCase(gdprStatus));
            }
            String id = tgsdkad.getFromSGPROMO("ChartboostAppId");
            String signature = tgsdkad.getFromSGPROMO("ChartboostAppSignature");
            // Started only after the data-restriction call; the delegate is set so cache, display
            // and close events reach this object, and auto-caching lets the library refill ads
            // itself.
            Chartboost.startWithAppId(act, id, signature);
            Chartboost.setDelegate(this);
            Chartboost.setAutoCacheAds(true);

            // Forwards create and start for the activity passed in, right after the library has
            // been started.
            Chartboost.onCreate(act);
            Chartboost.onStart(act);
        }

        // Caches only the kind this config will show; unsupported types request nothing.
        switch (config.type) {
            case TGAdType3rdAward: {
                if (!Chartboost.hasRewardedVideo("Default"))
                    Chartboost.cacheRewardedVideo("Default");
                break;
            }
            case TGAdType3rdVideo:
            case TGAdType3rdCP:
            case TGAdType3rdPop: {
                if (!Chartboost.hasInterstitial("Default"))
                    Chartboost.cacheInterstitial("Default");
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void setADListener(ITGADListener l) {
        if (l != null) {
            listener = l;
        }
    }

    @Override
    public void setRewardVideoADListener(ITGRewardVideoADListener l) {
        if (l != null) {
            rewardAdListener = l;
        }
    }

    @Override
    public void setADMonitorListener(ITGADMonitorListener l) {
        if (l != null) {
            monitorListener = l;
        }
    }

    @Override
    public void show(Activity act, TGSDKAD tgsdkad, TGSDKADConfig config) {
        // Cleared first so a reward from an earlier ad cannot apply to this one.
        couldReward = false;
        // With nothing cached, the listener hears onShowFailed and no ad is requested.
        if (!couldShow(config)) {
            if (listener != null) {
                listener.onShowFailed(name(), "couldShow return false");
            }
            return;
        }
        switch (config.type) {
            case TGAdType3rdAward: {
                Chartboost.showRewardedVideo("Default");
                break;
            }
            case TGAdType3rdVideo:
            case TGAdType3rdCP:
            case TGAdType3rdPop: {
                Chartboost.showInterstitial("Default");
                break;
            }
            // couldShow already returns false for these types, so show returns before reaching
            // here; the failure report is kept anyway.
            default:
                TGSDKUtil.warning(name() + " not support [" + config.scene + "] AD type");
                if (listener != null) {
                    listener.onShowFailed(name(), "Chartboost unknow ad type");
                }
                break;
        }
    }

    //*************** 回调api ******************//

    @Override
    public void didDisplayInterstitial(String location) {
        TGSDKUtil.debug("Chartboost didDisplayInterstitial: " + location);
        if (listener != null) {
            listener.onShowSuccess(name());
        }
        // The base delegate runs after the listener; then the next interstitial is cached so one
        // is ready for the next show.
        super.didDisplayInterstitial(location);
        Chartboost.cacheInterstitial("Default");
    }

    @Override
    public void didCacheInterstitial(String location) {
        TGSDKUtil.debug("Chartboost didCacheInterstitial: " + location);
        if (preloadListener != null) {
            // Any interstitial cache, whether from preload, reloadAd or the library's
            // auto-caching, is reported as a CP ad loaded.
            preloadListener.onCPADLoaded(name());
        }
        super.didCacheInterstitial(location);
    }

    @Override
    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
        String causeStr = "Chartboost didFailToLoadInterstitial : " + location + " - " + error.toString();
        TGSDKUtil.debug(causeStr);
        // Load failures go only to the monitor listener, with the location and error text in the
        // message.
        if (monitorListener != null) {
            monitorListener.onADFetchFailed(name(), causeStr);
        }
        super.didFailToLoadInterstitial(location, error);
    }

    @Override
    public void didDismissInterstitial(String location) {
        TGSDKUtil.debug("Chartboost didDismissInterstitial: " + location);
        super.didDismissInterstitial(location);
    }

    @Override
    public void didClickInterstitial(String location) {
        TGSDKUtil.debug("Chartboost didClickInterstitial: " + location);
        if (listener != null) {
            listener.onADClick(name());
        }
        super.didClickInterstitial(location);
    }

    @Override
    public void didCloseInterstitial(String location) {
        TGSDKUtil.debug("Chartboost didCloseInterstitial: " + location);
        // Interstitials carry no reward, so a close always reports complete and then close.
        if (listener != null) {
            listener.onADComplete(name());
            listener.onADClose(name());
        }
        couldReward = false;
        super.didCloseInterstitial(location);
    }

    @Override
    public void didCacheRewardedVideo(String location) {
        TGSDKUtil.debug("Chartboost didCacheRewardedVideo: " + location);
        if (preloadListener != null) {
            preloadListener.onVideoADLoaded(name());
        }
        super.didCacheRewardedVideo(location);
    }

    @Override
    public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
        String causeStr = "Chartboost didFailToLoadRewardedVideo : " + location + " - " + error.toString();
        TGSDKUtil.debug(causeStr);
        if (monitorListener != null) {
            monitorListener.onADFetchFailed(name(), causeStr);
        }
        super.didFailToLoadRewardedVideo(location, error);
    }

    @Override
    public void didDismissRewardedVideo(String location) {
        TGSDKUtil.debug("Chartboost didDismissRewardedVideo: " + location);
        super.didDismissRewardedVideo(location);
    }

    @Override
    public void didCloseRewardedVideo(String location) {
        TGSDKUtil.debug("Chartboost didCloseRewardedVideo: " + location);
        // Example: closing with couldReward true gives award success, monitor award(true),
        // complete, close; with false it gives award failed, monitor award(false), then close
        // without complete. The monitor hears awards only when a reward listener is set.
        if (rewardAdListener != null) {
            if (couldReward) {
                rewardAdListener.onADAwardSuccess(name());
                if (monitorListener != null) {
                    monitorListener.onADAward(true, name());
                }
            } else {
                rewardAdListener.onADAwardFailed(name(), "Chartboost RewardVideo not complete");
                if (monitorListener != null) {
                    monitorListener.onADAward(false, name());
                }
            }
        }
        if (listener != null) {
            if (couldReward) {
                listener.onADComplete(name());
            }
            listener.onADClose(name());
        }
        couldReward = false;
        super.didCloseRewardedVideo(location);
    }

    @Override
    public void didClickRewardedVideo(String location) {
        TGSDKUtil.debug("Chartboost didClickRewardedVideo: " + location);
        // A click also marks the reward as earned, so closing after a click reports an award
        // success.
        couldReward = true;
        if (listener != null) {
            listener.onADClick(name());
        }
        super.didClickRewardedVideo(location);
    }

    @Override
    public void didCompleteRewardedVideo(String location, int reward) {
        TGSDKUtil.debug("Chartboost didCompleteRewardedVideo: " + location);
        // The reward amount is not used; completion alone marks the video as earned, and the award
        // is reported later in didCloseRewardedVideo.
        couldReward = true;
        super.didCompleteRewardedVideo(location, reward);
    }

    @Override
    public void didDisplayRewardedVideo(String location) {
        TGSDKUtil.debug("Chartboost didDisplayRewardedVideo: " + location);
        if (listener != null) {
            listener.onShowSuccess(name());
        }
        super.didDisplayRewardedVideo(location);
        // Refills the rewarded cache as soon as one is displayed, after the listener and base
        // delegate have run.
        Chartboost.cacheRewardedVideo("Default");
    }
}
