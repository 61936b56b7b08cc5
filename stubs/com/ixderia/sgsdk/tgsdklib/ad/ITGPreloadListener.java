// Stand-in for the host library's listener of ad loads.
package com.ixderia.sgsdk.tgsdklib.ad;

public interface ITGPreloadListener {
	void onCPADLoaded(String name);

	void onVideoADLoaded(String name);
}
