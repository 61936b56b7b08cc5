// Stand-in for the TGADSDK video ad library: initialize keeps its arguments (the URL is never
// contacted) and makes the one instance; the consent and age setters keep their values; a preload
// for a non-empty app id loads the video; a show of a loaded video plays it to the end and closes
// it, using it up. Callbacks are posted to the main looper.
package com.yomob.tgsdklib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class TGADSDK {
	private static TGADSDK instance = null;

	private final Handler handler = new Handler(Looper.getMainLooper());
	public final String appid;
	public final String url;
	public final String tgid;
	public String userGDPRConsentStatus = null;
	public String isAgeRestrictedUser = null;
	private TGADSDKListener listener;
	private boolean loaded = false;

	private TGADSDK(String appid, String url, String tgid) {
		this.appid = appid;
		this.url = url;
		this.tgid = tgid;
	}

	public static void initialize(Activity activity, String appid, String url, String tgid) {
		instance = new TGADSDK(appid, url, tgid);
	}

	public static TGADSDK sharedInstance() {
		return instance;
	}

	public void setUserGDPRConsentStatus(String status) {
		userGDPRConsentStatus = status;
	}

	public void setIsAgeRestrictedUser(String status) {
		isAgeRestrictedUser = status;
	}

	public void preloadVideoAD(Activity activity, final TGADSDKListener listener) {
		this.listener = listener;
		handler.post(() -> {
			if (TextUtils.isEmpty(appid)) {
				listener.dataError("no app id");
				return;
			}
			loaded = true;
			listener.preloadSuccess();
			listener.adWillLoad();
			listener.adIsLoading(1.0);
			listener.adDidLoad();
		});
	}

	public boolean couldShowVideoAD(Activity activity) {
		return loaded;
	}

	public void showVideoAD(Activity activity) {
		final boolean wasLoaded = loaded;
		loaded = false;
		handler.post(() -> {
			if (!wasLoaded) {
				listener.adError("video not loaded");
				return;
			}
			listener.adWillShow();
			listener.adVideoCompleted();
			listener.adDidClosed();
		});
	}
}
