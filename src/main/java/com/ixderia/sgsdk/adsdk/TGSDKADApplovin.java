/*
 * Connects AppLovin rewarded and interstitial ads to the host SDK's ad-network interface and
 * passes load, display, click, completion and reward events to the listeners the host registers.
 * The first preload call builds the AppLovin SDK with the host's consent flags and reads this
 * network's flow list. Each preload call also creates the reward or interstitial objects for the
 * requested type. couldShow, checkPrice, show and reloadAd act only on objects that preload
 * created. A rewarded show prefers the flow placement chosen by the stored show count and falls
 * back to the default reward zone.
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The class is its own load, display, playback, click and reward listener for rewarded ads, while
 * interstitials send load and display events through the two anonymous listener fields declared
 * below.
 */
public class TGSDKADApplovin extends TGSDKADApplovinVersion implements
        AppLovinAdLoadListener, 
        AppLovinAdDisplayListener, 
        AppLovinAdVideoPlaybackListener, 
        AppLovinAdClickListener,
        AppLovinAdRewardListener
{
    /**
     * Each listener stays null until its setter or preload supplies it, and every callback checks
     * for null before using it.
     */
    private ITGADListener listener = null;
    private ITGPreloadListener preloadListener = null;
    private ITGRewardVideoADListener rewardAdListener = null;
    private ITGADMonitorListener monitorListener = null;

    /**
     * Holds the last interstitial delivered to adLoadListener. show hands it to showAndRender and
     * clears it, so couldShow stays false for interstitials until the next load arrives.
     */
    private AppLovinAd appLovinAd;
    private AppLovinInterstitialAdDialog interstitialDialog = null;
    /**
     * Set by an interstitial show and cleared by adDisplayListener's adHidden after it rebuilds
     * the dialog; while it is null, no rebuild happens on hide.
     */
    private Activity activity;
    private AppLovinSdk sdk;
    private String interstitialZoneID;
    private AppLovinIncentivizedInterstitial rewardAd;
    /**
     * Maps a flow placement to its rewarded ad; it is created at most once, in the first rewarded
     * preload that finds flows, with at most one entry.
     */
    private HashMap<String,AppLovinIncentivizedInterstitial> ads = null;
    /**
     * This network's entries from the parent's ad flow; the stored show count is used as the index
     * into it.
     */
    private List<TGSDKADFlow.AdFlow>flows = null;

    @Override
    public String name() {
        return "applovin";
    }

    @Override
    public void init(TGSDKAD parent) {
    }

    @Override
    public String platformId() {
        return "6";
    }

    @Override
    public boolean checkParams(TGSDKAD parent) {
        // Both the SDK key parameter and the AppLovin interstitial activity must be present for
        // the network to count as usable.
        return TGSDKADSDKFactory.checkADSDKParams(this.name(),
                                                  "ApplovinSDKKey") &&
                this.checkADSDK(parent);
    }

    @Override
    public boolean checkADSDK(TGSDKAD parent) {
        return TGSDKADSDKFactory.checkADSDKActivity(this.name(),
                                                    "com.applovin.adview.AppLovinInterstitialActivity");
    }

    @Override
    public void preload(Activity activity, TGSDKAD parent, TGSDKADConfig config, ITGPreloadListener _listener) {
        // A null argument keeps any listener set by an earlier call instead of clearing it.
        if (_listener!=null) {
            preloadListener = _listener;
        }
        String rewardID = parent.getFromSGPROMO("ApplovinRewardZoneID");
        // The zone IDs are read again on every call, but the SDK and flows below are set up only
        // once.
        interstitialZoneID = parent.getFromSGPROMO("ApplovinInterstitialZoneID");

        // Only the first preload initializes the SDK and reads the flows; later calls reuse both,
        // even if parent changes.
        if (sdk==null) {
            String consentStatus = TGSDK.getUserGDPRConsentStatus();
            // Consent is forwarded only when the host has a value: "yes" in any case means
            // consent, and any other non-empty value means no consent.
            if (!TextUtils.isEmpty(consentStatus)) {
                AppLovinPrivacySettings.setHasUserConsent("yes".equalsIgnoreCase(consentStatus), activity);
            }
            consentStatus = TGSDK.getIsAgeRestrictedUser();
            // The age restriction is only ever set to true here; an empty or other value leaves
            // AppLovin's setting as it is.
            if (!TextUtils.isEmpty(consentStatus) && "yes".equalsIgnoreCase(consentStatus)) {
                AppLovinPrivacySettings.setIsAgeRestrictedUser(true, activity);
            }

            String key = parent.getFromSGPROMO("ApplovinSDKKey");
            AppLovinSdkSettings settings = new AppLovinSdkSettings();
            settings.setAutoPreloadSizes("INTER");
            settings.setAutoPreloadTypes("REGULAR,REWARD");
            sdk = AppLovinSdk.getInstance(key, settings, activity);
            sdk.initialize(key, settings, activity);
            // If the flow has no entry under this network's name, flows stays null and rewarded
            // shows use only the default zone.
            if (parent.adflow!=null&&parent.adflow.adflow!=null&&parent.adflow.adflow.containsKey(this.name())) {
                flows = parent.adflow.adflow.get(this.name());
            }
        }
        switch (config.type) {
            case TGAdType3rdAward:
                // The show count selects the flow entry: with a count of 2 and three flow entries,
                // flows.get(2) gets its own ad; with only two entries, ads is still created but
                // stays empty.
                int showADTimes = TGDatabaseHelper.getInstance().getShowADTimes();
                // Because ads is non-null after this first pass, later preloads never build an ad
                // for a newer show count.
                if (flows!=null&&flows.size()>0&&ads==null) {
                    ads = new HashMap<>(1);
                    if (flows.size()>showADTimes) {
                        TGSDKADFlow.AdFlow flow = flows.get(showADTimes); 
                        if (flow!=null&&(ads.get(flow.placement)==null)) {
                            AppLovinIncentivizedInterstitial interstitial = AppLovinIncentivizedInterstitial.create(flow.placement, sdk);
                            interstitial.preload(this);
                            ads.put(flow.placement, interstitial);
                        }

                    }
                }

                // The default reward-zone ad is created once and reused; reloadAd and adHidden
                // only preload it again.
                if (rewardAd==null) {
                    rewardAd = AppLovinIncentivizedInterstitial.create(rewardID, sdk);
                    rewardAd.preload(this);
                }
                break;
            case TGAdType3rdPop:
            case TGAdType3rdCP:
            case TGAdType3rdVideo:
                // Interstitials need a non-empty zone ID, and the load result goes to
                // adLoadListener, which stores it in appLovinAd.
                if (interstitialDialog==null&&!TextUtils.isEmpty(interstitialZoneID)) {
                    interstitialDialog = AppLovinInterstitialAd.create(sdk, activity);
                    interstitialDialog.setAdClickListener(this);
                    // Display events go to the inner adDisplayListener rather than this class's
                    // adDisplayed and adHidden, so closing an interstitial rebuilds the dialog.
                    interstitialDialog.setAdDisplayListener(this.adDisplayListener);
                    interstitialDialog.setAdVideoPlaybackListener(this);
                    sdk.getAdService().loadNextAdForZoneId(interstitialZoneID, adLoadListener);
                }
                break;
            default:
                TGSDKUtil.warning("applovin unknow ad type");
                break;
        }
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
    public void back(Activity activity) {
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
    public void setADListener(ITGADListener _listener) {
        listener = _listener;
    }

    @Override
    public void setRewardVideoADListener(ITGRewardVideoADListener _listener) {
        rewardAdListener = _listener;
    }

    @Override
    public void setADMonitorListener(ITGADMonitorListener _listener) {
        monitorListener = _listener;
    }
    
    @Override
    public boolean couldShow(TGSDKADConfig config) {
        // Starts true and each branch can only clear it, so unknown types are always refused.
        boolean result = true;
        switch (config.type) {
            case TGAdType3rdAward:
                if (rewardAd==null||!rewardAd.isAdReadyToDisplay()) {
                    result = false;
                }
                break;
            case TGAdType3rdPop:
            case TGAdType3rdCP:
            case TGAdType3rdVideo:
                // All three are required: a built dialog, a ready dialog and an ad held from the
                // last load.
                if (interstitialDialog==null||!interstitialDialog.isAdReadyToDisplay()||appLovinAd==null) {
                    result = false;
                }
                break;
            default:
                TGSDKUtil.warning(this.name() + " not support [" + config.scene + "] AD type");
                result = false;
                break;

        }
        return result;
    }
    
    @Override
    public TGSDKADFlow.AdFlow checkPrice(TGSDKADConfig config) {
        // Returns the flow entry only when the entry at the current show count has the requested
        // type and its placement's ad is ready; for example, with a count of 0 and flows[0] a
        // rewarded entry whose ad is loaded, flows[0] is returned, and otherwise the result is
        // null.
        int showADTimes = TGDatabaseHelper.getInstance().getShowADTimes();
        if (flows!=null&&flows.size()>showADTimes&&ads!=null&&ads.size()>0) {
            TGSDKADFlow.AdFlow flow = flows.get(showADTimes);
            if (flow!=null&&flow.type==config.type) {
                AppLovinIncentivizedInterstitial ad = ads.get(flow.placement);
                if (ad!=null&&ad.isAdReadyToDisplay()) {
                    return flow;
                }
            }
        }
        return null;
    }

    @Override
    public void show(Activity activity, TGSDKAD parent, TGSDKADConfig config) {
        switch (config.type) {
            case TGAdType3rdAward:
                // Order of preference: the ready flow ad, then the default reward zone, then a
                // failure report to the listener.
                TGSDKADFlow.AdFlow flow = checkPrice(config);
                if (flow!=null) {
                    // Passing this four times routes this ad's events to the class's own display,
                    // playback, click and reward callbacks.
                    ads.get(flow.placement).show(activity, this, this, this, this);
                }else if(couldShow(config)){
                    rewardAd.show(activity, this, this, this, this);
                }
                else {
                    if (listener!=null) {
                        listener.onShowFailed("","applovin not ready");
                    }
                }
                break;
            case TGAdType3rdPop:
            case TGAdType3rdCP:
            case TGAdType3rdVideo:
                if(couldShow(config)){
                    // Kept so that adDisplayListener's adHidden can build a fresh dialog on this
                    // activity.
                    this.activity = activity;
                    interstitialDialog.showAndRender(appLovinAd);
                    // Clearing the held ad prevents the same ad from being rendered twice.
                    appLovinAd = null;
                } 
                else {
                    if (listener!=null) {
                        listener.onShowFailed("","applovin not ready");
                    }
                }
                break;
        }
    }

    @Override
    public void reloadAd(Activity activity, TGSDKAD parent) {
        // Only ads that are not already ready are preloaded again.
        if (rewardAd!=null&&!rewardAd.isAdReadyToDisplay()) {
            rewardAd.preload(this);
        }
        if (ads!=null&&ads.size()>0) {
            for (AppLovinIncentivizedInterstitial ad:ads.values()) {
                if (ad!=null&&!ad.isAdReadyToDisplay()) {
                    ad.preload(this);
                }
            }
        }
        // A new interstitial is requested even if one is already held; when it arrives,
        // adLoadListener replaces appLovinAd.
        if (interstitialDialog!=null&&sdk!=null&&!TextUtils.isEmpty(interstitialZoneID)) {
            sdk.getAdService().loadNextAdForZoneId(interstitialZoneID, adLoadListener);
        }
    }

    @Override
    public void cleanCache() {
        TGSDKUtil.debug(this.name() + " not support cleanCache");
    }

    @Override
    public void adClicked(AppLovinAd appLovinAd) {
        TGSDKUtil.debug("applovin onADClick");
        if(listener!=null){
            listener.onADClick(this.name());
        }
    }

    @Override
    public void adDisplayed(AppLovinAd appLovinAd) {
        TGSDKUtil.debug("applovin onShowSuccess");
        if(listener!=null){
            listener.onShowSuccess(this.name());
        }
    }

    @Override
    public void adHidden(AppLovinAd appLovinAd) {
        // Pre-load the reward ads that were used up
        if (ads!=null&&ads.size()>0) {
            for (AppLovinIncentivizedInterstitial interstitial:ads.values()) {
                if (interstitial!=null&&!interstitial.isAdReadyToDisplay()) {
                    interstitial.preload(this);
                }
            }
        }
        TGSDKUtil.debug("applovin onADClose");
        if(listener!=null){
            listener.onADClose(this.name());
        }
    }

    /**
     * Display callbacks for interstitials only; on hide it reports both completion and close.
     */
    private AppLovinAdDisplayListener adDisplayListener = new AppLovinAdDisplayListener() {
        @Override 
        public void adDisplayed(AppLovinAd appLovinAd) {
            TGSDKUtil.debug("applovin onShowSuccess");
            if(listener!=null){
                listener.onShowSuccess(name());
            }
        }

        @Override
        public void adHidden(AppLovinAd appLovinAd) {
            // Pre-load next ad
            if(interstitialDialog!= null && sdk != null && !TextUtils.isEmpty(interstitialZoneID) && activity != null){
                interstitialDialog = AppLovinInterstitialAd.create(sdk, activity);
                interstitialDialog.setAdClickListener(TGSDKADApplovin.this);
                interstitialDialog.setAdDisplayListener(TGSDKADApplovin.this.adDisplayListener);
                interstitialDialog.setAdVideoPlaybackListener(TGSDKADApplovin.this);
                sdk.getAdService().loadNextAdForZoneId(interstitialZoneID, adLoadListener);
                activity = null;
            }

            TGSDKUtil.debug("applovin onADClose");
            if (listener != null){
                listener.onADComplete(name());
                listener.onADClose(name());
            }
        }
    };

    @Override
    public void userRewardVerified(AppLovinAd ad, Map response) {
        TGSDKUtil.debug("applovin onADAwardSuccess : applovin");
        if(rewardAdListener!=null){
            rewardAdListener.onADAwardSuccess(this.name());
        }
        if (monitorListener!=null) {
            monitorListener.onADAward(true, this.name());
        }
    }

    @Override
    public void userOverQuota(AppLovinAd ad, Map response) {
        TGSDKUtil.debug("applovin onADAwardFailed : userOverQuota");
        if(rewardAdListener!=null){
            rewardAdListener.onADAwardFailed(this.name(), "userOverQuota");
        }
        if(monitorListener != null){
            monitorListener.onADAward(false, this.name());
        }
    }

    @Override
    public void userRewardRejected(AppLovinAd ad, Map response) {
        TGSDKUtil.debug("applovin onADAwardFailed : userReqardRejected");
        if(rewardAdListener!=null){
            rewardAdListener.onADAwardFailed(this.name(), "userRewardRejected");
        }
        if (monitorListener != null) {
            monitorListener.onADAward(false, this.name());
        }
    }

    @Override
    public void userDeclinedToViewAd(AppLovinAd ad) {
        TGSDKUtil.debug("applovin onADAwardFailed : userDeclinedToViewAd");
        if(rewardAdListener!=null){
            rewardAdListener.onADAwardFailed(this.name(), "userDeclinedToViewAd");
        }
        if (monitorListener != null) {
            monitorListener.onADAward(false, this.name());
        }
    }

    @Override
    public void validationRequestFailed(AppLovinAd ad, int errorCode) {
        TGSDKUtil.debug("applovin onADAwardFailed : validationRequestFailed");
        if(rewardAdListener!=null){
            rewardAdListener.onADAwardFailed(this.name(), "validationRequestFailed : " + errorCode);
        }
        if(monitorListener!=null){
            monitorListener.onADAward(false, this.name());
        }
    }

    /**
     * Loads for the interstitial zone land here, storing the ad for show and reporting it as a CP
     * load.
     */
    private AppLovinAdLoadListener adLoadListener = new AppLovinAdLoadListener() {
        @Override
        public void adReceived(AppLovinAd ad) {
            appLovinAd = ad;
            TGSDKUtil.debug("applovin onVideoADLoaded: " + ad.getAdIdNumber());
            if(preloadListener!=null){
                preloadListener.onCPADLoaded(TGSDKADApplovin.this.name());
            }
        }

        @Override
        public void failedToReceiveAd(int errorCode) {
            TGSDKUtil.debug("applovin failedToReceiveAd : " + errorCode);
            if(monitorListener!=null){
                monitorListener.onADFetchFailed(TGSDKADApplovin.this.name(), "applovin failedToReceiveAd : " + errorCode);
            }
        }
    };

    @Override
    public void adReceived(AppLovinAd appLovinAd) {
        TGSDKUtil.debug("applovin onVideoADLoaded: " + appLovinAd.getAdIdNumber());
        if(preloadListener!=null){
            // With flow ads present, one onVideoADLoaded is sent for each ready flow ad, so
            // nothing is reported if none is ready, even when this load came from the default
            // zone.
            if (ads!=null&&ads.size()>0) {
                for (AppLovinIncentivizedInterstitial ad:ads.values()) {
                    if (ad!=null&&ad.isAdReadyToDisplay()) {
                        preloadListener.onVideoADLoaded(this.name());
                    }
                }
            } else {
                // Without flow ads only the default reward zone loads.
                preloadListener.onVideoADLoaded(this.name());
            }
        }
        
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        TGSDKUtil.debug("applovin failedToReceiveAd : " + errorCode);
        if(monitorListener!=null){
            monitorListener.onADFetchFailed(this.name(), "applovin failedToReceiveAd : " + errorCode);
        }
    }

    @Override
    public void videoPlaybackBegan(AppLovinAd appLovinAd) {
        TGSDKUtil.debug("applovin videoPlaybackBegan");
    }

    @Override
    public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
        TGSDKUtil.debug("applovin onADComplete");
        if(listener!=null){
            listener.onADComplete(this.name());
        }
    }
}
