// Stand-in for the Vungle SDK's error, with its code.
package com.vungle.warren.error;

public class VungleException extends Exception {
	public static final int NO_PLACEMENT = 1;
	public static final int NOT_PLAYABLE = 2;
	public static final int NOT_INITIALIZED = 9;

	private final int exceptionCode;

	public VungleException(int exceptionCode, String message) {
		super(message);
		this.exceptionCode = exceptionCode;
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
