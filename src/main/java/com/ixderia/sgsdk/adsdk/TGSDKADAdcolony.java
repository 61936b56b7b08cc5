/*
 * Adapts the AdColony ad SDK to the TGSDK ad interface and serves three zones: rewarded,
 * interstitial (used for both the CP and Pop types) and plain video. preload configures AdColony
 * once, from promo settings and the GDPR status, then requests an ad for each configured zone.
 * reloadAd refills missing or expired zones, and runs on every onResume. One shared interstitial
 * listener routes each filled ad into rewardAD, videoAD or interstitialAD by comparing zone IDs,
 * so couldShow and show only succeed after a fill has arrived. The reward listener sets
 * couldReward, which show clears and onClosed reads to report the award result.
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADFlow;

public class TGSDKADAdcolony extends TGSDKADAdcolonyVersion {

    private ITGADListener listener = null;
    private ITGPreloadListener preloadListener = null;
    private ITGRewardVideoADListener rewardAdListener = null;
    private ITGADMonitorListener monitorListener = null;

    /**
     * Zone IDs are read in preload from promo settings and stay null until then; an empty or null
     * ID disables that zone in reloadAd. They are also how interstitialListener tells fills apart,
     * so two zones sharing one ID would always match the incentivized branch first.
     */
    private String incentivizedZoneId = null;
    private String interstitialZoneId = null;
    private String videoZoneId = null;

    /**
     * Latest filled ad per zone, set only in onRequestFilled; null or expired means that zone
     * can't show.
     */
    private AdColonyInterstitial rewardAD;
    private AdColonyInterstitial interstitialAD;
    private AdColonyInterstitial videoAD;
    private AdColonyAdOptions adOptions;
    /**
     * Set by the reward listener, cleared at the start of each show and read in onClosed, so an
     * award counts only if AdColony granted it between show and close.
     */
    private boolean couldReward = false;
    /**
     * Guards preload's one-time setup. It is set before the Play Services check, so if that check
     * fails or throws, later preload calls do nothing and AdColony is never configured.
     */
    private boolean hasInited = false;

    /**
     * Detects the Play Services ads library by loading one of its classes through this class's
     * loader; when it is missing this logs a warning and returns false instead of throwing.
     */
    private boolean checkGMS() {
        boolean foundGms = false;
        ClassLoader classLoader = this.getClass().getClassLoader();
        try {
            classLoader.loadClass("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            foundGms = true;
        } catch (ClassNotFoundException e) {
            TGSDKUtil.warning("AdColony require Google Play Service Library to run");
        }
        return foundGms;
    }

    @Override
    public String name() {
        return "adcolony";
    }

    @Override
    public String platformId() {
        return "4";
    }

    @Override
    public boolean checkADSDK(TGSDKAD tgsdkad) {
        // Short-circuit: the library check runs first, and both AdColony activities must also be
        // declared.
        return checkGMS()
                && TGSDKADSDKFactory.checkADSDKActivity(name(), "com.adcolony.sdk.AdColonyInterstitialActivity")
                && TGSDKADSDKFactory.checkADSDKActivity(name(), "com.adcolony.sdk.AdColonyAdViewActivity");
    }

    @Override
    public boolean checkParams(TGSDKAD tgsdkad) {
        // Only the app ID and incentivized zone ID are required; interstitial and video zone IDs
        // are optional.
        return TGSDKADSDKFactory.checkADSDKParams(name(), "AdcolonyAppId")
                && TGSDKADSDKFactory.checkADSDKParams(name(), "AdcolonyIncentivizedZoneId")
                && this.checkADSDK(tgsdkad);
    }

    @Override
    public void init(TGSDKAD tgsdkad) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        // Refills consumed or expired ads on each resume; before preload has run the zone IDs are
        // null, so nothing is requested.
        this.reloadAd(activity, null);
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
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void back(Activity activity) {

    }

    @Override
    public void cleanCache() {
        TGSDKUtil.debug(name() + " not support cleanCache");
    }

    @Override
    public void preload(Activity activity, TGSDKAD tgsdkad, TGSDKADConfig config, ITGPreloadListener listener) {
        // A null listener keeps the one registered earlier, so later preload calls can't clear it.
        if (listener != null) {
            this.preloadListener = listener;
        }
        if (!hasInited) {
            hasInited = true;
            try {
                GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
                // Skips configuration when Play Services isn't usable on the device; hasInited is
                // already true, so no retry happens.
                if (googleApiAvailability.isGooglePlayServicesAvailable(activity) != ConnectionResult.SUCCESS) {
                    return ;
                }
            } catch (Throwable throwable) {
                return ;
            }
            final String appId = tgsdkad.getFromSGPROMO("AdcolonyAppId");
            interstitialZoneId = tgsdkad.getFromSGPROMO("AdcolonyInterstitialZoneId");
            incentivizedZoneId = tgsdkad.getFromSGPROMO("AdcolonyIncentivizedZoneId");
            videoZoneId = tgsdkad.getFromSGPROMO("AdcolonyVideoZoneId");

            AdColonyAppOptions appOptions = new AdColonyAppOptions()
                    .setAppVersion(version())
                    .setUserID(TGSDK.getInstance().tgid);
            // Any non-empty status marks GDPR as required; only exactly "yes" gives consent string
            // "1", any other value such as "no" gives "0", and an empty status leaves GDPR unset.
            String status = TGSDK.getUserGDPRConsentStatus();
            if (!TextUtils.isEmpty(status)) {
                appOptions.setGDPRRequired(true);
                if ("yes".equals(status)) {
                    appOptions.setGDPRConsentString("1");
                } else {
                    appOptions.setGDPRConsentString("0");
                }
            }
            // Passes only the zone IDs that are set, always with the incentivized one: e.g.
            // interstitial "z1" set and video empty picks the call with incentivized and "z1".
            if (!TextUtils.isEmpty(interstitialZoneId) && !TextUtils.isEmpty(videoZoneId)) {
                AdColony.configure(activity, appOptions, appId, incentivizedZoneId, interstitialZoneId, videoZoneId);
            } else if (!TextUtils.isEmpty(interstitialZoneId)) {
                AdColony.configure(activity, appOptions, appId, incentivizedZoneId, interstitialZoneId);
            } else if (!TextUtils.isEmpty(videoZoneId)) {
                AdColony.configure(activity, appOptions, appId, incentivizedZoneId, videoZoneId);
            } else {
                AdColony.configure(activity, appOptions, appId, incentivizedZoneId);
            }
            String enableConfirmationDialog = tgsdkad.getFromSGPROMO("AdcolonyEnableConfirmationDialog");
            String enableResultsDialog = tgsdkad.getFromSGPROMO("AdcolonyEnableResultsDialog");
            // Each dialog is enabled only by a case-insensitive "yes"; null or any other value
            // disables it.
            adOptions = new AdColonyAdOptions()
                    .enableConfirmationDialog(enableConfirmationDialog != null && "yes".equalsIgnoreCase(enableConfirmationDialog))
                    .enableResultsDialog(enableResultsDialog != null && "yes".equalsIgnoreCase(enableResultsDialog));
            // Registered before any request so rewards from these ads reach couldReward.
            AdColony.setRewardListener(rewardListener);
            this.reloadAd(activity, tgsdkad);
        }
    }

    @Override
    public void show(Activity activity, TGSDKAD tgsdkad, TGSDKADConfig config) {
        // When the slot isn't ready, only the ad listener hears of it, through onShowFailed.
        if (!couldShow(config)) {
            if (listener != null) {
                listener.onShowFailed(name(), "not ready");
            }
        } else {
            // Reset before showing so a reward from an earlier ad can't carry over to this one.
            couldReward = false;
            // CP and Pop share the interstitial zone; other types reach default, though couldShow
            // already rejects them.
            switch (config.type) {
                case TGAdType3rdVideo: {
                    videoAD.show();
                }
                break;
                case TGAdType3rdCP:
                case TGAdType3rdPop:{
                    interstitialAD.show();
                }
                break;
                case TGAdType3rdAward: {
                    rewardAD.show();
                }
                break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean couldShow(TGSDKADConfig config) {
        // Stays true only when the slot for the type holds an unexpired ad; unsupported types log
        // a warning naming the scene.
        boolean result = true;
        switch (config.type) {
            case TGAdType3rdVideo: {
                if (videoAD == null || videoAD.isExpired()) {
                    result = false;
                }
            }
            break;
            case TGAdType3rdCP:
            case TGAdType3rdPop:{
                if (interstitialAD == null || interstitialAD.isExpired()) {
                    result = false;
                }
            }
            break;
            case TGAdType3rdAward: {
                if (rewardAD == null || rewardAD.isExpired()) {
                    result = false;
                }
            }
            break;
            default: {
                TGSDKUtil.warning(name() + " not support [" +config.scene + "] AD type");
                result = false;
                break;
            }
        }
        return result;
    }

    @Override
    public void reloadAd(Activity activity, TGSDKAD tgsdkad) {
        // Each configured zone is requested only if its slot is empty or expired. All three
        // requests share interstitialListener and adOptions, and their fills arrive
        // asynchronously.
        if (!TextUtils.isEmpty(interstitialZoneId)) {
            if (interstitialAD == null || interstitialAD.isExpired()) {
                AdColony.requestInterstitial(interstitialZoneId, interstitialListener, adOptions);
            }
        }
        if (!TextUtils.isEmpty(videoZoneId)){
            if (videoAD == null || videoAD.isExpired()) {
                AdColony.requestInterstitial(videoZoneId, interstitialListener, adOptions);
            }
        }
        if (!TextUtils.isEmpty(incentivizedZoneId)) {
            if (rewardAD == null || rewardAD.isExpired()) {
                AdColony.requestInterstitial(incentivizedZoneId, interstitialListener, adOptions);
            }
        }
    }

    @Override
    public TGSDKADFlow.AdFlow checkPrice(TGSDKADConfig config) {
        return null;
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
        this.monitorListener = listener;
    }

    /**
     * One listener serves every zone, so each callback keys on ad.getZoneID().
     */
    private AdColonyInterstitialListener interstitialListener = new AdColonyInterstitialListener() {
        @Override
        public void onRequestFilled(AdColonyInterstitial ad) {
            TGSDKUtil.debug("Adcolony onRequestFilled " + ad.getZoneID());
            // Stores the fill in the slot of its zone; an ID matching no configured zone is
            // dropped.
            if (ad.getZoneID().equals(incentivizedZoneId)) {
                rewardAD = ad;
            } else if (ad.getZoneID().equals(videoZoneId)) {
                videoAD = ad;
            } else if (ad.getZoneID().equals(interstitialZoneId)){
                interstitialAD = ad;
            }
            // Rewarded and video fills are both reported as video loads, and interstitial fills as
            // CP loads.
            if (preloadListener != null) {
                if (ad.getZoneID().equals(incentivizedZoneId)) {
                    preloadListener.onVideoADLoaded(name());
                } else if (ad.getZoneID().equals(videoZoneId)){
                    preloadListener.onVideoADLoaded(name());
                } else if (ad.getZoneID().equals(interstitialZoneId)){
                    preloadListener.onCPADLoaded(name());
                }
            }
        }

        @Override
        public void onRequestNotFilled(AdColonyZone zone) {
            TGSDKUtil.warning("Adcolony onRequestNotFilled " + zone.getZoneID());
            // A no-fill goes only to the monitor listener with the zone ID, and is not retried
            // here.
            if (monitorListener != null) {
                monitorListener.onADFetchFailed(name(), zone.getZoneID());
            }
        }

        @Override
        public void onOpened(AdColonyInterstitial ad) {
            TGSDKUtil.debug("Adcolony onOpened " + ad.getZoneID());
            if (listener != null) {
                listener.onShowSuccess(name());
            }
        }

        @Override
        public void onExpiring(AdColonyInterstitial ad) {
            TGSDKUtil.warning("Adcolony onExpiring " + ad.getZoneID());
            // Requests a replacement for the expiring zone; the new fill overwrites the slot in
            // onRequestFilled.
            AdColony.requestInterstitial(ad.getZoneID(), interstitialListener, adOptions);
        }

        @Override
        public void onLeftApplication(AdColonyInterstitial ad) {
            TGSDKUtil.debug("Adcolony onLeftApplication " + ad.getZoneID());
        }

        @Override
        public void onClicked(AdColonyInterstitial ad) {
            TGSDKUtil.debug("Adcolony onClicked " + ad.getZoneID());
            if (listener != null) {
                listener.onADClick(name());
            }
        }

        @Override
        public void onClosed(AdColonyInterstitial ad) {
            TGSDKUtil.debug("Adcolony onClosed " + ad.getZoneID());
            // A closed ad is re-requested here only when it reports expired; otherwise refilling
            // waits for onExpiring or reloadAd.
            if (ad.isExpired()) {
                AdColony.requestInterstitial(ad.getZoneID(), interstitialListener, adOptions);
            }

            // Award reporting applies only to the incentivized zone. For example, closing before
            // onReward fired reports failure with "couldReward is false".
            if (rewardAdListener != null && ad.getZoneID().equals(incentivizedZoneId)) {
                if (couldReward) {
                    rewardAdListener.onADAwardSuccess(name());
                } else {
                    rewardAdListener.onADAwardFailed(name(), "couldReward is false");
                }
            }

            if (monitorListener != null && ad.getZoneID().equals(incentivizedZoneId)) {
                if (couldReward) {
                    monitorListener.onADAward(true, name());
                } else {
                    monitorListener.onADAward(false, name());
                }
            }
            if (listener != null) {
                // Completion is reported for the video and rewarded zones but not the interstitial
                // one, always before onADClose.
                if (ad.getZoneID().equals(videoZoneId) || ad.getZoneID().equals(incentivizedZoneId)) {
                    listener.onADComplete(name());
                }
                listener.onADClose(name());
            }
        }

        @Override
        public void onAudioStarted(AdColonyInterstitial ad) {
            TGSDKUtil.debug("Adcolony onAudioStarted " + ad.getZoneID());
        }

        @Override
        public void onAudioStopped(AdColonyInterstitial ad) {
            TGSDKUtil.debug("Adcolony onAudioStopped " + ad.getZoneID());
        }

        @Override
        public void onIAPEvent(AdColonyInterstitial ad, String productId, int engagementType) {
            TGSDKUtil.debug("Adcolony onIAPEvent " + ad.getZoneID() + ", " + productId + ", " + engagementType);
        }
    };

    /**
     * Only flips couldReward; the result is delivered later, when onClosed fires for the
     * incentivized zone.
     */
    private AdColonyRewardListener rewardListener = new AdColonyRewardListener() {
        @Override
        public void onReward(AdColonyReward reward) {
            TGSDKUtil.debug("Adcolony onReward " + reward.getZoneID());
            couldReward = true;
        }
    };
}
