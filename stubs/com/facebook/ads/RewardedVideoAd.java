// Stand-in for the Audience Network SDK's rewarded video: a shown ad logs its impression,
// completes and closes.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends PlacementAd<RewardedVideoAdListener> {
	public RewardedVideoAd(Context context, String placementId) {
		super(placementId);
	}

	@Override
	void onShown() {
		// No video plays; the events fire together.
		listener.onLoggingImpression(this);
		listener.onRewardedVideoCompleted();
		listener.onRewardedVideoClosed();
	}
}
