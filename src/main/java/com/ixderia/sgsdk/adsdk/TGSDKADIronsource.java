/*
 * Adapts the IronSource mediation SDK to the ITGSDKAD adapter contract for interstitial (CP, pop
 * and video types) and rewarded-video ads. The first preload fetches the advertiser id off the
 * main thread. It then registers the two listener objects, initializes IronSource with the
 * configured app key and, for interstitial types, requests an interstitial. couldShow and show ask
 * IronSource whether an ad is ready and pick a per-scene placement name. The two anonymous
 * listeners turn IronSource callbacks into calls on whichever TGSDK listeners were set most
 * recently, and pause and resume are forwarded so IronSource follows the activity lifecycle.
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADFlow;

/**
 * The name() string "ironsource" starts each warning and is passed as the source in every call
 * this class makes to a TGSDK listener.
 */
class TGSDKADIronsource extends TGSDKADIronsourceVersion {

    /**
     * Receives show, click, complete and close events from both ad formats; it is null until
     * setADListener is called, and each use is null-checked.
     */
    private ITGADListener itgadListener;

    private ITGRewardVideoADListener rewardVideoADListener;

    /**
     * Replaced by every preload call even though setup runs only once, so load events go to the
     * most recent preload listener.
     */
    private ITGPreloadListener preloadListener;

    /**
     * Told about interstitial fetch failures and rewarded grants.
     */
    private ITGADMonitorListener monitorListener;

    /**
     * Guards the one-time IronSource setup in preload; it is set to true before the async work
     * finishes, so a second preload issued in the meantime does not start another init.
     */
    private boolean hasInited = false;

    @Override
    public void init(TGSDKAD sdk) {

    }

    @Override
    public boolean checkParams(TGSDKAD sdk) {
        // Passes only when the IronSource app key parameter is present and all three IronSource
        // activities are declared; && stops at the first missing item.
        return TGSDKADSDKFactory.checkADSDKParams(name(), "IronSourceAppKey")
                && checkADSDK(sdk);
    }

    @Override
    public boolean checkADSDK(TGSDKAD sdk) {
        // Each name is an IronSource SDK activity, and checkADSDKActivity is asked about them in
        // turn.
        return TGSDKADSDKFactory.checkADSDKActivity(name(), "com.ironsource.sdk.controller.ControllerActivity")
                && TGSDKADSDKFactory.checkADSDKActivity(name(), "com.ironsource.sdk.controller.InterstitialActivity")
                && TGSDKADSDKFactory.checkADSDKActivity(name(), "com.ironsource.sdk.controller.OpenUrlActivity");
    }

    @Override
    public String name() {
        return "ironsource";
    }

    @Override
    public String platformId() {
        return "35";
    }

    @Override
    public void preload(final Activity activity, TGSDKAD sdk, TGSDKADConfig config, ITGPreloadListener listener) {
        // Stored before the init guard, so a repeated preload still changes where ready events go.
        this.preloadListener = listener;
        if (!hasInited) {
            hasInited = true;

            // Read on the calling thread and captured by the task for use in onPostExecute.
            final String appkey = sdk.getFromSGPROMO("IronSourceAppKey");

            // getAdvertiserId runs in doInBackground so the lookup stays off the main thread; the
            // rest of the setup runs in onPostExecute on the main thread, only after the id is
            // known.
            AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... voids) {
                    return IronSource.getAdvertiserId(activity);
                }

                @Override
                protected void onPostExecute(String advertisingId) {
                    // Falls back to the literal "userId" when the id is null or empty, so
                    // setUserId always gets a non-empty string.
                    IronSource.setUserId(TextUtils.isEmpty(advertisingId) ? "userId" : advertisingId);

                    // Both listeners are registered before init, so they are in place for any
                    // callbacks that init triggers.
                    IronSource.setRewardedVideoListener(rewardedListener);
                    IronSource.setInterstitialListener(interstitialListener);

                    IronSource.init(activity, appkey);

                    // Only the config of the first preload decides whether an interstitial is
                    // requested here; an Award config loads nothing itself and learns of loaded
                    // videos through onRewardedVideoAvailabilityChanged.
                    switch (config.type) {
                        case TGAdType3rdCP:
                        case TGAdType3rdPop:
                        case TGAdType3rdVideo:
                            //loadInterstitial
                            IronSource.loadInterstitial();
                            break;
                    }
                }
            };
            task.execute();
        }
    }

    @Override
    public void reloadAd(Activity activity, TGSDKAD sdk) {
    }

    @Override
    public TGSDKADFlow.AdFlow checkPrice(TGSDKADConfig config) {

        // No price flow is offered for this network.
        return null;
    }

    @Override
    public boolean couldShow(TGSDKADConfig config) {
        boolean couldshow = false;
        // Example: a TGAdType3rdPop config is true only when isInterstitialReady reports a loaded
        // interstitial; an unsupported type logs a warning and yields false.
        switch (config.type) {
            case TGAdType3rdVideo:
            case TGAdType3rdPop:
            case TGAdType3rdCP:
                couldshow = IronSource.isInterstitialReady();
                break;
            case TGAdType3rdAward:
                couldshow = IronSource.isRewardedVideoAvailable();
                break;
            default:
                TGSDKUtil.warning(name() + " not support [" + config.scene + "] AD type");
                break;
        }
        return couldshow;
    }

    @Override
    public void setADListener(ITGADListener listener) {
        this.itgadListener = listener;
    }

    @Override
    public void setRewardVideoADListener(ITGRewardVideoADListener listener) {
        this.rewardVideoADListener = listener;
    }

    @Override
    public void setADMonitorListener(ITGADMonitorListener listener) {
        this.monitorListener = listener;
    }

    @Override
    public void show(Activity activity, TGSDKAD sdk, TGSDKADConfig config) {
        // When nothing is ready a show failure is reported.
        if (couldShow(config)) {
            switch (config.type) {
                case TGAdType3rdCP:
                case TGAdType3rdPop:
                case TGAdType3rdVideo:

                    // Placement lookup tries the scene-specific key first
                    // (IronSourceInterstitialPlacementName_ plus the scene), then the general key,
                    // and shows the default placement when both are empty.
                    String interstitialPlacementName = sdk.getFromSGPROMO("IronSourceInterstitialPlacementName_" + config.scene);
                    if (TextUtils.isEmpty(interstitialPlacementName)) {
                        interstitialPlacementName = sdk.getFromSGPROMO("IronSourceInterstitialPlacementName");
                    }
                    if (TextUtils.isEmpty(interstitialPlacementName)) {
                        IronSource.showInterstitial();
                    } else {
                        IronSource.showInterstitial(interstitialPlacementName);
                    }

                    break;

                case TGAdType3rdAward:

                    // Same two-step lookup as for interstitials, using the
                    // IronSourceVideoPlacementName keys.
                    String videoPlacementName = sdk.getFromSGPROMO("IronSourceVideoPlacementName_" + config.scene);
                    if (TextUtils.isEmpty(videoPlacementName)) {
                        videoPlacementName = sdk.getFromSGPROMO("IronSourceVideoPlacementName");
                    }
                    if (TextUtils.isEmpty(videoPlacementName)) {
                        IronSource.showRewardedVideo();
                    } else {
                        IronSource.showRewardedVideo(videoPlacementName);
                    }

                    break;
                default:
                    break;
            }
        } else if (itgadListener != null) {
            // The fixed message lets the caller tell this case apart from IronSource show errors,
            // which pass the IronSource error text.
            itgadListener.onShowFailed(name(), "CouldShow return false");
        }
    }

    /**
     * Reads the listener fields when each callback fires, so listeners set after preload are still
     * used.
     */
    private InterstitialListener interstitialListener = new InterstitialListener() {

        @Override
        public void onInterstitialAdReady() {
            TGSDKUtil.debug("Ironsource onInterstitialAdReady");
            if (preloadListener != null) {
                // Reported as a CP ad load for every interstitial type, including pop and video.
                preloadListener.onCPADLoaded(name());
            }
        }

        @Override
        public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
            TGSDKUtil.debug("Ironsource onInterstitialAdLoadFailed : " + ironSourceError.getErrorMessage());

            if (monitorListener != null) {
                // A load failure goes only to the monitor; the preload listener is not told.
                monitorListener.onADFetchFailed(name(), ironSourceError.getErrorMessage());
            }
        }

        @Override
        public void onInterstitialAdOpened() {
            TGSDKUtil.debug("Ironsource onInterstitialAdOpened");
        }

        @Override
        public void onInterstitialAdClosed() {
            TGSDKUtil.debug("Ironsource onInterstitialAdClosed");
            if (itgadListener != null) {
                // An interstitial close always counts as a full view: onADComplete is sent first,
                // then onADClose.
                itgadListener.onADComplete(name());
                itgadListener.onADClose(name());
            }
            //load the next
            IronSource.loadInterstitial();
        }

        @Override
        public void onInterstitialAdShowSucceeded() {
            TGSDKUtil.debug("Ironsource onInterstitialAdShowSucceeded");
            if (itgadListener != null) {
                itgadListener.onShowSuccess(name());
            }
        }

        @Override
        public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
            TGSDKUtil.debug("Ironsource onInterstitialAdShowFailed : " + ironSourceError.getErrorMessage());

            if (itgadListener != null) {
                itgadListener.onShowFailed(name(), ironSourceError.getErrorMessage());
            }
        }

        @Override
        public void onInterstitialAdClicked() {
            TGSDKUtil.debug("Ironsource onInterstitialAdClicked");
            if (itgadListener != null) {
                itgadListener.onADClick(name());
            }
        }
    };

    /**
     * Show success is reported when the video opens; completion and reward come only from
     * onRewardedVideoAdRewarded.
     */
    private RewardedVideoListener rewardedListener = new RewardedVideoListener() {

        @Override
        public void onRewardedVideoAdOpened() {
            TGSDKUtil.debug("Ironsource onRewardedVideoAdStarted");

            if (itgadListener != null) {
                itgadListener.onShowSuccess(name());
            }
        }

        @Override
        public void onRewardedVideoAdClosed() {
            TGSDKUtil.debug("Ironsource onRewardedVideoAdClosed");
            if (itgadListener != null) {
                // Close sends no completion; that is reported only by the separate reward
                // callback.
                itgadListener.onADClose(name());
            }
        }

        @Override
        public void onRewardedVideoAvailabilityChanged(boolean available) {
            TGSDKUtil.debug("Ironsource onRewardedVideoAvailabilityChanged : " + available);
            // Only a change to available is forwarded; a change to unavailable is logged and
            // dropped.
            if (preloadListener != null && available) {
                preloadListener.onVideoADLoaded(name());
            }
        }

        @Override
        public void onRewardedVideoAdStarted() {
            TGSDKUtil.debug("Ironsource onRewardedVideoAdStarted");
        }

        @Override
        public void onRewardedVideoAdEnded() {
            TGSDKUtil.debug("Ironsource onRewardedVideoAdEnded");
        }

        @Override
        public void onRewardedVideoAdRewarded(Placement placement) {
            TGSDKUtil.debug("Ironsource onRewardedVideoAdRewarded");
            // A grant goes to three listeners: complete, award success, and a monitor award with
            // true. This listener sends no failed-award event.
            if (itgadListener != null) {
                itgadListener.onADComplete(name());
            }

            if (rewardVideoADListener != null) {
                rewardVideoADListener.onADAwardSuccess(name());
            }

            if (monitorListener != null) {
                monitorListener.onADAward(true, name());
            }
        }

        @Override
        public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
            TGSDKUtil.debug("Ironsource onRewardedVideoAdShowFailed : " + ironSourceError.getErrorMessage());
            if (itgadListener != null) {
                itgadListener.onShowFailed(name(), ironSourceError.getErrorMessage());
            }
        }

        @Override
        public void onRewardedVideoAdClicked(Placement placement) {
            TGSDKUtil.debug("Ironsource onRewardedVideoAdClicked");
            if (itgadListener != null) {
                itgadListener.onADClick(name());
            }
        }

    };

    @Override
    public void back(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {
        // Only pause and resume are passed to IronSource; the other lifecycle hooks do nothing for
        // this network.
        IronSource.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        IronSource.onResume(activity);
    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void cleanCache() {

    }

}
