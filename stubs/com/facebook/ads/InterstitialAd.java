// Stand-in for the Audience Network SDK's interstitial: a shown ad is displayed, logs its
// impression and is dismissed.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends PlacementAd<InterstitialAdListener> {
	public InterstitialAd(Context context, String placementId) {
		super(placementId);
	}

	@Override
	void onShown() {
		// No ad is drawn; all three events fire together.
		listener.onInterstitialDisplayed(this);
		listener.onLoggingImpression(this);
		listener.onInterstitialDismissed(this);
	}
}
