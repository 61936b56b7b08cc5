// Stand-in for the AppLovin SDK's ad service: delivers an ad of a non-empty zone to the listener,
// and fails an empty zone. Callbacks are posted to the main looper.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class AppLovinAdService {
	/** Error code for a load with no zone. */
	public static final int NO_ZONE = -1;

	private static final Handler handler = new Handler(Looper.getMainLooper());

	public void loadNextAdForZoneId(final String zoneId, final AppLovinAdLoadListener listener) {
		handler.post(() -> {
			if (TextUtils.isEmpty(zoneId)) {
				listener.failedToReceiveAd(NO_ZONE);
			} else {
				// Any non-empty zone gets an ad at once, with no network request; the real service
				// can fail with no fill.
				listener.adReceived(new AppLovinAd());
			}
		});
	}
}
