/*
 * Supplies the fixed AdColony SDK version that the adapter reports and passes into AdColony's app
 * options.
 */
package com.ixderia.sgsdk.adsdk;

import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;

/**
 * SDK版本号：1.8.0
 * 插页广告：yes
 * 视频广告：yes
 * 激励广告：yes
 */
public abstract class TGSDKADAdcolonyVersion implements ITGSDKAD {

    @Override
    public String version() {
        return "1.8.0";
    }
}
