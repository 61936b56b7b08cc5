// Stand-in for the TGADSDK video ad library's listener.
package com.yomob.tgsdklib;

public interface TGADSDKListener {
	void preloadSuccess();

	void adWillLoad();

	void adIsLoading(double progress);

	void adDidLoad();

	void adWillShow();

	void adVideoCompleted();

	void videoDidClick();

	void webDidClick();

	void adDidClosed();

	void dataError(String error);

	void adError(String error);
}
