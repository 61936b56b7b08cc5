/*
 * Connects the GarleNo ad SDK to the TGSDK ad interface for interstitial, interstitial video and
 * rewarded video units. The first preload starts the SDK with the app token and the consent flags.
 * Each preload then creates one ad object per type, attaches that type's listener and loads it.
 * couldShow and show check that an ad is ready and play it, and three SDK listener objects turn
 * SDK callbacks into calls on the TGSDK listeners registered through the setters. When an ad ends,
 * its object reloads itself, and for rewarded video the flags reset by show make sure the award is
 * reported once per show.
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
import com.garleno.sdk.YAErrorCode;
import com.garleno.sdk.GarleNo;
import com.garleno.sdk.ads.YAInterstitialAd;
import com.garleno.sdk.ads.YAInterstitialVideoAd;
import com.garleno.sdk.ads.YARewardedVideoAd;

/**
 * Garleno SDK
 */
public class TGSDKADGarleno extends TGSDKADGarlenoVersion {
	
	// garleno sdk -------------------------------------------------------
	// interstitial
	private YAInterstitialAd interstitialAd;
	//video
	private YAInterstitialVideoAd interstitialVideoAd;
	// reward
    private YARewardedVideoAd rewardedVideoAd;
    // end -------------------------------------------------------------
	
	private ITGADListener listener = null;
	/**
	 * Receives load successes only; load failures go to monitorListener instead, so a preload
	 * caller never hears of a failed fetch through this listener.
	 */
	private ITGPreloadListener preloadListener = null;
	private ITGRewardVideoADListener rewardAdListener = null;
	/**
	 * Gets fetch failures, skips and the award outcome (true or false) for rewarded shows.
	 */
	private ITGADMonitorListener monitorListener = null;
	
	/**
	 * Maps a GarleNo error code to a fixed label for log and failure messages; any constant not
	 * listed here becomes "unknow".
	 */
	private String getYaErrorByCode(YAErrorCode code) {
		String errorCodeStr = "";
		
		// Switching on a null code throws NullPointerException, so this relies on the SDK always
		// passing a constant to its failure callbacks.
		switch (code) {
        	case NO_LOAD:
        		errorCodeStr = "NO_LOAD";
        		break;
        	case NO_FILL:
        		errorCodeStr = "NO_FILL";
        		break;
        	case INVALID_TOKEN:
        		errorCodeStr = "INVALID_TOKEN";
        		break;
        	case AD_UNIT_INACTIVE:
        		errorCodeStr = "AD_UNIT_INACTIVE";
        		break;
        	case WARMING_UP:
        		errorCodeStr = "WARMING_UP";
        		break;
        	case SERVER_ERROR:
        		errorCodeStr = "SERVER_ERROR";
        		break;
        	case PRELOAD_ERROR:
        		errorCodeStr = "PRELOAD_ERROR";
        		break;
        	case AD_IS_ALREADY_SHOWING:
        		errorCodeStr = "AD_IS_ALREADY_SHOWING";
        		break;
        	case PLAYBACK_ERROR:
        		errorCodeStr = "PLAYBACK_ERROR";
        		break;
        	case OTHER:
        		errorCodeStr = "OTHER";
        		break;
        	default:
        		errorCodeStr = "unknow";
        		break;
		}
		
		return errorCodeStr;
	}
	
	/**
	 * Interstitial callbacks: start becomes show success, end becomes reload then close, and a
	 * load success is reported as a CP ad; the card and left-application events are only logged.
	 */
	private YAInterstitialAd.InterstitialAdListener interstitialAdListener = new YAInterstitialAd.InterstitialAdListener() {
        @Override
        public void onAdLeftApplication(String s) {
        	TGSDKUtil.debug("Yoappi InterstitialAdListener onAdLeftApplication: " + s);
        }
        
        @Override
        public void onAdStarted(String s) {
        	TGSDKUtil.debug("Garleno InterstitialAdListener onAdStarted: " + s);
        	if (listener != null) listener.onShowSuccess(name());
        }
        
        @Override
        public void onAdEnded(String s) {
        	TGSDKUtil.debug("Garleno InterstitialAdListener onAdEnded: " + s);
        	// The same object reloads here, so the next show can find a fresh ad without another
        	// preload; it runs before onADClose so the load is already under way when the caller
        	// reacts to the close.
        	if (interstitialAd != null) interstitialAd.load();
        	if (listener != null) listener.onADClose(name());
        } 
        
        @Override
        public void onAdClick(String s) {
        	TGSDKUtil.debug("Yoappi InterstitialAdListener onAdClick: " + s);
        	if (listener != null) listener.onADClick(name());
        }
        
        @Override
        public void onLoadSuccess(String s) {
        	TGSDKUtil.debug("Yoappi InterstitialAdListener onLoadSuccess: " + s);
        	// Interstitial loads are reported as onCPADLoaded, while both video types report
        	// onVideoADLoaded.
        	if (preloadListener != null) preloadListener.onCPADLoaded(name());
        }
        
        @Override
        public void onLoadFailure(String s, YAErrorCode yaErrorCode, Exception e) {
        	// Example: NO_FILL with a null exception gives "NO_FILL : ", with nothing after the
        	// separator.
        	String errMsg = getYaErrorByCode(yaErrorCode) + " : " + ((e != null) ? e.getLocalizedMessage() : "");
        	TGSDKUtil.debug("Garleno InterstitialAdListener onLoadFailure: " + errMsg);
        	if (monitorListener != null) monitorListener.onADFetchFailed(name(), errMsg);
        }
        
        @Override
        public void onShowFailure(String s, YAErrorCode yaErrorCode, Exception e) {
        	String errMsg = getYaErrorByCode(yaErrorCode) + " : " + ((e != null) ? e.getLocalizedMessage() : "");
        	TGSDKUtil.debug("Garleno InterstitialAdListener onShowFailure: " + errMsg);
        	if (listener != null) listener.onShowFailed(name(), errMsg);
        }
        
        @Override
        public void onCardShow(String s) {
        	TGSDKUtil.debug("Yoappi InterstitialAdListener onCardShow: " + s);
        }
        
        @Override
        public void onCardClose(String s) {
        	TGSDKUtil.debug("Yoappi InterstitialAdListener onCardClose: " + s);
        }
    };
    
    /**
     * Interstitial video callbacks follow the same mapping as the interstitial ones, and also
     * report video end as complete and a skip to the monitor listener.
     */
    private YAInterstitialVideoAd.InterstitialVideoAdListener interstitialVideoAdListener = new YAInterstitialVideoAd.InterstitialVideoAdListener() {
        @Override
        public void onAdLeftApplication(String s) {
        	TGSDKUtil.debug("Yoappi InterstitialVideoAdListener onAdLeftApplication: " + s);
        }
        
        @Override
        public void onAdStarted(String s) {
        	TGSDKUtil.debug("Yoappi InterstitialVideoAdListener onAdStarted: " + s);
        	if (listener != null) listener.onShowSuccess(name());
        }
        
        @Override
        public void onAdEnded(String s) {
        	TGSDKUtil.debug("Yoappi InterstitialVideoAdListener onAdEnded: " + s);
        	if (interstitialVideoAd != null) interstitialVideoAd.load();
        	if (listener != null) listener.onADClose(name());
        } 
        
        @Override
        public void onAdClick(String s) {
        	TGSDKUtil.debug("Yoappi InterstitialVideoAdListener onCardClick: " + s);
        	if (listener != null) listener.onADClick(name());
        }
        
        @Override
        public void onLoadSuccess(String s) {
        	TGSDKUtil.debug("Yoappi InterstitialVideoAdListener onLoadSuccess: " + s);
        	if (preloadListener != null) preloadListener.onVideoADLoaded(name());
        }
        
        @Override
        public void onLoadFailure(String s, YAErrorCode yaErrorCode, Exception e) {
        	String errMsg = getYaErrorByCode(yaErrorCode) + " : " + ((e != null) ? e.getLocalizedMessage() : "");
        	TGSDKUtil.debug("Yoappi InterstitialVideoAdListener onLoadFailure: " + errMsg);
        	if (monitorListener != null) monitorListener.onADFetchFailed(name(), errMsg);
        }
        
        @Override
        public void onShowFailure(String s, YAErrorCode yaErrorCode, Exception e) {
        	String errMsg = getYaErrorByCode(yaErrorCode) + " : " + ((e != null) ? e.getLocalizedMessage() : "");
        	TGSDKUtil.debug("Yoappi InterstitialVideoAdListener onShowFailure: " + errMsg);
        	if (listener != null) listener.onShowFailed(name(), errMsg);
        }
        
        @Override
        public void onCardShow(String s) {
        	TGSDKUtil.debug("Yoappi InterstitialVideoAdListener onCardShow: " + s);
        }
        
        @Override
        public void onCardClose(String s) {
        	TGSDKUtil.debug("Yoappi InterstitialVideoAdListener onCardClose: " + s);
        }
        
        @Override
        public void onVideoStart(String s) {
        	TGSDKUtil.debug("Yoappi InterstitialVideoAdListener onVideoStart: " + s);
        }
        
        @Override
        public void onVideoEnd(String s) {
        	TGSDKUtil.debug("Yoappi InterstitialVideoAdListener onVideoEnd: " + s);
        	// Completion is sent on video end and is separate from the close sent by onAdEnded, so
        	// a caller may get both, complete first.
        	if (listener != null) listener.onADComplete(name());
        }
        
        @Override
        public void onVideoSkipped(String s, int i) {
        	TGSDKUtil.debug("Yoappi InterstitialVideoAdListener onVideoSkipped: " + s);
        	if (monitorListener != null) monitorListener.onADSkip(name());
        }
    };
	
	/**
	 * Set once award success has been reported during the current show, so a click followed by
	 * onRewarded reports only once; show resets it.
	 */
	private boolean hasCalledRewardEvent = false;
	/**
	 * True once a click or onRewarded arrived during the current show; onAdEnded reads it to
	 * decide whether to report a failed award.
	 */
	private boolean couldReward = false;
	/**
	 * Guards the one-time GarleNo.init in preload and is never reset, so the token and consent
	 * read at the first preload stay in effect.
	 */
	private boolean hasInited = false;
	
	/**
	 * Rewarded callbacks work like the video ones, but they also drive the reward flags, which
	 * turn clicks and rewards into exactly one award outcome per show.
	 */
	private YARewardedVideoAd.RewardedVideoAdListener rewardedVideoAdListener = new YARewardedVideoAd.RewardedVideoAdListener() {
        @Override
        public void onAdLeftApplication(String s) {
        	TGSDKUtil.debug("Garleno RewardedVideoAdListener onAdLeftApplication: " + s);
        }
        
        @Override
        public void onAdStarted(String s) {
        	TGSDKUtil.debug("Garleno RewardedVideoAdListener onAdStarted: " + s);
        	if (listener != null) listener.onShowSuccess(name());
        }
        
        @Override
        public void onAdEnded(String s) {	
        	TGSDKUtil.debug("Garleno RewardedVideoAdListener onAdEnded: " + s);
        	
        	// The reload comes first because the checks below read only the flags, not the ad
        	// object.
        	if (rewardedVideoAd != null) rewardedVideoAd.load();
        	
        	// Example: the user closes without a click or reward, so couldReward is false, and the
        	// monitor gets onADAward(false), then the reward listener gets onADAwardFailed, then
        	// the ad listener gets onADClose; after onRewarded only the close is sent.
        	if (monitorListener != null && !couldReward) monitorListener.onADAward(false, name());
        	if (rewardAdListener != null && !couldReward) rewardAdListener.onADAwardFailed(name(), "could not get reward");
        	if (listener != null) listener.onADClose(name());
        } 
        
        @Override
        public void onAdClick(String s) {
        	TGSDKUtil.debug("Garleno RewardedVideoAdListener onCardClick: " + s);
        	// A click sets couldReward even when no onRewarded callback comes, so onAdEnded will
        	// not report a failed award.
        	couldReward = true;
        	if (listener != null) listener.onADClick(name());
        	// a click also counts as earning the reward, reported once per show
        	if (hasCalledRewardEvent == false) {
        		// The flag is set before the listeners run, so any later click or onRewarded in
        		// the same show finds it true and reports nothing more.
        		hasCalledRewardEvent = true;
        		
        		if (rewardAdListener != null) rewardAdListener.onADAwardSuccess(name());
	        	if (monitorListener != null) monitorListener.onADAward(true, name());
        	}
        }
        
        @Override
        public void onLoadSuccess(String s) {
        	TGSDKUtil.debug("Garleno RewardedVideoAdListener onLoadSuccess: " + s);
        	// Rewarded loads also use onVideoADLoaded, so this call alone does not tell a rewarded
        	// load apart from an interstitial video load.
        	if (preloadListener != null) preloadListener.onVideoADLoaded(name());
        }
        
        @Override
        public void onLoadFailure(String s, YAErrorCode yaErrorCode, Exception e) {
        	String errMsg = getYaErrorByCode(yaErrorCode) + " : " + ((e != null) ? e.getLocalizedMessage() : "");
        	TGSDKUtil.debug("Garleno RewardedVideoAdListener onLoadFailure: " + errMsg);
        	if (monitorListener != null) monitorListener.onADFetchFailed(name(), errMsg);
        }
        
        @Override
        public void onShowFailure(String s, YAErrorCode yaErrorCode, Exception e) {
        	String errMsg = getYaErrorByCode(yaErrorCode) + " : " + ((e != null) ? e.getLocalizedMessage() : "");
        	TGSDKUtil.debug("Garleno RewardedVideoAdListener onShowFailure: " + errMsg);
        	if (listener != null) listener.onShowFailed(name(), errMsg);
        }
        
        @Override
        public void onCardShow(String s) {
        	TGSDKUtil.debug("Garleno RewardedVideoAdListener onCardShow: " + s);
        }
        
        @Override
        public void onCardClose(String s) {
        	TGSDKUtil.debug("Garleno RewardedVideoAdListener onCardClose: " + s);
        }
        
        @Override
        public void onVideoStart(String s) {
        	TGSDKUtil.debug("Garleno RewardedVideoAdListener onVideoStart: " + s);
        }
        
        @Override
        public void onVideoEnd(String s) {
        	TGSDKUtil.debug("Garleno RewardedVideoAdListener onVideoEnd: " + s);
        	if (listener != null) listener.onADComplete(name());
        }
        
        @Override
        public void onVideoSkipped(String s, int i) {
        	TGSDKUtil.debug("Garleno RewardedVideoAdListener onVideoSkipped: " + s + ", " + i);
        	if (monitorListener != null) monitorListener.onADSkip(name());
        }
        
        @Override
        public void onRewarded(String s) {
        	TGSDKUtil.debug("Garleno RewardedVideoAdListener onRewarded: " + s);
        	// If a click already reported the award, this only sets couldReward again and sends
        	// nothing.
        	couldReward = true;
        	if (hasCalledRewardEvent == false) {
        		hasCalledRewardEvent = true;
        		
        		if (rewardAdListener != null) rewardAdListener.onADAwardSuccess(name());
	        	if (monitorListener != null) monitorListener.onADAward(true, name());
        	}
        }
    };
    
	public TGSDKADGarleno() {}
	
	@Override
	public String name() {
		// Used as the network tag in every listener callback and as the key for the factory's
		// activity and parameter checks.
		return "garleno";
	}
	
	@Override
	public String platformId() {
		// Platform id string this adapter reports for GarleNo.
		return "37";
	}
	
	@Override
	public boolean checkADSDK(TGSDKAD item) {
		// Checks through the factory that the SDK's ad activity is declared for this network.
		return TGSDKADSDKFactory.checkADSDKActivity(name(), 
			"com.garleno.sdk.AdActivity");
	}
	
	@Override
	public boolean checkParams(TGSDKAD item) {
		// Only the app token and the rewarded id are required here; missing interstitial ids are
		// caught in preload, which then skips creating those ads. The && chain stops at the first
		// false, so the activity check runs only when both parameters exist.
		return TGSDKADSDKFactory.checkADSDKParams(name(), "GarlenoAppToken") && 
			   TGSDKADSDKFactory.checkADSDKParams(name(), "GarlenoRewardedVideoId") && 
			   checkADSDK(item);
	}

	/**
	 * Left empty: SDK startup happens in the first preload, which has the Activity and the item's
	 * token.
	 */
	@Override
	public void init(TGSDKAD item) {
		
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
		// CP and Pop share the single interstitial object; every branch returns false until
		// preload has created the matching object.
		switch (config.type) {
		case TGAdType3rdCP:
		case TGAdType3rdPop:
			return interstitialAd != null && interstitialAd.isAvailable();
		case TGAdType3rdVideo:
			return interstitialVideoAd != null && interstitialVideoAd.isAvailable();
		case TGAdType3rdAward:
			return rewardedVideoAd != null && rewardedVideoAd.isAvailable();
		default:
			// The warning names config.scene, not the type that was rejected.
			TGSDKUtil.warning(name() + " not support [" + config.scene + "] AD type");
			return false;
		}	
	}

	@Override
	public void preload(Activity cx, TGSDKAD item, TGSDKADConfig config, ITGPreloadListener listener) {
		// A null argument keeps the previously stored preload listener.
		if (listener != null) {
			this.preloadListener = listener;
		}
		
		if (hasInited == false) {
			hasInited = true;
			
			String token = item.getFromSGPROMO("GarlenoAppToken");
			String gdprStr = TGSDK.getUserGDPRConsentStatus();
			// Consent defaults to true, and only the exact string "no" turns it off, so null,
			// empty or any other value counts as consent.
			boolean consent = true;
			if ("no".equals(gdprStr)) {
				consent = false;
			}
			
	        GarleNo.init(cx, token, consent);
	        GarleNo.getInstance().setUserConsent(consent);
	        
	        String isAgeRestrictedUser = TGSDK.getIsAgeRestrictedUser();
	        
	        // Only the exact string "yes" marks the user as age restricted; null, empty or any
	        // other value sets false.
	        if (!TextUtils.isEmpty(isAgeRestrictedUser) && "yes".equals(isAgeRestrictedUser)) {
	            GarleNo.getInstance().setAgeRestrictedUser(true);
	        } else {
	            GarleNo.getInstance().setAgeRestrictedUser(false);
	        }
		}
		
		switch (config.type) {
		case TGAdType3rdCP:
		case TGAdType3rdPop: {
			String cpADId = item.getFromSGPROMO("GarlenoInterstitialAdId");
			if (!TextUtils.isEmpty(cpADId)) {
				// Example: appID "abc" and ad id "12" give the unit id "abc_12".
				String unitID = TGSDK.getInstance().appID + "_" + cpADId;
				// The ad object is created once and reused, so a later preload with a different ad
				// id keeps the first unit.
				if (interstitialAd == null) {
					interstitialAd = GarleNo.getInstance().interstitialAd(unitID);
					interstitialAd.setInterstitialAdListener(interstitialAdListener);
				}
	
				// Loading only when no ad is available keeps repeated preloads from replacing an
				// ad that is already ready.
				if (!interstitialAd.isAvailable()) {
					interstitialAd.load();
				}
			}
			break;
		}
		case TGAdType3rdVideo: {
			String videoAdId = item.getFromSGPROMO("GarlenoInterstitialVideoId");
			if (!TextUtils.isEmpty(videoAdId)) {
				String unitID = TGSDK.getInstance().appID + "_" + videoAdId;
				if (interstitialVideoAd == null) {
					interstitialVideoAd = GarleNo.getInstance().interstitialVideoAd(unitID);
					interstitialVideoAd.setInterstitialVideoAdListener(interstitialVideoAdListener);
				}
	
				if (!interstitialVideoAd.isAvailable()) {
					interstitialVideoAd.load();
				}
			}
			break;
		}
		case TGAdType3rdAward: {
			String rewardAdId = item.getFromSGPROMO("GarlenoRewardedVideoId");
			if (!TextUtils.isEmpty(rewardAdId)) {
				String unitID = TGSDK.getInstance().appID + "_" + rewardAdId;
				if (rewardedVideoAd == null) {
					rewardedVideoAd = GarleNo.getInstance().rewardedVideoAd(unitID);
					rewardedVideoAd.setRewardedVideoAdListener(rewardedVideoAdListener);
				}
	
				if (!rewardedVideoAd.isAvailable()) {
					rewardedVideoAd.load();
				}
			}
			break;
		}
    	// Native and any other types create and load nothing.
    	default:
    		break;
		}
	}
	
	@Override
	public void reloadAd(Activity cx, TGSDKAD item) {
		
	}
	
	/**
	 * Null is ignored, so these setters can replace a listener but never clear it.
	 */
	@Override
	public void setADListener(ITGADListener listener) {
		if (listener != null) {
			this.listener = listener;
		}
	}
	
	@Override
	public void setRewardVideoADListener(ITGRewardVideoADListener listener) {
		if (listener != null) {
			this.rewardAdListener = listener;
		}
	}
	
	@Override
	public void setADMonitorListener(ITGADMonitorListener listener) {
		if (listener != null) {
			this.monitorListener = listener;
		}
	}
	
	@Override
	public void show(Activity cx, TGSDKAD item, TGSDKADConfig config) {
		String msgStr = "";
		// Both reward flags reset before any callback of this show, whatever the ad type, so each
		// rewarded show starts with no award reported.
		hasCalledRewardEvent = false;
		couldReward = false;
		switch (config.type) {
		case TGAdType3rdCP:
		case TGAdType3rdPop:
			// When no ad is ready, nothing is shown and a show failure is reported, as for native
			// and unknown types.
			if (couldShow(config)) {
				// Safe to dereference, because couldShow returned true only after finding the
				// object non-null and available.
				interstitialAd.show();
				return;
			}
			msgStr = "ad not ready";
			break;
		case TGAdType3rdVideo:
			if (couldShow(config)) {
				interstitialVideoAd.show();
				return;
			}
			msgStr = "ad not ready";
			break;
		case TGAdType3rdAward:
			if (couldShow(config)) {
				rewardedVideoAd.show();
				return;
			}
			msgStr = "ad not ready";
			break;
		case TGAdType3rdNative:
			msgStr = "native not support";
			break;
		default:
			msgStr = "unknow ad type";
			break;
		}
		
		// Failures are reported right away through onShowFailed, while success arrives later
		// through the SDK's onAdStarted callback.
		if (listener != null) listener.onShowFailed(name(), msgStr);
	}
	
	@Override
	public void back(Activity cx) {
		
	}
	
	@Override
	public void onStart(Activity cx) {
		
	}
	
	@Override
	public void onResume(Activity cx) {
		
	}
	
	@Override
	public void onPause(Activity cx) {
		
	}
	
	@Override
	public void onStop(Activity cx) {
		
	}
	
	@Override
	public void onDestroy(Activity cx) {
		
	}
	
	@Override
	public void onActivityResult(Activity cx, int requestCode, int resultCode, Intent data) {
		
	}
	
	@Override
	public void onRequestPermissionsResult(Activity cx, int requestCode, String[] permissions, int[] grantResults) {
		
	}
}
