/*
 * Supplies the fixed adapter version string that the AppLovin adapter inherits.
 */
package com.ixderia.sgsdk.adsdk;

import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;

public abstract class TGSDKADApplovinVersion implements ITGSDKAD{
    @Override
    public String version() {
        return "1.8.0";
    }
}
