/*
 * Adapts the Mobvista SDK to the ITGSDKAD adapter contract for rewarded video (Award type) only.
 * The first preload builds the MobVistaSDK instance, applies debug and GDPR settings before init,
 * and an Award preload then creates and loads one MVRewardVideoHandler with this object as its
 * listener. reloadAd reloads handlers that are not ready, and show picks the handler and the
 * reward id. The RewardVideoListener callbacks at the end pass load, show, click and close results
 * on to the TGSDK listeners.
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.mobvista.msdk.MobVistaConstans;
import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.MVRewardVideoHandler;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.mobvista.msdk.out.RewardVideoListener;
import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADFlow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own RewardVideoListener, so the handler created in preload reports back to the
 * callback methods in this class.
 */
public class TGSDKADMobvista extends TGSDKADMobvistaVersion implements RewardVideoListener {

    /**
     * The setters ignore null, so once a listener is set it cannot be cleared through them.
     */
    private ITGADListener adListener = null;

    private ITGPreloadListener preloadListener = null;

    private ITGRewardVideoADListener rewardAdListener = null;

    private ITGADMonitorListener monitorListener = null;


    /**
     * all ADs handler
     */
    HashMap<String, MVRewardVideoHandler> ads;

    /**
     * Single handler, created and loaded on the first Award preload and reloaded by reloadAd. It
     * is used whenever no price flow applies.
     */
    private MVRewardVideoHandler mvRewardVideoHandler;

    private List<TGSDKADFlow.AdFlow> adFlows;

    /**
     * Null until the first preload; that null check makes SDK setup run once per adapter instance.
     */
    MobVistaSDK sdk;

    @Override
    public void init(TGSDKAD sdk) {

    }

    @Override
    public boolean checkParams(TGSDKAD sdk) {
        // App id, app key and unit id must all be configured, and the reward activity declared; &&
        // stops at the first missing item.
        return TGSDKADSDKFactory.checkADSDKParams(name(), "MobvistaAppId")
                && TGSDKADSDKFactory.checkADSDKParams(name(), "MobvistaAppKey")
                && TGSDKADSDKFactory.checkADSDKParams(name(), "MobvistaUnitId")
                && checkADSDK(sdk);
    }

    @Override
    public boolean checkADSDK(TGSDKAD sdk) {
        return TGSDKADSDKFactory.checkADSDKActivity(name(), "com.mobvista.msdk.reward.player.MVRewardVideoActivity");
    }

    @Override
    public String name() {
        return "mobvista";
    }

    @Override
    public String platformId() {
        return "18";
    }

    @Override
    public void preload(Activity activity, TGSDKAD sdk, TGSDKADConfig config, ITGPreloadListener listener) {
        // A null listener keeps the earlier preload listener instead of clearing it.
        if (listener != null) {
            preloadListener = listener;
        }

        if (null == this.sdk) {
            // These are static flags on MobVistaConstans, so they apply to the whole process;
            // DEBUG is only ever switched on here, never off.
            MobVistaConstans.IS_DOWANLOAD_FINSH_PLAY = false;
            if (TGSDK.getInstance().debugEnv) {
                MobVistaConstans.DEBUG = true;
            }
            this.sdk = MobVistaSDKFactory.getMobVistaSDK();

            // Example: a status of "NO" or "no" makes the authority_all_info call with 1, while
            // "yes" or an empty status leaves the settings alone.
            String consentStatus = TGSDK.getUserGDPRConsentStatus();

            if (!TextUtils.isEmpty(consentStatus)) {

                if ("no".equalsIgnoreCase(consentStatus)) {// user has a right to reject ad tracking
                    this.sdk.setUserPrivateInfoType(activity, "authority_all_info", 1);
                }

                //else sdk default behavior

            }
            // The parameter sdk is the TGSDKAD config source and this.sdk is the Mobvista SDK; the
            // app id and key from the first go into the map passed to init on the second.
            Map<String, String> map = this.sdk.getMVConfigurationMap(sdk.getFromSGPROMO("MobvistaAppId"), sdk.getFromSGPROMO("MobvistaAppKey"));
            this.sdk.init(map, activity);
        }

        switch (config.type) {
            case TGAdType3rdAward: {

                String unitId = sdk.getFromSGPROMO("MobvistaUnitId");
                // Only the first Award preload creates and loads a handler; later calls, even with
                // another unit id, reuse it, and a failed load is tried again only through
                // reloadAd.
                if (null == mvRewardVideoHandler) {
                    mvRewardVideoHandler = new MVRewardVideoHandler(activity, unitId);
                    mvRewardVideoHandler.setRewardVideoListener(this);
                    mvRewardVideoHandler.load();
                }
            }
            break;
        }

    }

    /**
     * reload ad.
     */
    @Override
    public void reloadAd(Activity act, TGSDKAD sdk) {

        // Reloads the single handler from preload and the handlers in ads that are not ready.
        if (null != mvRewardVideoHandler && !mvRewardVideoHandler.isReady()) {
            mvRewardVideoHandler.load();
        }
        // ads is checked for null and emptiness before the loop, and null entries in the map are
        // skipped.
        if (null != ads && ads.size() > 0) {
            for (MVRewardVideoHandler mvhandler : ads.values()) {
                if (null != mvhandler && !mvhandler.isReady()) {
                    mvhandler.load();
                }
            }
        }
    }

    @Override
    public TGSDKADFlow.AdFlow checkPrice(TGSDKADConfig config) {

        // Because no flow is returned, show always takes the single-handler path.
        return null;
    }

    @Override
    public boolean couldShow(TGSDKADConfig config) {
        boolean couldshow = false;
        switch (config.type) {
            case TGAdType3rdAward: {
                // Only the single handler from preload is checked; handlers in ads are not
                // consulted here.
                if (null != mvRewardVideoHandler && mvRewardVideoHandler.isReady()) {
                    couldshow = true;
                }
            }
            break;

            default:
                TGSDKUtil.warning(name() + " not support [" + config.scene + "] AD type");
                break;
        }
        return couldshow;
    }

    @Override
    public void setADListener(ITGADListener listener) {
        if (listener != null) {
            adListener = listener;
        }
    }

    @Override
    public void setRewardVideoADListener(ITGRewardVideoADListener listener) {
        if (listener != null) {
            rewardAdListener = listener;
        }
    }

    @Override
    public void setADMonitorListener(ITGADMonitorListener listener) {
        if (listener != null) {
            monitorListener = listener;
        }
    }

    @Override
    public void show(Activity activity, TGSDKAD sdk, TGSDKADConfig config) {
        switch (config.type) {
            case TGAdType3rdAward: {

                // The reward id falls back to "1" when the MobvistaRewardId parameter is empty.
                String rewardid = sdk.getFromSGPROMO("MobvistaRewardId");

                TGSDKADFlow.AdFlow adFlow = checkPrice(config);
                // A handler from ads is used only when a flow exists and its placement maps to a
                // handler; otherwise the couldShow check guards the single handler.
                if (adFlow == null || null == ads.get(adFlow.placement)) {
                    if (couldShow(config)) {

                        mvRewardVideoHandler.show(
                                TextUtils.isEmpty(rewardid) ? "1" : rewardid);

                    } else {
                        if (adListener != null) {
                            adListener.onShowFailed(name(), "CouldShow return false");
                        }
                    }
                } else {
                    MVRewardVideoHandler mvhandler = ads.get(adFlow.placement);
                    // Unlike the other branch, this one makes no couldShow check and sends no
                    // failure report.
                    mvhandler.show(TextUtils.isEmpty(rewardid) ? "1" : rewardid);
                }

            }
            break;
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

        // Only logs; this adapter has nothing to clear.
        TGSDKUtil.debug(name() + " not support cleanCache");

    }

    @Override
    public void onVideoLoadSuccess(String s) {
        TGSDKUtil.debug("Mobvista onVideoLoadSuccess: " + s);
        if (preloadListener != null) {
            // Every successful load, including those started by reloadAd, is reported as a video
            // load.
            preloadListener.onVideoADLoaded(name());
        }
    }

    @Override
    public void onVideoLoadFail(String s) {
        TGSDKUtil.debug("Mobvista onVideoLoadFail: " + s);
        if(monitorListener != null) {
            // The SDK's failure text in s is only logged; the monitor gets the fixed string
            // onVideoLoadFail.
            monitorListener.onADFetchFailed(name(), "onVideoLoadFail");
        }
    }

    @Override
    public void onAdShow() {
        TGSDKUtil.debug("Mobvista onAdShow");
        if (adListener != null) {
            adListener.onShowSuccess(name());
        }

    }

    @Override
    public void onAdClose(boolean isCompleteView, String reason, float rate) {
        // Example: isCompleteView false sends onADAwardFailed, onADAward(false), onADSkip and
        // onADClose in that order, while true sends award success, onADAward(true), onADComplete
        // and onADClose. The monitor hears the award outcome only when a reward listener is set,
        // but hears the skip either way.
        TGSDKUtil.debug("Mobvistar onAdClose(" + isCompleteView + ", " + reason + ", " + rate + ")");
        if (rewardAdListener != null) {
            if (isCompleteView) {
                rewardAdListener.onADAwardSuccess(name());

                if (monitorListener != null) {
                    monitorListener.onADAward(true, name());
                }
            } else {
                rewardAdListener.onADAwardFailed(name(), "isCompleteView is false");

                if (monitorListener != null) {
                    monitorListener.onADAward(false, name());
                }
            }
        }

        if (monitorListener != null) {
            if (!isCompleteView) {
                monitorListener.onADSkip(name());
            }
        }

        if (adListener != null) {
            if (isCompleteView) {
                adListener.onADComplete(name());
            }
            adListener.onADClose(name());
        }
    }

    @Override
    public void onShowFail(String s) {
        TGSDKUtil.debug("Mobvista onShowFail(" + s + ")");
        if (null != adListener) {
            // The SDK's message is passed on as the failure reason.
            adListener.onShowFailed(name(), s);
        }
    }

    @Override
    public void onVideoAdClicked(String s) {
        TGSDKUtil.debug("Mobvista onVideoAdClicked(" +s + ")");
        if (adListener != null) {
            adListener.onADClick(name());
        }
    }

}
