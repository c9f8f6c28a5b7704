package com.welvera.jubilee.core;

/**
 * Process-wide static state, shared across screens and not saved.
 */
public class CommonUtilities {
	/** The device id Home reads at start; ServerUtilities sends it with the registration id. */
	public static String TELEPHONE_ID;
}
