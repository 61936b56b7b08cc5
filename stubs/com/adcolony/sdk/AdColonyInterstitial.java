// Stand-in for the AdColony SDK's filled ad of one zone: a show opens it, rewards through the
// reward listener, closes it, and leaves it expired.
package com.adcolony.sdk;

public class AdColonyInterstitial {
	private final String zoneId;
	private final AdColonyInterstitialListener listener;
	private boolean expired = false;

	AdColonyInterstitial(String zoneId, AdColonyInterstitialListener listener) {
		this.zoneId = zoneId;
		this.listener = listener;
	}

	public String getZoneID() {
		return zoneId;
	}

	public boolean isExpired() {
		return expired;
	}

	public boolean show() {
		if (expired) {
			return false;
		}
		expired = true;
		AdColony.post(() -> {
			listener.onOpened(this);
			if (AdColony.rewardListener != null) {
				AdColony.rewardListener.onReward(new AdColonyReward(zoneId));
			}
			listener.onClosed(this);
		});
		return true;
	}
}
