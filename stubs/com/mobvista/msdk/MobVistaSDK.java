// Stand-in for the Mobvista SDK: keeps the configuration it is initialised with and the private
// info types it is told.
package com.mobvista.msdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MobVistaSDK {
	public Map<String, String> configuration = null;
	public final Map<String, Integer> userPrivateInfoTypes = new HashMap<>();

	public Map<String, String> getMVConfigurationMap(String appId, String appKey) {
		Map<String, String> map = new HashMap<>();
		map.put("appId", appId);
		map.put("appKey", appKey);
		return map;
	}

	public void init(Map<String, String> map, Context context) {
		configuration = map;
	}

	public void setUserPrivateInfoType(Context context, String key, int value) {
		userPrivateInfoTypes.put(key, value);
	}
}
