// Stand-in for the Mobvista SDK's rewarded video listener.
package com.mobvista.msdk.out;

public interface RewardVideoListener {
	void onVideoLoadSuccess(String unitId);

	void onVideoLoadFail(String error);

	void onAdShow();

	void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount);

	void onShowFail(String error);

	void onVideoAdClicked(String unitId);
}
