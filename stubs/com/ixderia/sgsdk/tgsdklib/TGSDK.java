// Stand-in for the host library's TGSDK (the mediation program that loads the adapters): the
// values the host reports to the adapters, set by the host (the example) through these fields.
package com.ixderia.sgsdk.tgsdklib;

public class TGSDK {
	private static final TGSDK instance = new TGSDK();

	public static String userGDPRConsentStatus = "";
	public static String isAgeRestrictedUser = "";

	public String appID = "";
	public String tgid = "";
	public boolean debugEnv = false;

	public static TGSDK getInstance() {
		return instance;
	}

	public static String getUserGDPRConsentStatus() {
		return userGDPRConsentStatus;
	}

	public static String getIsAgeRestrictedUser() {
		return isAgeRestrictedUser;
	}
}
