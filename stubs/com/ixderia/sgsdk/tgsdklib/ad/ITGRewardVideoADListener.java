// Stand-in for the host library's listener of rewards.
package com.ixderia.sgsdk.tgsdklib.ad;

public interface ITGRewardVideoADListener {
	void onADAwardSuccess(String name);

	void onADAwardFailed(String name, String error);
}
