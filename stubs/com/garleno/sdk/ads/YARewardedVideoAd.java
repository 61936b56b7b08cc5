// Stand-in for the GarleNo ad SDK's rewarded video: it plays from start to end, then rewards.
package com.garleno.sdk.ads;

public class YARewardedVideoAd extends YAAd {
	private RewardedVideoAdListener listener;

	public YARewardedVideoAd(String unitId) {
		super(unitId);
	}

	public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
		this.listener = listener;
	}

	@Override
	RewardedVideoAdListener listener() {
		return listener;
	}

	@Override
	void play() {
		listener.onVideoStart(unitId);
		listener.onVideoEnd(unitId);
		listener.onRewarded(unitId);
	}

	public interface RewardedVideoAdListener extends YAInterstitialVideoAd.InterstitialVideoAdListener {
		void onRewarded(String unitId);
	}
}
