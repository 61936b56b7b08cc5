// Stand-in for the host library's ad types.
package com.ixderia.sgsdk.tgsdklib.ad;

public enum TGAdType {
	TGAdType3rdCP,
	TGAdType3rdVideo,
	TGAdType3rdAward,
	TGAdType3rdPop,
	TGAdType3rdNative,
	TGAdType3rdURL,
	TGAdType3rdWall,
	TGAdType3rdSuggest,
	TGAdType3rdServer,
	TGAdType3rdUnKnow
}
