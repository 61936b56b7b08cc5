/*
 * Supplies the adapter version string shared by the TGADSDK adapter.
 */
package com.ixderia.sgsdk.adsdk;

import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;

public abstract class TGSDKADTgadsdkVersion implements ITGSDKAD {
    @Override
    public String version() {
        return "1.8.0";
    }
}
