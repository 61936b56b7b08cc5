// Stand-in for the host library's ad flows: for each platform name, the placement and type to use
// at each count of ads shown.
package com.ixderia.sgsdk.tgsdklib.ad;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TGSDKADFlow {
	public final Map<String, List<AdFlow>> adflow = new HashMap<>();

	public static class AdFlow {
		public String placement;
		public TGAdType type;
	}
}
