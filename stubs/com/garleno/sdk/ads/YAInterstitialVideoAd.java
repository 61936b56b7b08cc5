// Stand-in for the GarleNo ad SDK's interstitial video: it plays from start to end.
package com.garleno.sdk.ads;

public class YAInterstitialVideoAd extends YAAd {
	private InterstitialVideoAdListener listener;

	public YAInterstitialVideoAd(String unitId) {
		super(unitId);
	}

	public void setInterstitialVideoAdListener(InterstitialVideoAdListener listener) {
		this.listener = listener;
	}

	@Override
	InterstitialVideoAdListener listener() {
		return listener;
	}

	@Override
	void play() {
		listener.onVideoStart(unitId);
		listener.onVideoEnd(unitId);
	}

	public interface InterstitialVideoAdListener extends YAInterstitialAd.InterstitialAdListener {
		void onVideoStart(String unitId);

		void onVideoEnd(String unitId);

		void onVideoSkipped(String unitId, int position);
	}
}
