/*
 * Adapts the Unity Ads SDK to the TGSDK ad-platform interface, serving only plain video and
 * rewarded video. preload records the zone ids read from the SGPROMO config, captures this
 * platform's ad flow list, and initializes UnityAds once with this object as its listener. show
 * first tries the flow entry picked by the stored show count, then the configured zone for the ad
 * type, and reports onShowFailed when neither is ready. The UnityAds callbacks then forward
 * readiness, start, finish and error events to whichever preload, ad, reward and monitor listeners
 * were set beforehand; events arriving while a listener is null are dropped.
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
import com.ixderia.sgsdk.tgsdklib.database.TGDatabaseHelper;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.List;

public class TGSDKADUnityads extends TGSDKADUnityadsVersion implements IUnityAdsListener {
    /**
     * Guards the one-time setup in preload; nothing in this class resets it, so
     * UnityAds.initialize runs at most once per instance.
     */
    private boolean hasInit = false;
    /**
     * Placement ids used when no flow entry applies; preload overwrites each with the config value
     * for its ad type.
     */
    private String rewardedVideoZone = "rewardedVideoZone";
    private String defaultZone = "defaultZone";

    /**
     * Ordered flow entries for this platform, indexed by the database show count in checkPrice;
     * stays null when the adflow map has no entry for name().
     */
    private List<TGSDKADFlow.AdFlow> flows;

    /**
     * Each listener stays null until its setter runs, and every use checks for null; the preload
     * and monitor setters ignore null, so once set they cannot be cleared.
     */
    private ITGADListener listener = null;
    private ITGPreloadListener preloadListener = null;  //预加载回调
    private ITGRewardVideoADListener rewardAdListener = null;
    private ITGADMonitorListener monitorListener = null;

    @Override
    public String name() {
        return "unityads";
    }

    @Override
    public String platformId() {
        return "5";
    }

    @Override
    public boolean checkADSDK(TGSDKAD tgsdkad) {
        return TGSDKADSDKFactory.checkADSDKActivity(name(),"com.unity3d.ads.adunit.AdUnitActivity");
    }

    @Override
    public boolean checkParams(TGSDKAD tgsdkad) {
        // Both the game id parameter and the ad activity check must pass.
        return (TGSDKADSDKFactory.checkADSDKParams(name(),"UnityadsGameId") && checkADSDK(tgsdkad));
    }

    @Override
    public TGSDKADFlow.AdFlow checkPrice(TGSDKADConfig config) {
        // The number of ads already shown selects the flow entry: with three flows and showtimes
        // 2, flows.get(2) is the candidate; with only two flows there is none and null is
        // returned.
        int showtimes = TGDatabaseHelper.getInstance().getShowADTimes();
        TGSDKADFlow.AdFlow adFlow = null;
        if(flows != null && flows.size() > showtimes){
            adFlow = flows.get(showtimes);
            // The candidate is used only if its type matches the requested type and UnityAds
            // reports its placement ready; otherwise null sends the caller to the configured zone.
            if(adFlow != null && adFlow.type == config.type && UnityAds.isReady(adFlow.placement)){
                return adFlow;
            }else{
                adFlow = null;
            }
        }
        return adFlow;
    }

    @Override
    public boolean couldShow(TGSDKADConfig config) {
        boolean isReady = false;
        // Only video and rewarded types can be ready; every other type logs a warning and returns
        // false.
        switch (config.type){
            case TGAdType3rdVideo:
                // The placement state lookup is done only for the debug log, so it costs nothing
                // outside debugEnv.
                if (TGSDK.getInstance().debugEnv) {
                    TGSDKUtil.debug("UnityAds Video AD " + defaultZone + " State : " + showPlacementState(defaultZone));
                }
                isReady = UnityAds.isReady(defaultZone);
                break;
            case TGAdType3rdAward:
                if (TGSDK.getInstance().debugEnv) {
                    TGSDKUtil.debug("UnityAds Reward AD " + rewardedVideoZone + " State : " + showPlacementState(rewardedVideoZone));
                }
                isReady = UnityAds.isReady(rewardedVideoZone);
                break;
            case TGAdType3rdCP:
            case TGAdType3rdURL:
            case TGAdType3rdWall:
            case TGAdType3rdSuggest:
            case TGAdType3rdServer:
            case TGAdType3rdPop:
            case TGAdType3rdUnKnow:
            default:
                TGSDKUtil.warning(name() + " not support [" + config.scene + "] AD type");
                break;
        }
        return isReady;
    }

    @Override
    public void show(Activity activity, TGSDKAD adsdk, TGSDKADConfig config) {
        switch (config.type){
            case TGAdType3rdVideo:
                // Order of choice: the ready flow placement, then defaultZone if couldShow finds
                // it ready, otherwise a show failure naming defaultZone.
                TGSDKADFlow.AdFlow adFlow = checkPrice(config);
                if(adFlow != null){
                    UnityAds.show(activity, adFlow.placement);
                }else{
                    if(couldShow(config)){
                        UnityAds.show(activity, defaultZone);
                    }else{
                        if(listener != null){
                            listener.onShowFailed(name(),"UnityAds AD " + defaultZone + " not ready");
                        }
                    }
                }
                break;
            case TGAdType3rdAward:
                // Same fallback order as the video case, but the fallback zone is
                // rewardedVideoZone.
                TGSDKADFlow.AdFlow awardFlow = checkPrice(config);
                if(awardFlow != null){
                    UnityAds.show(activity, awardFlow.placement);
                }else {
                    if(couldShow(config)){
                        UnityAds.show(activity, rewardedVideoZone);
                    }else{
                        if(listener != null){
                            listener.onShowFailed(name(),"UnityAds AD " + rewardedVideoZone + " not ready");
                        }
                    }
                }
                break;
            case TGAdType3rdCP:    //插屏广告（CP）
            case TGAdType3rdURL:    //URL广告
            case TGAdType3rdWall:    //推墙广告
            case TGAdType3rdSuggest:    //推荐广告
            case TGAdType3rdServer:    //服务端广告
            case TGAdType3rdPop:    //弹窗广告
            case TGAdType3rdUnKnow:
            default:
                // Unsupported types are reported to the ad listener as a show failure rather than
                // ignored.
                TGSDKUtil.debug("I am UnityAds, I could to play video ad.");
                if(listener != null){
                    listener.onShowFailed(name(),"I am UnityAds, I could to play video ad.");
                }
        }
    }

    @Override
    public void preload(Activity activity, TGSDKAD adsdk, TGSDKADConfig config, ITGPreloadListener itgPreloadListener) {
        // A null listener leaves any earlier preload listener in place.
        if(itgPreloadListener != null){
            this.preloadListener = itgPreloadListener;
        }
        // The zone id is refreshed on every preload of that type, not only on the first call, so
        // later config values take effect for show and couldShow.
        switch (config.type){
            case TGAdType3rdVideo:
                defaultZone = adsdk.getFromSGPROMO("UnityadsDefaultZone");
                break;
            case TGAdType3rdAward:
                rewardedVideoZone = adsdk.getFromSGPROMO("UnityadsRewardZone");
                break;
            case TGAdType3rdCP:    //插屏广告（CP）
            case TGAdType3rdURL:    //URL广告
            case TGAdType3rdWall:    //推墙广告
            case TGAdType3rdSuggest:    //推荐广告
            case TGAdType3rdServer:    //服务端广告
            case TGAdType3rdPop:    //弹窗广告
            case TGAdType3rdUnKnow:
                break;
        }
        // Flows are read only during this first call; adflow data supplied to later preload calls
        // is not picked up.
        if(!hasInit){
            if(adsdk.adflow != null && adsdk.adflow.adflow != null && adsdk.adflow.adflow.containsKey(name())){
                flows = adsdk.adflow.adflow.get(name());
            }

            // Registers this object for all UnityAds events, and passes debugEnv as the SDK's test
            // mode flag.
            UnityAds.initialize(activity, adsdk.getFromSGPROMO("UnityadsGameId"), this, TGSDK.getInstance().debugEnv);
            String debugMode = adsdk.getFromSGPROMO("UnityadsDebugMode");
            // Debug mode is turned on only for the value "yes" in any letter case; any other
            // value, or none, leaves it off.
            if(!TextUtils.isEmpty(debugMode) && "yes".equalsIgnoreCase(debugMode)){
                UnityAds.setDebugMode(true);
            }
            // Set right after the initialize call, so a failure reported later through
            // onUnityAdsError does not lead to another initialize here.
            hasInit = true;
        }
    }

    @Override
    public void reloadAd(Activity activity, TGSDKAD adsdk) {

    }

    @Override
    public void setADListener(ITGADListener listener) {
        this.listener = listener;
    }

    @Override
    public void setRewardVideoADListener(ITGRewardVideoADListener itgRewardVideoADListener) {
        this.rewardAdListener = itgRewardVideoADListener;
    }

    @Override
    public void setADMonitorListener(ITGADMonitorListener itgadMonitorListener) {
        // Null is ignored so a previously set monitor listener is kept.
        if(itgadMonitorListener != null){
            this.monitorListener = itgadMonitorListener;
        }
    }

    @Override
    public void init(TGSDKAD adsdk) {

    }

    @Override
    public void cleanCache() {
        TGSDKUtil.debug(name() + " not support cleanCache");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onStart(Activity activity) {

    }
    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void back(Activity activity) {

    }

    @Override
    public void onUnityAdsReady(String s) {
        // Fires once per placement that becomes ready, and each time reports only the platform
        // name, so the preload listener cannot tell which placement loaded.
        TGSDKUtil.debug("UnityAds onUnityAdsReady   " + s);
        if (preloadListener != null) {
            preloadListener.onVideoADLoaded(name());
        }
    }

    @Override
    public void onUnityAdsStart(String s) {
        TGSDKUtil.debug("UnityAds onUnityAdsStart");
        // The ad starting to play is what counts as a successful show.
        if(listener != null) listener.onShowSuccess(name());
    }

    @Override
    public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
        // Only COMPLETED counts as finished; ERROR, SKIPPED and any other state fall to the
        // not-completed path, and SKIPPED also tells the monitor about the skip.
        boolean completed = false;
        switch (finishState){
            case COMPLETED:
                completed = true;
                TGSDKUtil.debug("UnityAds onUnityAdsFinish: " + s + ", COMPLETED");
                break;
            case ERROR:
                TGSDKUtil.debug("UnityAds onUnityAdsFinish: " + s + ", ERROR");
                break;
            case SKIPPED:
                TGSDKUtil.debug("UnityAds onUnityAdsFinish: " + s + ", SKIPPED");
                if(monitorListener != null){
                    monitorListener.onADSkip(name());
                }
                break;
            default:
                TGSDKUtil.debug("UnityAds onUnityAdsFinish: " + s + ", OTHER");
                break;
        }
        // The monitor hears about the award outcome only inside this branch, so with no reward
        // listener set it receives no onADAward at all.
        if (rewardAdListener != null) {
            if(completed){
                rewardAdListener.onADAwardSuccess(name());
                if(monitorListener != null){
                    monitorListener.onADAward(true,name());
                }
            }else{
                rewardAdListener.onADAwardFailed(name(),"unityads AD not completed");
                if(monitorListener != null){
                    monitorListener.onADAward(false,name());
                }
            }
        }
        // UnityAds  只要调用了finish就表示objective complete
        if(listener != null){
            // Complete and close both go out, in that order, whatever the finish state, including
            // ERROR.
            listener.onADComplete(name());
            listener.onADClose(name());
        }
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
        // Maps each known error to its enum name; any value not listed keeps "UNKNOW".
        String errorString = "UNKNOW";
        switch (unityAdsError){
            case AD_BLOCKER_DETECTED:
                errorString = "AD_BLOCKER_DETECTED";
                break;
            case DEVICE_ID_ERROR:
                errorString = "DEVICE_ID_ERROR";
                break;
            case FILE_IO_ERROR:
                errorString = "FILE_IO_ERROR";
                break;
            case INIT_SANITY_CHECK_FAIL:
                errorString = "INIT_SANITY_CHECK_FAIL";
                break;
            case INITIALIZE_FAILED:
                errorString = "INITIALIZE_FAILED";
                break;
            case INTERNAL_ERROR:
                errorString = "INTERNAL_ERROR";
                break;
            case NOT_INITIALIZED:
                errorString = "NOT_INITIALIZED";
                break;
            case SHOW_ERROR:
                errorString = "SHOW_ERROR";
                break;
            case VIDEO_PLAYER_ERROR:
                errorString = "VIDEO_PLAYER_ERROR";
                break;
        }
        TGSDKUtil.debug("UnityAds onUnityAdsError: " + s + ", " + errorString);
        // Every error, initialization errors included, reaches the ad listener as a show failure
        // and the monitor as a fetch failure.
        if(listener != null){
            listener.onShowFailed(name(),errorString);
        }
        if(monitorListener != null){
            monitorListener.onADFetchFailed(name(),errorString);
        }
    }

    private String showPlacementState(String placementName){
        // Turns the placement state into a label for debug logging; a state not listed below comes
        // back as "unknow".
        String state = "unknow";
        UnityAds.PlacementState placementState = UnityAds.getPlacementState(placementName);
        switch (placementState) {
            case DISABLED:
                state = "DISABLED";
                break;
            case NOT_AVAILABLE:
                state = "NOT_AVAILABLE";
                break;
            case NO_FILL:
                state = "NO_FILL";
                break;
            case READY:
                state = "READY";
                break;
            case WAITING:
                state = "WAITING";
                break;
            default:
                break;
        }
        return state;
    }
}
