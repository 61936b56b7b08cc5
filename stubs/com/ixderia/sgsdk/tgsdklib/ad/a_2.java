// Stand-in for the host library's interface through which it asks an adapter for the app it
// promotes.
package com.ixderia.sgsdk.tgsdklib.ad;

public interface a_2 {
	String toappid();
}
