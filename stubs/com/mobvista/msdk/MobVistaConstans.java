// Stand-in for the Mobvista SDK's settings flags.
package com.mobvista.msdk;

public class MobVistaConstans {
	public static boolean IS_DOWANLOAD_FINSH_PLAY = true;
	public static boolean DEBUG = false;
}
