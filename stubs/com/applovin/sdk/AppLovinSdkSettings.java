// Stand-in for the AppLovin SDK's settings: keeps what it is given.
package com.applovin.sdk;

public class AppLovinSdkSettings {
	public String autoPreloadSizes;
	public String autoPreloadTypes;

	public void setAutoPreloadSizes(String sizes) {
		autoPreloadSizes = sizes;
	}

	public void setAutoPreloadTypes(String types) {
		autoPreloadTypes = types;
	}
}
