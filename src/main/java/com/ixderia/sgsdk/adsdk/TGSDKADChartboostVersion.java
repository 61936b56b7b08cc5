/*
 * Joins Chartboost's delegate callbacks with the SDK ad interface and reports a fixed version
 * string.
 */
package com.ixderia.sgsdk.adsdk;

import com.chartboost.sdk.ChartboostDelegate;
import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;

public abstract class TGSDKADChartboostVersion extends ChartboostDelegate implements ITGSDKAD {

    @Override
    public String version(){
        return "1.8.0";
    }
}
