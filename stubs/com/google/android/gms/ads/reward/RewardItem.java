// Stand-in for the AdMob SDK's reward item.
package com.google.android.gms.ads.reward;

/**
 * Has no getType or getAmount here, unlike the real interface.
 */
public interface RewardItem {
}
