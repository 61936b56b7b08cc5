// Stand-in for the AppLovin SDK's ad: one served ad, with its own number.
package com.applovin.sdk;

public class AppLovinAd {
	private static long count = 0;
	private final long adIdNumber = ++count;

	public long getAdIdNumber() {
		return adIdNumber;
	}
}
