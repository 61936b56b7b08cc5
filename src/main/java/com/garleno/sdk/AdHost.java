package com.garleno.sdk;

import android.content.Context;

import com.garleno.sdk.logic.Logger;
import com.garleno.sdk.net.model.AdItem;

/**
 * Package-private, so only types in com.garleno.sdk can implement or refer to this interface.
 */
interface AdHost {
	<T extends BaseAd> T createAd(AdType type, Class<T> adClass, String adUnitId);

	boolean isReady();

	void release();

	String getAdUnitId();

	void loadAd(AdItem adItem);

	void showAd(BaseAd ad);

	void pause();

	void setAdState(int adState);

	boolean canShowAd(AdItem adItem, BaseAd ad);

	BaseAd buildAd(AdItem adItem);

	Context getContext();

	void setLogListener(Logger.LogListener logListener);

	Logger getLogger();

	String getToken();
}
