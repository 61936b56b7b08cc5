// Stand-in for the host library's TGSDKUtil: log lines through android.util.Log and the host's
// cache folder, which the host sets in cacheDir.
package com.ixderia.sgsdk.tgsdklib;

import android.util.Log;

import java.io.File;

public class TGSDKUtil {
	public static final String TAG = "TGSDK";
	public static File cacheDir = new File(System.getProperty("java.io.tmpdir"), "tgsdk-cache");

	public static void debug(String msg) {
		Log.d(TAG, msg);
	}

	public static void warning(String msg) {
		Log.w(TAG, msg);
	}

	public static String localCachePath() {
		cacheDir.mkdirs();
		return cacheDir.getAbsolutePath();
	}
}
