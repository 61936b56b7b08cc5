/*
 * Supplies the version string reported by the IronSource adapter class.
 */
package com.ixderia.sgsdk.adsdk;

import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;

public abstract class TGSDKADIronsourceVersion implements ITGSDKAD {
	/* version name */
	public String version() {
		return "1.8.0";
	}
}
