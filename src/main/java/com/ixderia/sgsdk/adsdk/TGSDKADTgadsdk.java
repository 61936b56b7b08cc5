/*
 * Adapts a third-party video ad SDK (TGADSDK) to the ITGSDKAD adapter interface, and supports only
 * the TGAdType3rdAward rewarded-video type. preload creates the shared TGADSDK instance on first
 * use from SGPROMO settings, passes on the consent and age-restriction flags, and starts one video
 * preload. couldShow and show then query and display through that same instance. couldShow uses
 * the activity that preload remembered. The inner tgadsdkListener turns the SDK's lifecycle
 * callbacks into calls on the preload, ad, reward and monitor listeners registered through the
 * setters. preload must run before couldShow can return true, because tgadsdk stays null until
 * then.
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADFlow;
import com.yomob.tgsdklib.TGADSDK;
import com.yomob.tgsdklib.TGADSDKListener;

/**
 * The version string comes from TGSDKADTgadsdkVersion; every other ITGSDKAD method is implemented
 * here, several of them as empty lifecycle hooks.
 */
class TGSDKADTgadsdk extends TGSDKADTgadsdkVersion{
    /**
     * Set on the first TGAdType3rdAward preload and never cleared in this class, so each instance
     * asks the SDK to preload video at most once.
     */
    private boolean hasPreloadedVideo = false;
    private boolean hasPreloadedInterstitial = false;

    private ITGADListener listener;
    private ITGRewardVideoADListener rewardAdListener;
    private ITGPreloadListener preloadListener;
    private ITGADMonitorListener monitorListener;

    /**
     * Null until the first preload; couldShow treats null as not ready, and show reaches tgadsdk
     * only after couldShow returned true.
     */
    private TGADSDK tgadsdk;
    /**
     * Remembered from preload and passed to couldShowVideoAD; show displays on its own activity
     * argument instead.
     */
    private Activity activity = null;

    @Override
    public void init(TGSDKAD sdkad) {
    }

    @Override
    public boolean checkParams(TGSDKAD sdkad) {
        // Needs both required activities and the TGADSDKEnable parameter; the && skips the
        // parameter check when checkADSDK fails.
        return checkADSDK(sdkad) && TGSDKADSDKFactory.checkADSDKParams(name(), "TGADSDKEnable");
    }

    @Override
    public boolean checkADSDK(TGSDKAD sdkad) {
        // The factory must confirm both the video and the web activity of the SDK; if either check
        // fails, the SDK is treated as unusable.
        return TGSDKADSDKFactory.checkADSDKActivity(name(), "com.yomob.tgsdklib.TGVideoActivity")
                && TGSDKADSDKFactory.checkADSDKActivity(name(), "com.yomob.tgsdklib.TGWebActivity");
    }

    @Override
    public String name() {
        return "tgadsdk";
    }

    @Override
    public String platformId() {
        return "955";
    }

    @Override
    public void preload(Activity activity, TGSDKAD sdkad, TGSDKADConfig adconfig, ITGPreloadListener listener) {
        this.activity = activity;

        // A null listener keeps the one stored earlier, so a later preload without a listener
        // still reports load events to the earlier caller.
        if(null != listener){
            preloadListener = listener;
        }

        // Initializes once per instance; later calls reuse the shared instance and ignore a
        // changed appid or adxurl.
        if(null == tgadsdk){
            String adxUrl = sdkad.getFromSGPROMO("adxurl");
            // Falls back to the built-in endpoint when the SGPROMO adxurl is null or empty.
            if(TextUtils.isEmpty(adxUrl)){
                adxUrl = "https://adxapi.yomob.com.cn/adx/adsense/video";
            }
            TGADSDK.initialize(activity, sdkad.getFromSGPROMO("appid"), adxUrl, TGSDK.getInstance().tgid);
            tgadsdk = TGADSDK.sharedInstance();
        }

        // The consent and age flags are applied again on every preload, but only when non-empty,
        // so an empty value leaves the earlier setting in place.
        String userGDPRConsentStatus = TGSDK.getUserGDPRConsentStatus();
        if (!TextUtils.isEmpty(userGDPRConsentStatus)) {
            tgadsdk.setUserGDPRConsentStatus(userGDPRConsentStatus);
        }

        String isAgeRestrictedUser = TGSDK.getIsAgeRestrictedUser();
        if (!TextUtils.isEmpty(isAgeRestrictedUser)) {
            tgadsdk.setIsAgeRestrictedUser(isAgeRestrictedUser);
        }

        // Other ad types are accepted here without a message; couldShow rejects them with a
        // warning.
        switch (adconfig.type){
            case TGAdType3rdAward:
                if(!hasPreloadedVideo){
                    hasPreloadedVideo = true;
                    tgadsdk.preloadVideoAD(activity, tgadsdkListener);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void reloadAd(Activity activity, TGSDKAD sdkad) {
    }

    @Override
    public TGSDKADFlow.AdFlow checkPrice(TGSDKADConfig adconfig) {
        return null;
    }

    @Override
    public boolean couldShow(TGSDKADConfig adconfig) {
        boolean result = false;
        switch (adconfig.type){
            case TGAdType3rdAward:
                // The null check covers couldShow being called before any preload.
                if(null != tgadsdk && tgadsdk.couldShowVideoAD(activity)){
                    result = true;
                }
                break;
            default:
                // The warning names the scene, not the ad type.
                TGSDKUtil.warning(name() + " not support [" + adconfig.scene + "] AD type");
                break;
        }
        return result;
    }

    @Override
    public void setADListener(ITGADListener listener) {
        this.listener = listener;
    }

    @Override
    public void setRewardVideoADListener(ITGRewardVideoADListener listener) {
        this.rewardAdListener = listener;
    }

    @Override
    public void setADMonitorListener(ITGADMonitorListener listener) {
        // A null argument keeps the monitor listener already stored.
        if(null != listener){
            monitorListener = listener;
        }
    }

    @Override
    public void show(Activity _activity, TGSDKAD sdkad, TGSDKADConfig adconfig) {
        // When couldShow fails, only the ad listener hears "not ready"; for a ready video, the SDK
        // reports what follows through tgadsdkListener.
        if(couldShow(adconfig)){
            switch (adconfig.type){
                case TGAdType3rdAward:
                    tgadsdk.showVideoAD(_activity);
                    break;
                default:
                    break;
            }
        }else{
            if(null != listener){
                listener.onShowFailed(name(), "not ready");
            }
        }
    }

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
    }

    @Override
    public void onResume(Activity activity) {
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
        TGSDKUtil.debug(name() + " not support cleanCache");
    }

    /**
     * Receives SDK events; each callback logs first and then forwards to whichever listeners are
     * set at that moment.
     */
    private TGADSDKListener tgadsdkListener = new TGADSDKListener() {
        @Override
        public void preloadSuccess() {
            TGSDKUtil.debug("TGADSDK preloadSuccess");
        }

        @Override
        public void adWillLoad() {
            TGSDKUtil.debug("TGADSDK adWillLoad");
        }

        @Override
        public void adIsLoading(double v) {
            TGSDKUtil.debug("TGADSDK adIsLoading : " + v);
        }

        @Override
        public void adDidLoad() {
            TGSDKUtil.debug("TGADSDK adDidLoad");
            // Reports preload completion to the listener captured by preload.
            if (null != TGSDKADTgadsdk.this.preloadListener) {
                TGSDKADTgadsdk.this.preloadListener.onVideoADLoaded(TGSDKADTgadsdk.this.name());
            }
        }

        @Override
        public void adWillShow() {
            TGSDKUtil.debug("TGADSDK adWillShow");
            // adWillShow is the event the caller sees as show success.
            if(null != listener){
                listener.onShowSuccess(TGSDKADTgadsdk.this.name());
            }
        }

        @Override
        public void adVideoCompleted() {
            // Completion counts as the reward: the ad listener, the reward listener and the
            // monitor (with award true) are told in that order.
            TGSDKUtil.debug("TGADSDK adVideoCompleted");
            if(null != listener){
                listener.onADComplete(TGSDKADTgadsdk.this.name());
            }
            if(null != rewardAdListener){
                rewardAdListener.onADAwardSuccess(TGSDKADTgadsdk.this.name());
            }
            if(null != monitorListener){
                monitorListener.onADAward(true, TGSDKADTgadsdk.this.name());
            }
        }

        @Override
        public void videoDidClick() {
            // Video clicks and web clicks both map to onADClick, so callers cannot tell them
            // apart.
            TGSDKUtil.debug("TGADSDK videoDidClick");
            if(null != listener){
                listener.onADClick(TGSDKADTgadsdk.this.name());
            }
        }

        @Override
        public void webDidClick() {
            TGSDKUtil.debug("TGADSDK webDidClick");
            if(null != listener){
                listener.onADClick(TGSDKADTgadsdk.this.name());
            }
        }

        @Override
        public void adDidClosed() {
            TGSDKUtil.debug("TGADSDK adDidClosed");
            if(null != listener){
                listener.onADClose(TGSDKADTgadsdk.this.name());
            }
        }

        @Override
        public void dataError(String s) {
            // Data errors reach the monitor as fetch failures, not the ad listener.
            TGSDKUtil.warning("TGADSDK dataError : " + s);
            if(null != monitorListener){
                monitorListener.onADFetchFailed(TGSDKADTgadsdk.this.name(), s);
            }
        }

        @Override
        public void adError(String s) {
            // Playback errors reach the ad listener as show failures.
            TGSDKUtil.warning("TGADSDK adError : " + s);
            if(null != listener){
                listener.onShowFailed(TGSDKADTgadsdk.this.name(), s);
            }
        }
    };
}
