/*
 * Video ad whose type is reported as AdType.REWARDED_VIDEO, not the parent's type.
 */
package com.garleno.sdk.net.model;

import com.garleno.sdk.AdType;

public class RewardedVideoItem extends VideoItem {
    @Override
    public AdType getAdType() {
        return AdType.REWARDED_VIDEO;
    }
}
