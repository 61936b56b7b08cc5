/*
 * Adapts Audience Network rewarded-video and interstitial ads to the host SDK's ad interface.
 * preload stores the listener and activity, sets or clears test devices, resolves the placement id
 * for the requested type and starts loading through the two fetch helpers. The anonymous listeners
 * forward load, click, impression, close and error events to the host listeners, and each close or
 * dismiss fetches again so a loaded ad is ready for the next show. show resets couldReward, and
 * the rewarded completion callback sets it, which decides on close whether the award succeeds or
 * fails.
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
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

import java.util.HashMap;
import java.util.List;

public class TGSDKADFacebook extends TGSDKADFacebookVersion {
	Activity activity = null;
	private ITGADListener listener = null;
	private ITGPreloadListener preloadListener =null;
	private ITGRewardVideoADListener rewardAdListener = null;
	private ITGADMonitorListener monitorListener = null;
	private String scene;
	/**
	 * Reset to false by each show and set true only by onRewardedVideoCompleted;
	 * onRewardedVideoClosed reads it to pick award success or failure.
	 */
	private boolean couldReward = false;
	private HashMap<String, Ad> ads = null;

	private List<TGSDKADFlow.AdFlow> flows;
	/**
	 * Set by the first preload; later preloads return early only when the placement id for the
	 * requested type is already known.
	 */
	private boolean hasInited = false;
 	
	private RewardedVideoAd rewardedVideoAd;
	private String rewardedPlacementId;
	private InterstitialAd interstitialAd;
	private String interstitialPlacementId;
	
	/**
	 * Probes the class loader for the support-library RecyclerView; if it is absent, logs a
	 * warning and returns false, which makes checkADSDK fail.
	 */
	private boolean checkRecyclerview() {
		ClassLoader loader = getClass().getClassLoader();
		try {
			loader.loadClass("android.support.v7.widget.RecyclerView");
			return true;
		} catch (ClassNotFoundException e) {
			TGSDKUtil.warning("Facebook require com.android.support:recyclerview-v7:25.3.1 to run");
			return false;
		}
	}
	@Override
	public boolean checkParams(TGSDKAD adSDK) {
		// Needs the FacebookPlacementId parameter configured and the checks in checkADSDK to pass.
		boolean hasParams = TGSDKADSDKFactory.checkADSDKParams(name(), "FacebookPlacementId");
		return hasParams && checkADSDK(adSDK);
	}
	
	@Override
	public boolean checkADSDK(TGSDKAD adSDK){
		// The && short-circuits, so the RecyclerView probe and its warning run only when the
		// activity check passes.
		return TGSDKADSDKFactory.checkADSDKActivity(name(), "com.facebook.ads.AudienceNetworkActivity") && checkRecyclerview();
	}

	@Override
	public void onPause(Activity context) {}

	@Override
	public void onResume(Activity context) {}

	@Override
	public void onStart(Activity context) {}

	@Override
	public void onStop(Activity context) {}

	@Override
	public void onDestroy(Activity context) { }

	

	@Override
	public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {}

	@Override
	public void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults) { }

	@Override
	public void init(TGSDKAD adSDK) {
				
	}

	@Override
	public void back(Activity context) {}

	@Override
	public void setADListener(ITGADListener adListener) {
		// A null argument is ignored and the previous listener is kept; the other setters follow
		// the same rule.
		if(null != adListener) {
			this.listener = adListener;
		}
	}
	
	/**
	 * Reads the outer fields when each callback fires, so listeners set after construction are
	 * still reached.
	 */
	private RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {

		@Override
		public void onAdLoaded(Ad ad) {
			TGSDKUtil.debug("Facebook onAdLoaded: "+ad.getPlacementId());
			// Rewarded loads report as video loads; interstitial loads report as onCPADLoaded
			// instead.
			if(null != preloadListener) {
				preloadListener.onVideoADLoaded(name());
			}
		}

		@Override
		public void onAdClicked(Ad ad) {
			TGSDKUtil.debug("Facebook onAdClicked: "+ad.getPlacementId());
			if(null != listener) {
				listener.onADClick(name());
			}
		}

		@Override
		public void onLoggingImpression(Ad ad) {
			TGSDKUtil.debug("Facebook onLoggingImpression: "+ad.getPlacementId());
			if(null != listener) {
				// The impression callback counts as a successful show.
				listener.onShowSuccess(name());
			}
		}

		@Override
		public void onRewardedVideoCompleted() {
			TGSDKUtil.debug("Facebook onRewardedVideoCompleted");
			couldReward = true;
			if((null != listener) ) {
				listener.onADComplete(name());
			}
		}

		@Override
		public void onRewardedVideoClosed() {
			TGSDKUtil.debug("Facebook Reward AD onRewardedVideoClosed");
			// The award result goes out only when a reward listener is set, but onADClose below
			// reaches the general listener either way.
			if(null != rewardAdListener) {
				if(couldReward) {
					rewardAdListener.onADAwardSuccess(name());
					if(null != monitorListener) {
						monitorListener.onADAward(true, name());
					}
				}else {
					rewardAdListener.onADAwardFailed(name(), "Facebook Reward AD could not completed");
					if(null != monitorListener) {
						monitorListener.onADAward(false, name());
					}
				}
			}
			if((null != listener)) {
				listener.onADClose(name());
			}
			// Reloads after close; the existing ad object has isAdLoaded false by then, so
			// fetchRewardAD calls loadAd on it in place.
			fetchRewardAD();
		}
		
		@Override
		public void onError(Ad ad, AdError error) {
			// With placement "abc", code 2000 and message "msg", this gives "Facebook onError:
			// abc, 2000 - msg".
			String errorMsg = "Facebook onError: "+ad.getPlacementId()+", "+error.getErrorCode()+" - "+error.getErrorMessage();
			TGSDKUtil.debug(errorMsg);
			// Fetch errors reach only the monitor listener; the general listener is not told and
			// no retry happens here.
			if(null != monitorListener) {
				monitorListener.onADFetchFailed(name(), errorMsg);
			}
		}
	};
	
	private InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
		@Override
		public void onError(Ad ad, AdError error) {
			String errorMsg = "Facebook onError: "+ad.getPlacementId()+", "+error.getErrorCode()+" - "+error.getErrorMessage();
			TGSDKUtil.debug(errorMsg);
			if(null != monitorListener) {
				monitorListener.onADFetchFailed(name(), errorMsg);
			}
		}

		@Override
		public void onAdLoaded(Ad ad) {
			TGSDKUtil.debug("Facebook onAdLoaded: "+ad.getPlacementId());
			if(null != preloadListener) {
				preloadListener.onCPADLoaded(name());
			}
		}

		@Override
		public void onAdClicked(Ad ad) {
			TGSDKUtil.debug("Facebook onAdClicked: "+ad.getPlacementId());
			if(null != listener) {
				listener.onADClick(name());
			}
		}

		@Override
		public void onLoggingImpression(Ad ad) {
			TGSDKUtil.debug("Facebook onLoggingImpression: "+ad.getPlacementId());
			if(null != listener) {
				listener.onShowSuccess(name());
			}
		}

		@Override
		public void onInterstitialDisplayed(Ad ad) {
			// The impression callback and this displayed callback both call onShowSuccess.
			TGSDKUtil.debug("Facebook onInterstitialDisplayed: "+ad.getPlacementId());	
			if(null != listener) {
				listener.onShowSuccess(name());
			}
		}

		@Override
		public void onInterstitialDismissed(Ad ad) {
			TGSDKUtil.debug("Facebook onInterstitialDismissed: "+ad.getPlacementId());		
			if(null != listener) {
				listener.onADClose(name());
			}
			// Loads the next interstitial as soon as this one is dismissed.
			fetchInterstitialAD();
		}
	};

	private void fetchInterstitialAD() {
		// With a null or empty id nothing happens; the id is set only by a preload for the CP or
		// Pop type.
		if(!TextUtils.isEmpty(interstitialPlacementId)) {
			// The ad is built once with the activity current at that moment; later calls reuse it
			// and leave an already loaded ad alone.
			if(interstitialAd == null) {
				interstitialAd = new InterstitialAd(activity, interstitialPlacementId);
				interstitialAd.setAdListener(interstitialAdListener);
				interstitialAd.loadAd();
			}else if(!interstitialAd.isAdLoaded()){
				interstitialAd.loadAd();
			}
		}
	}
	
	/**
	 * Creates the ad when none exists; an unloaded existing ad is reloaded in place, and a loaded
	 * one is kept.
	 */
	private void fetchRewardAD() {
		if(rewardedVideoAd != null && !rewardedVideoAd.isAdLoaded()) {
			rewardedVideoAd.loadAd();
		}else if(rewardedVideoAd == null) {
			rewardedVideoAd = new RewardedVideoAd(activity, rewardedPlacementId);
			// Set a listener to get notified on changes or when the user complete a video.
			rewardedVideoAd.setAdListener(rewardedVideoAdListener);
			rewardedVideoAd.loadAd();
		}
	}
	
	@Override
	public void preload(Activity context, TGSDKAD adSDK, TGSDKADConfig config, ITGPreloadListener listener) {
		if(null != listener) {
			this.preloadListener = listener;
		}

		// 已经初始化过，就不再预加载: each ad type once, as its placement id tells
		if(hasInited && null != (TGAdType.TGAdType3rdAward == config.type ? rewardedPlacementId : interstitialPlacementId)){
			return;
		}

		hasInited = true;

		/*
		* TGAdType3rdAward : 激励视频
		* TGAdType3rdPop : 弹窗广告
		* TGAdType3rdCP : 弹窗广告
		* */
		if (null == flows) {
			// The flows are read once from the adflow map under this adapter's name and stay null
			// when there is no entry.
			if (adSDK.adflow != null && adSDK.adflow.adflow != null) {
				if (adSDK.adflow.adflow.containsKey(name()))
					flows = adSDK.adflow.adflow.get(name());
			}
		}

		// Must be stored before the fetch calls below, because they build the ad objects with this
		// activity.
		this.activity = context;
		// In a debug environment, registers the hashed device id from config, or the fallback
		// string, as a test device; otherwise clears all test devices.
		if(TGSDK.getInstance().debugEnv) {
			String hashId = adSDK.getFromSGPROMO("FacebookHashedId");
			if(null != hashId && hashId.length() != 0) {
				AdSettings.addTestDevice(hashId);
			}else {
				AdSettings.addTestDevice("HASHED_ID");
			}
		}else {
			AdSettings.clearTestDevices();
		}
		// The generic id serves only as the rewarded fallback; the interstitial id has no
		// fallback, and an empty one skips the fetch.
		String placementId = adSDK.getFromSGPROMO("FacebookPlacementId");
		switch(config.type) {
			case TGAdType3rdAward:
				rewardedPlacementId = adSDK.getFromSGPROMO("FacebookRewardedPlacementId");
				if(TextUtils.isEmpty(rewardedPlacementId))
					rewardedPlacementId = placementId;
				fetchRewardAD();
				break;
			case TGAdType3rdCP:
			case TGAdType3rdPop:
				interstitialPlacementId = adSDK.getFromSGPROMO("FacebookInterstitialPlacementId");
				if(!TextUtils.isEmpty(interstitialPlacementId))
					fetchInterstitialAD();
				break;
			default:
				break;
			}
		}

	@Override
	public void setRewardVideoADListener(ITGRewardVideoADListener listener) {
		if(null != listener) {
			this.rewardAdListener = listener;
		}
	}

	/** 通用类型广告播放接口
	 * @param context			客户端关联的当前游戏Activity
	 * @param adSDK				广告配置信息
	 * @param config			广告信息
	 */
	@Override
	public void show(Activity context, TGSDKAD adSDK, TGSDKADConfig config) {
		this.activity = context;
		// Cleared before every show, so the award depends on completing this playback only.
		couldReward = false;
		switch(config.type) {
			case TGAdType3rdAward:
				try {

					//获取充值档位对应的广告id
					//如果有对应关系就获取广告信息，没有就获取默认广告信息
					TGSDKADFlow.AdFlow flow = checkPrice(config);
					// When a flow is found, only its placement's ad is tried, and only if it has
					// the matching type; the case ends either way, with no fall back to the
					// default ad.
					if (null != flow) {
						Ad flowAd = ads.get(flow.placement);
						if (flowAd instanceof RewardedVideoAd) {
							boolean show = ((RewardedVideoAd) flowAd).show();
							if (!show) {
								if (listener != null) {
									listener.onShowFailed(name(), "Facebook AD show return false");
								}
							}
						}
						break;
					}

					// couldShow guarantees rewardedVideoAd is non-null and loaded before show() is
					// called.
					if (couldShow(config)) {

						boolean show = rewardedVideoAd.show();

						if(!show) {
							if(null != listener) {
								listener.onShowFailed(name(), "Facebook AD show return false");
							}
						}
						break;
					}

					// Reached when no ad is loaded, and reported with the same message as a show()
					// that returned false.
					if(null != listener) {
						listener.onShowFailed(name(), "Facebook AD show return false");
					}
				} catch (IllegalStateException e) {
					if(null != listener) {
						listener.onShowFailed(name(), e.getLocalizedMessage());
					}
				}
				break;
			case TGAdType3rdCP:
			case TGAdType3rdPop:
				try {
					//获取充值档位对应的广告id
					//如果有对应关系就获取广告信息，没有就获取默认广告信息
					TGSDKADFlow.AdFlow flow = checkPrice(config);
					if (null != flow) {
						Ad flowAd = ads.get(flow.placement);
						if (flowAd instanceof InterstitialAd) {
							boolean show = ((InterstitialAd) flowAd).show();
							if (!show) {
								if (listener != null) {
									listener.onShowFailed(name(), "Facebook AD show return false");
								}
							}
						}
						break;
					}

					if (couldShow(config)) {
						// Safe to dereference because couldShow just confirmed a loaded
						// interstitial.
						boolean show = interstitialAd.show();

						if(!show) {
							if(null != listener) {
								listener.onShowFailed(name(), "Facebook AD show return false");
							}
						}
						break;
					}

					if(null != listener) {
						listener.onShowFailed(name(), "Facebook AD show return false");
					}
				} catch (IllegalStateException e) {
					if(null != listener) {
						listener.onShowFailed(name(), e.getLocalizedMessage());
					}
				}
				break;
		}
	}

	@Override
	public boolean couldShow(TGSDKADConfig config) {
		boolean couldShow = true;
		switch(config.type) {
			case TGAdType3rdAward:
				couldShow = rewardedVideoAd!=null && rewardedVideoAd.isAdLoaded();
				break;
			case TGAdType3rdCP:
			case TGAdType3rdPop:
				couldShow = interstitialAd!=null && interstitialAd.isAdLoaded();
				break;
			default:
				// Unknown ad types log a warning and cannot be shown.
				TGSDKUtil.warning(name()+" not support ["+config.scene+"] AD type");
				couldShow = false;
				break;
		}
		return couldShow;
	}

	@Override
	public String platformId() { return "15"; }

	@Override
	public String name() {
		return "facebook";
	}

	@Override
	public void cleanCache() {
		// Only logs; no cached ads are discarded.
		TGSDKUtil.debug(name()+" not support cleanCache");
	}

	@Override
	public TGSDKADFlow.AdFlow checkPrice(TGSDKADConfig adConfig) {
		// Returning null sends show to the default loaded ad instead of a flow-specific one.
		return null;
	}

	@Override
	public void setADMonitorListener(ITGADMonitorListener listener) {
		if(null != listener) {
			this.monitorListener = listener;
		}
	}

	@Override
	public void reloadAd(Activity context, TGSDKAD adSDK) {
		// Both fetches use the stored activity and ignore the arguments; the interstitial fetch
		// does nothing while its placement id is empty.
		fetchInterstitialAD();
		fetchRewardAD();
	}
}
