// Stand-in for the host library's database: the count of ads shown, set by the host.
package com.ixderia.sgsdk.tgsdklib.database;

public class TGDatabaseHelper {
	private static final TGDatabaseHelper instance = new TGDatabaseHelper();

	public int showADTimes = 0;

	public static TGDatabaseHelper getInstance() {
		return instance;
	}

	public int getShowADTimes() {
		return showADTimes;
	}
}
