// Stand-in for the AdMob SDK's entry point: keeps the app id and hands out the one rewarded video
// ad.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
	public static String appId;
	private static final RewardedVideoAd rewardedVideoAd = new RewardedVideoAd();

	public static void initialize(Context context, String applicationCode) {
		appId = applicationCode;
	}

	public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
		return rewardedVideoAd;
	}
}
