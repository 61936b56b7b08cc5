// Stand-in for the GarleNo ad SDK's entry point: init and the setters keep what they get.
package com.garleno.sdk;

import android.content.Context;

import com.garleno.sdk.ads.YAInterstitialAd;
import com.garleno.sdk.ads.YAInterstitialVideoAd;
import com.garleno.sdk.ads.YARewardedVideoAd;

public class GarleNo {
	private static GarleNo instance = null;

	public final String token;
	public boolean userConsent;
	public boolean ageRestrictedUser = false;

	private GarleNo(String token, boolean consent) {
		this.token = token;
		this.userConsent = consent;
	}

	public static void init(Context context, String token, boolean consent) {
		instance = new GarleNo(token, consent);
	}

	public static GarleNo getInstance() {
		return instance;
	}

	public void setUserConsent(boolean consent) {
		userConsent = consent;
	}

	public void setAgeRestrictedUser(boolean restricted) {
		ageRestrictedUser = restricted;
	}

	public YAInterstitialAd interstitialAd(String unitId) {
		return new YAInterstitialAd(unitId);
	}

	public YAInterstitialVideoAd interstitialVideoAd(String unitId) {
		return new YAInterstitialVideoAd(unitId);
	}

	public YARewardedVideoAd rewardedVideoAd(String unitId) {
		return new YARewardedVideoAd(unitId);
	}
}
