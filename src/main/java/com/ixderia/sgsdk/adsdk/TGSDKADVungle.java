/*
 * Adapts the Vungle SDK to the TGSDK ad-platform interface for rewarded video and interstitial (CP
 * or Pop) ads. preload collects the rewarded placements from this platform's ad flow plus the
 * default placement, starts Vungle once with them, then asks Vungle to load the placement for the
 * requested type. show picks a placement and plays it. The three callback objects turn Vungle
 * events into calls on the preload, ad, reward and monitor listeners set through the setters. A
 * placement counts as interstitial only when it equals interstitialPlacementId. Both preload and
 * checkPrice pick the ad flow entry indexed by the stored show count.
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGAdType;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADFlow;
import com.ixderia.sgsdk.tgsdklib.database.TGDatabaseHelper;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class TGSDKADVungle extends TGSDKADVungleVersion {
    private ITGADListener listener = null;
    private ITGPreloadListener preloadListener = null;
    private ITGRewardVideoADListener rewardAdListener = null;
    private ITGADMonitorListener monitorListener = null;
    /**
     * Guards the one-time setup in preload; it is set before Vungle.init runs, so a failed init is
     * retried only through initializeVungleSDK, never by a later preload.
     */
    private boolean hasInited = false;
    private String[] placementIds = null;
    private Hashtable<String, String> placementIdDict = null;
    /**
     * Set on the first CP or Pop preload even when no interstitial placement is configured, so the
     * lookup is not repeated on later preloads.
     */
    private boolean interstitialInited = false;

    private String vunglePlacementId;
    /**
     * Starts empty, so until an interstitial placement is configured every placement in the
     * callbacks is treated as rewarded.
     */
    private String interstitialPlacementId = "";
    /**
     * Placement list handed to Vungle.init, reused by initializeVungleSDK.
     */
    private List<String> placements;
    private String vungleAppId;

    /**
     * Every ad flow entry for "vungle", of any type; null when the flow has no entry for this
     * platform.
     */
    private List<TGSDKADFlow.AdFlow> adFlows;

    private Activity activity;
    private Application applicationContext;
    /** A rewarded preload that came while Vungle was still initializing. */
    private Runnable pendingRewardedPreload = null;

    /**
     * One callback object shared by every playAd call, whatever the placement.
     */
    private PlayAdCallback playAdCallback  = new PlayAdCallback() {
        @Override
        public void onAdStart(String placementId) {
            TGSDKUtil.debug("Vungle onAdStart : " + placementId);
            if (listener != null) {
                // Show success is reported when the ad starts, not when it ends.
                listener.onShowSuccess(name());
            }
        }

        @Override
        public void onAdEnd(String placementId, boolean wasSuccessfulView, boolean wasCallToActionClicked) {
            TGSDKUtil.debug("Vungle onAdEnd : " + placementId);
            // An unsuccessful view counts as a skip for the monitor, for interstitial and rewarded
            // placements alike.
            if (monitorListener != null && !wasSuccessfulView) {
                monitorListener.onADSkip(name());
            }

            // Reward results go only to non-interstitial placements; with interstitialPlacementId
            // still "" every placement gets them.
            if (!placementId.equalsIgnoreCase(interstitialPlacementId) && rewardAdListener != null) {
                if (wasSuccessfulView) {
                    rewardAdListener.onADAwardSuccess(name());
                    if (monitorListener != null){
                        monitorListener.onADAward(true, name());
                    }
                } else {
                    rewardAdListener.onADAwardFailed(name(), "vungle wasSuccessfulView is false");
                    if (monitorListener != null){
                        monitorListener.onADAward(false, name());
                    }
                }
            }

            // Fixed order for the ad listener: complete (successful views only), then click, then
            // close, which is always sent last.
            if (listener != null) {
                if (wasSuccessfulView) {
                    listener.onADComplete(name());
                }

                if (wasCallToActionClicked) {
                    listener.onADClick(name());
                }

                listener.onADClose(name());
            }
        }

        @Override
        public void onError(String placementId, Throwable throwable) {
            TGSDKUtil.debug("Vungle onUnableToPlayAd: " + placementId);
            if (listener != null) {
                // The failure message joins the placement id and the throwable's localized
                // message.
                listener.onShowFailed(name(), placementId + ":  " + throwable.getLocalizedMessage());
            }

            try{
                // A throwable that is not a VungleException is only logged, so the callback itself
                // does not throw.
                VungleException ex = (VungleException) throwable;
                // exception code 9 triggers a re-initialization of the SDK
                if(ex.getExceptionCode() == 9)
                    initializeVungleSDK();
            } catch (ClassCastException cex) {
                TGSDKUtil.debug("onError: " + cex.getMessage());
            }
        }
    };

    /**
     * Routes a finished load by placement: the interstitial placement reports a CP load, any other
     * placement reports a video load.
     */
    private LoadAdCallback loadAdCallback  = new LoadAdCallback() {
        @Override
        public void onAdLoad(String placementId) {
            TGSDKUtil.debug("onAdLoad: " + placementId);
            if(placementId.equalsIgnoreCase(interstitialPlacementId)){
                if (preloadListener != null) {
                    preloadListener.onCPADLoaded(name());
                }
            } else{
                if (preloadListener != null) {
                    preloadListener.onVideoADLoaded(name());
                }
            }
        }

        @Override
        public void onError(String placementId, Throwable throwable) {
            if(monitorListener != null){
                // A failed load reaches only the monitor; the preload listener hears nothing.
                monitorListener.onADFetchFailed(name(), placementId);
            }

            try{
                VungleException ex = (VungleException) throwable;
                // exception code 9 triggers a re-initialization of the SDK
                if(ex.getExceptionCode() == 9)
                    initializeVungleSDK();
            } catch (ClassCastException cex) {
                TGSDKUtil.debug("onError: " + cex.getMessage());
            }
        }
    };

    private InitCallback initCallback = new InitCallback(){

        @Override
        public void onSuccess() {
            TGSDKUtil.debug("Vungle init onSuccess");
            if(pendingRewardedPreload != null) {
                // The pending task is read and cleared before it runs, so a new one stored during
                // the replay is not wiped out.
                Runnable rewardedPreload = pendingRewardedPreload;
                pendingRewardedPreload = null;
                rewardedPreload.run();
            }
        }

        @Override
        public void onError(Throwable throwable) {
            // The log shows "null" when no throwable is supplied.
            String error = "null";
            if(throwable != null) {

                error = throwable.getLocalizedMessage();

            }
            TGSDKUtil.warning("Vungle init onFailure : " + error);
        }

        @Override
        public void onAutoCacheAdAvailable(String placementId) {
            // Same routing as onAdLoad, for ads that Vungle caches on its own.
            if(placementId.equalsIgnoreCase(interstitialPlacementId)){
                if (preloadListener != null) {
                    preloadListener.onCPADLoaded(name());
                }
            } else{
                if (preloadListener != null) {
                    preloadListener.onVideoADLoaded(name());
                }
            }
        }
    };

    @Override
    public String name() {
        return "vungle";
    }

    @Override
    public String platformId() {
        return "2";
    }

    @Override
    public void init(TGSDKAD adsdk) {
    }

    /**
     * Runs on every preload, but SDK setup happens once, behind hasInited. Interstitial setup has
     * its own flag, so it still runs on the first CP or Pop preload. A null listener keeps the
     * previous one.
     */
    @Override
    public void preload(Activity activity, TGSDKAD adsdk, TGSDKADConfig adConfig, ITGPreloadListener itgPreloadListener) {
        // Stored for initializeVungleSDK, which does nothing while activity is still null.
        this.applicationContext = activity.getApplication();
        this.activity = activity;
        if(itgPreloadListener != null) this.preloadListener = itgPreloadListener;
        if(!hasInited) {
            vunglePlacementId = adsdk.getFromSGPROMO("VunglePlacementId");
            hasInited = true;

            if(placements == null) {
                placements = new ArrayList<String>();
            }
            if(adsdk.adflow != null && adsdk.adflow.adflow.containsKey(name())){
                adFlows = adsdk.adflow.adflow.get(name());
                for(TGSDKADFlow.AdFlow adFlow : adFlows) {
                    // Only rewarded entries join the init list: for the flow [award A, cp B, award
                    // C] and default D, placements becomes [A, C, D], while adFlows keeps all
                    // three entries.
                    if(adFlow.type == TGAdType.TGAdType3rdAward) {
                        placements.add(adFlow.placement);
                    }
                }
            }
            if(!placements.contains(vunglePlacementId)){
                placements.add(vunglePlacementId);
            }

            // Initialize the Vungle SDK
            vungleAppId = adsdk.getFromSGPROMO("VungleAppId");
            TGSDKUtil.debug("Vungle App ID : " + vungleAppId);
            // If Vungle is already initialized, neither init nor the consent update runs, and
            // initCallback is never registered.
            if(!Vungle.isInitialized()) {
                Vungle.init(placements, vungleAppId,applicationContext,initCallback);
                //Update GDPR consent status to VUNGLE if user choose
                String gdprConsentStatus = TGSDK.getUserGDPRConsentStatus();
                // Only "yes" or "no" (any case) changes consent; any other value leaves Vungle's
                // consent untouched.
                if(!TextUtils.isEmpty(gdprConsentStatus)){
                    if("yes".equalsIgnoreCase(gdprConsentStatus)){
                        Vungle.updateConsentStatus(Vungle.Consent.OPTED_IN);
                    } else if("no".equalsIgnoreCase(gdprConsentStatus)){
                        Vungle.updateConsentStatus(Vungle.Consent.OPTED_OUT);
                    }
                }
            }
        }

        // Init runs in the background: a rewarded preload that comes before it has finished is
        // repeated once it has succeeded. Each rewarded preload loads the ad for the show count.
        if(adConfig.type == TGAdType.TGAdType3rdAward && !Vungle.isInitialized()) {
            // Only the latest early rewarded preload is kept. The replay passes a null listener,
            // so the listener already stored is kept.
            pendingRewardedPreload = () -> preload(activity, adsdk, adConfig, null);
        } else if(adConfig.type == TGAdType.TGAdType3rdAward) {
            // The show count picks the flow entry: with three entries and showTimes 1,
            // adFlows.get(1) is loaded.
            int showTimes = TGDatabaseHelper.getInstance().getShowADTimes();
            if(adFlows != null && adFlows.size() > showTimes) {
                TGSDKADFlow.AdFlow currentAdFlow = adFlows.get(showTimes);
                if(currentAdFlow != null) {
                    // An entry with an empty placement loads nothing and does not fall back to the
                    // default placement.
                    if(!TextUtils.isEmpty(currentAdFlow.placement)){
                        Vungle.loadAd(currentAdFlow.placement, loadAdCallback);
                    }
                }
            } else {
                // Used when there is no flow or the count has passed its end: with three entries
                // and showTimes 3 the default placement loads.
                Vungle.loadAd(vunglePlacementId, loadAdCallback);
            }
        }

        if(!interstitialInited) {
            switch (adConfig.type) {
                case TGAdType3rdPop:
                case TGAdType3rdCP:
                    interstitialInited = true;
                    String tempPlacement = adsdk.getFromSGPROMO("VungleInterstitialPlacementId");
                    // With no configured key, interstitialPlacementId stays empty while
                    // interstitialInited is already true.
                    if(!TextUtils.isEmpty(tempPlacement)) {
                        interstitialPlacementId = tempPlacement;
                        Vungle.loadAd(interstitialPlacementId, loadAdCallback);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void reloadAd(Activity activity, TGSDKAD adsdk) {

    }

    @Override
    public boolean checkParams(TGSDKAD adsdk) {
        // All three checks must pass: both Vungle keys, then the Vungle activity class given to
        // checkADSDKActivity.
        return TGSDKADSDKFactory.checkADSDKParams(name(), "VungleAppId")
            && TGSDKADSDKFactory.checkADSDKParams(name(), "VunglePlacementId")
            && checkADSDK(adsdk);
    }

    @Override
    public boolean checkADSDK(TGSDKAD adsdk) {
        return TGSDKADSDKFactory.checkADSDKActivity(name(), "com.vungle.warren.ui.VungleActivity");
    }

    @Override
    public TGSDKADFlow.AdFlow checkPrice(TGSDKADConfig adConfig){
        // Returns the entry at the show count only if its type matches the requested type and
        // Vungle reports it playable; otherwise null, and show falls back.
        int showTimes = TGDatabaseHelper.getInstance().getShowADTimes();
        if(adFlows != null && adFlows.size() > showTimes){
            TGSDKADFlow.AdFlow currentAdFlow = adFlows.get(showTimes);
            if(currentAdFlow != null){
                if(currentAdFlow.type == adConfig.type && Vungle.canPlayAd(currentAdFlow.placement)){
                    return currentAdFlow;
                }
            }
        }
        return null;
    }

    @Override
    public boolean couldShow(TGSDKADConfig adConfig) {
        boolean result = false;
        switch (adConfig.type) {
            case TGAdType3rdPop:
            case TGAdType3rdCP:
                // With no interstitial placement, CP and Pop ads can never show.
                if(!TextUtils.isEmpty(interstitialPlacementId) && Vungle.canPlayAd(interstitialPlacementId)){
                    result = true;
                }
                break;
            case TGAdType3rdAward:
                // Only the default placement is checked here, not the ad flow placements.
                result = Vungle.canPlayAd(vunglePlacementId);
                break;
            default:
                TGSDKUtil.warning(name() + " not support [" + adConfig.scene + "] AD type");
                break;
        }
        return result;
    }

    @Override
    public void setADListener(ITGADListener itgadListener) {
        listener = itgadListener;
    }

    @Override
    public void setRewardVideoADListener(ITGRewardVideoADListener iTGRewardVideoADListener){
        rewardAdListener = iTGRewardVideoADListener;
    }

    @Override
    public void setADMonitorListener(ITGADMonitorListener itgAdMonitorListener) {
        // A null monitor is ignored, while setADListener accepts null.
        if (itgAdMonitorListener != null) {
            monitorListener = itgAdMonitorListener;
        }
    }

    @Override
    public void show(Activity activity, TGSDKAD adsdk, TGSDKADConfig adConfig) {
        switch (adConfig.type) {
            case TGAdType3rdAward:
                // The flow placement comes first, then the default placement, then a show failure.
                TGSDKADFlow.AdFlow currentFlow = checkPrice(adConfig);
                if(currentFlow != null){
                    Vungle.playAd(currentFlow.placement, null, playAdCallback);
                } else if(couldShow(adConfig)) {
                    Vungle.playAd(vunglePlacementId, null, playAdCallback);
                } else {
                    if (listener != null) {
                        listener.onShowFailed(name(), "isAdPlayable is false");
                    }
                }
                break;
            case TGAdType3rdCP:
            case TGAdType3rdPop:
                if(couldShow(adConfig)){
                    Vungle.playAd(interstitialPlacementId, null, playAdCallback);
                } else {
                    if (listener != null) {
                        listener.onShowFailed(name(), "isAdPlayable is false");
                    }
                }
                break;
            default:
                // Every other ad type fails at once.
                TGSDKUtil.debug("I am Vungle, I could to play video ad.");
                if (listener != null) {
                    listener.onShowFailed(name(), "I am Vungle, I could to play video ad.");
                }
                break;
        }
    }

    @Override
    public void back(Activity activity) {
        TGSDKUtil.debug("Vungle back");
    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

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
        // Only logs; nothing is cleared.
        TGSDKUtil.debug(name() + " not support cleanCache");
    }

    /**
     * Repeats Vungle.init with the stored placements and app id and applies consent again. Unlike
     * preload, it does not check Vungle.isInitialized first.
     */
    private void initializeVungleSDK() {
        if (activity != null) {
            Vungle.init(placements, vungleAppId, applicationContext,initCallback);
            //update GDPR consent status to Vungle if users choose
            String gdprConsentStatus = TGSDK.getUserGDPRConsentStatus();
            if(!TextUtils.isEmpty(gdprConsentStatus)){
                if("yes".equalsIgnoreCase(gdprConsentStatus)){
                    Vungle.updateConsentStatus(Vungle.Consent.OPTED_IN);
                } else if("no".equalsIgnoreCase(gdprConsentStatus)){
                    Vungle.updateConsentStatus(Vungle.Consent.OPTED_OUT);
                }
            }

        }
    }
}
