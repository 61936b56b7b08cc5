/*
 * Base class supplying the adapter's fixed version string to the ad interface.
 */
package com.ixderia.sgsdk.adsdk;

import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;

public abstract class TGSDKADFacebookVersion implements ITGSDKAD{
	@Override
	public String version() {
		return "1.8.0";
	}
}
