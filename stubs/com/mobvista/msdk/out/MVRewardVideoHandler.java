// Stand-in for the Mobvista SDK's rewarded video of one unit: it loads for a non-empty unit once
// the SDK is initialised; a show of a ready video shows it and closes it fully viewed with its
// reward id, and uses it up; of any other fails. Callbacks are posted to the main looper.
package com.mobvista.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class MVRewardVideoHandler {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final String unitId;
	private RewardVideoListener listener;
	private boolean ready = false;
	public String rewardId;

	public MVRewardVideoHandler(Context context, String unitId) {
		this.unitId = unitId;
	}

	public void setRewardVideoListener(RewardVideoListener listener) {
		this.listener = listener;
	}

	public void load() {
		handler.post(() -> {
			if (MobVistaSDKFactory.getMobVistaSDK().configuration == null) {
				listener.onVideoLoadFail("Mobvista SDK not initialized");
			} else if (TextUtils.isEmpty(unitId)) {
				listener.onVideoLoadFail("no unit id");
			} else {
				ready = true;
				listener.onVideoLoadSuccess(unitId);
			}
		});
	}

	public boolean isReady() {
		return ready;
	}

	public void show(final String rewardId) {
		this.rewardId = rewardId;
		final boolean wasReady = ready;
		ready = false;
		handler.post(() -> {
			if (!wasReady) {
				listener.onShowFail("unit " + unitId + " not ready");
				return;
			}
			listener.onAdShow();
			// The reward id comes back as the reward name, with an amount of 1. The Mobvista SDK
			// reports the name and amount set up for that reward.
			listener.onAdClose(true, rewardId, 1f);
		});
	}
}
