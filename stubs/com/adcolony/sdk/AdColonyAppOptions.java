// Stand-in for the AdColony SDK's app options: keeps what it is given.
package com.adcolony.sdk;

public class AdColonyAppOptions {
	public String appVersion;
	public String userID;
	public boolean gdprRequired = false;
	public String gdprConsentString;

	public AdColonyAppOptions setAppVersion(String appVersion) {
		this.appVersion = appVersion;
		return this;
	}

	public AdColonyAppOptions setUserID(String userID) {
		this.userID = userID;
		return this;
	}

	public AdColonyAppOptions setGDPRRequired(boolean gdprRequired) {
		this.gdprRequired = gdprRequired;
		return this;
	}

	public AdColonyAppOptions setGDPRConsentString(String gdprConsentString) {
		this.gdprConsentString = gdprConsentString;
		return this;
	}
}
