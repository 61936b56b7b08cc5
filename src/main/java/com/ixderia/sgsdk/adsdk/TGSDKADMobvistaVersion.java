/*
 * Supplies the version string reported by the Mobvista adapter class.
 */
package com.ixderia.sgsdk.adsdk;

import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;

public abstract class TGSDKADMobvistaVersion implements ITGSDKAD {
	/* version name */
	public String version() {
		return "1.8.0";
	}
}
