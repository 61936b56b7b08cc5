// Stand-in for the GarleNo ad SDK's interstitial card.
package com.garleno.sdk.ads;

import com.garleno.sdk.YAErrorCode;

public class YAInterstitialAd extends YAAd {
	private InterstitialAdListener listener;

	public YAInterstitialAd(String unitId) {
		super(unitId);
	}

	public void setInterstitialAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	@Override
	InterstitialAdListener listener() {
		return listener;
	}

	public interface InterstitialAdListener {
		void onAdLeftApplication(String unitId);

		void onAdStarted(String unitId);

		void onAdEnded(String unitId);

		void onAdClick(String unitId);

		void onLoadSuccess(String unitId);

		void onLoadFailure(String unitId, YAErrorCode code, Exception e);

		void onShowFailure(String unitId, YAErrorCode code, Exception e);

		void onCardShow(String unitId);

		void onCardClose(String unitId);
	}
}
