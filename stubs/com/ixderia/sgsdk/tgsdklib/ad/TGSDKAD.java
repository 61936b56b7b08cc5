// Stand-in for the host library's TGSDKAD: the promo (SGPROMO) params, the ad flows, and the show
// count of each image ad, kept per image hash.
package com.ixderia.sgsdk.tgsdklib.ad;

import java.util.HashMap;
import java.util.Map;

public class TGSDKAD {
	public final Map<String, String> sgpromo = new HashMap<>();
	public TGSDKADFlow adflow = null;
	private final Map<String, Long> tgcpadCounts = new HashMap<>();

	public String getFromSGPROMO(String key) {
		return sgpromo.get(key);
	}

	public void setTGCPADCount(String hash, long count) {
		tgcpadCounts.put(hash, count);
	}

	public long getTGCPADCount(String hash) {
		Long count = tgcpadCounts.get(hash);
		return null != count ? count : 0;
	}

	public void countTGCPAD(String hash) {
		tgcpadCounts.put(hash, getTGCPADCount(hash) + 1);
	}
}
