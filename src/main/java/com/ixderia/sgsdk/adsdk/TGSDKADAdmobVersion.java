/*
 * Abstract base that reports the AdMob adapter's version string.
 */
package com.ixderia.sgsdk.adsdk;

import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;

public abstract class TGSDKADAdmobVersion implements ITGSDKAD {
	@Override
	public String version() {
		return "1.8.0";
	}
}
