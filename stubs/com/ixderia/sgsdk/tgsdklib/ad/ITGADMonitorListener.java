// Stand-in for the host library's monitor of failed loads, rewards and skips.
package com.ixderia.sgsdk.tgsdklib.ad;

public interface ITGADMonitorListener {
	void onADFetchFailed(String name, String error);

	void onADAward(boolean success, String name);

	void onADSkip(String name);
}
