/*
 * Defines twelve error constants with no fields, constructors or methods of their own.
 */
package com.garleno.sdk;

/**
 * The GarleNo Error Codes enum.
 */

public enum YAErrorCode {
	/**
	 * Declaration order fixes each constant's ordinal(), so inserting or reordering constants
	 * shifts those values.
	 */
	NO_LOAD,
	NO_FILL,
	INVALID_TOKEN,
	AD_UNIT_INACTIVE,
	WARMING_UP,
	SERVER_ERROR,
	PRELOAD_ERROR,
	AD_IS_ALREADY_SHOWING,
	PLAYBACK_ERROR,
	OTHER,
	SDK_UNINITIALIZED,
	INVALID_AD_UNIT_ID
}
