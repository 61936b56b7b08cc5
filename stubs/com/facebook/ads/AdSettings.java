// Stand-in for the Audience Network SDK's settings: keeps the test devices.
package com.facebook.ads;

import java.util.ArrayList;
import java.util.List;

public class AdSettings {
	public static final List<String> testDevices = new ArrayList<>();

	public static void addTestDevice(String deviceIdHash) {
		testDevices.add(deviceIdHash);
	}

	public static void clearTestDevices() {
		testDevices.clear();
	}
}
