/*
 * Maps a platform name to a new adapter instance. It also keeps the Activity and TGSDKAD from the
 * latest call in static fields, which both check methods read. Adapters call the checks from
 * checkParams, so getADSDK must have run first, or the checks throw NullPointerException.
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;

/**
 * Gives the host the adapter for a platform name, and runs the checks the adapters' checkParams
 * ask for against the host's Activity and promo params handed in with the request.
 */
public final class TGSDKADSDKFactory {
	/**
	 * Shared by every adapter. Each getADSDK call replaces both fields, even when the name is
	 * unknown.
	 */
	private static Activity activity = null;
	private static TGSDKAD sdkad = null;

	/**
	 * Returns null for a name no adapter answers to.
	 */
	public static ITGSDKAD getADSDK(String name, Activity hostActivity, TGSDKAD hostSdkad) {
		activity = hostActivity;
		sdkad = hostSdkad;
		// Names must be lowercase and exact. A null name makes the switch throw
		// NullPointerException.
		switch (name) {
			case "adcolony": return new TGSDKADAdcolony();
			case "admob": return new TGSDKADAdmob();
			case "applovin": return new TGSDKADApplovin();
			case "chartboost": return new TGSDKADChartboost();
			case "facebook": return new TGSDKADFacebook();
			case "garleno": return new TGSDKADGarleno();
			case "ironsource": return new TGSDKADIronsource();
			case "mobvista": return new TGSDKADMobvista();
			case "tgadsdk": return new TGSDKADTgadsdk();
			case "tgcpad": return new TGSDKADTgcpad();
			case "unityads": return new TGSDKADUnityads();
			case "vungle": return new TGSDKADVungle();
			default: return null;
		}
	}

	public static boolean checkADSDKActivity(String name, String activityClassName) {
		try {
			// Searches the Activities declared in this app's own manifest. activityClassName must
			// be the fully qualified class name to match.
			PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (info.activities != null) {
				for (ActivityInfo activityInfo : info.activities) {
					if (activityClassName.equals(activityInfo.name)) {
						return true;
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package is only logged at debug level. It then ends in the same warning
			// and false as a missing Activity.
			TGSDKUtil.debug(e.getLocalizedMessage());
		}
		TGSDKUtil.warning(name + " require " + activityClassName + " declared in AndroidManifest.xml");
		return false;
	}

	public static boolean checkADSDKParams(String name, String key) {
		// An empty value fails just like a missing one. For example, an empty value makes
		// checkADSDKParams("adcolony", "AdcolonyAppId") warn "adcolony require param
		// AdcolonyAppId" and return false.
		if (!TextUtils.isEmpty(sdkad.getFromSGPROMO(key))) {
			return true;
		}
		TGSDKUtil.warning(name + " require param " + key);
		return false;
	}
}
