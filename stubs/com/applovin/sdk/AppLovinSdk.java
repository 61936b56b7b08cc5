// Stand-in for the AppLovin SDK's instance: keeps its key and settings and serves ads through its
// ad service.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
	public final String sdkKey;
	public AppLovinSdkSettings settings;
	private final AppLovinAdService adService = new AppLovinAdService();

	private AppLovinSdk(String sdkKey, AppLovinSdkSettings settings) {
		this.sdkKey = sdkKey;
		this.settings = settings;
	}

	public static AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
		// Builds a new instance on every call, while the real SDK hands back one instance per key.
		return new AppLovinSdk(sdkKey, settings);
	}

	public void initialize(String sdkKey, AppLovinSdkSettings settings, Context context) {
		this.settings = settings;
	}

	public AppLovinAdService getAdService() {
		return adService;
	}
}
