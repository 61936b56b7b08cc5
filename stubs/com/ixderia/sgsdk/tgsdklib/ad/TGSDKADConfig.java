// Stand-in for the host library's configuration of one ad: its type and scene, and for the image
// ad its image, hash, counts, link and promoted app.
package com.ixderia.sgsdk.tgsdklib.ad;

public class TGSDKADConfig {
	public TGAdType type;
	public String scene;
	public String img;
	public String hashimg;
	public long showtimes;
	public long showlimit;
	public String url;
	public String toappid;

	public String adType() {
		return type.name();
	}
}
