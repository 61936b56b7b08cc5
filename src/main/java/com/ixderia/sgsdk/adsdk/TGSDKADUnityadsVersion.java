/*
 * Supplies the Unity Ads adapter version string to the adapter class.
 */
package com.ixderia.sgsdk.adsdk;

import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;

public abstract class TGSDKADUnityadsVersion implements ITGSDKAD {
    public String version(){
        return "1.8.0";
    }
}
