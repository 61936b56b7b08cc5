// Stand-in for the host library's listener of ad show events.
package com.ixderia.sgsdk.tgsdklib.ad;

public interface ITGADListener {
	void onShowSuccess(String name);

	void onShowFailed(String name, String error);

	void onADComplete(String name);

	void onADClick(String name);

	void onADClose(String name);
}
