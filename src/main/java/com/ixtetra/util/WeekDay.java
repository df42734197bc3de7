package com.ixtetra.util;

/**
 * Days an activity is open, as in the notify-case JSON: 1 means open. one is Monday, seven is
 * Sunday.
 */
class WeekDay {
	/**
	 * A day missing from the JSON reads as 0.
	 */
	int one;
	int two;
	int three;
	int four;
	int five;
	int six;
	int seven;
}
