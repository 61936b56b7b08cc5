package com.ixderia.sgsdk.adsdk;

import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;

/**
 * Supplies the adapter version string shared by the GarleNo adapter.
 */
public abstract class TGSDKADGarlenoVersion implements ITGSDKAD {
	
	@Override
	public String version() {
		return "1.8.0";
	}
}
