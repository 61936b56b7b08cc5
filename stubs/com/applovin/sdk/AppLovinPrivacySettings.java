// Stand-in for the AppLovin SDK's privacy settings: keeps the consent and age flags.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {
	public static Boolean hasUserConsent = null;
	public static boolean isAgeRestrictedUser = false;

	public static void setHasUserConsent(boolean consent, Context context) {
		hasUserConsent = consent;
	}

	public static void setIsAgeRestrictedUser(boolean restricted, Context context) {
		isAgeRestrictedUser = restricted;
	}
}
