package com.ixtetra.util;

/**
 * A time of day from the notify-case JSON.
 */
class KeyTime {
	/**
	 * Both are 0 when their key is missing, since optInt defaults to 0.
	 */
	int hour;
	int minutes;
}
