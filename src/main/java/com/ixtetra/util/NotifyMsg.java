/*
 * Holds one timed message: a weekday bitmask, an hour, a minute and its text.
 */
package com.ixtetra.util;

class NotifyMsg {

	public int	dayOfWeek;
	public int	hour;
	public int	minutes;
	public String msg;
	
	public NotifyMsg(int dayOfWeek,
			int hour,
			int minutes,
			String notifyMsg
	){
		this.dayOfWeek = dayOfWeek;
		this.hour = hour;
		this.minutes = minutes;
		msg = notifyMsg;
	}
	
	public boolean canPushNow(int nowDay,
			                                    int hour,
			                                    int minutes){
		boolean allowPust = false;
		// Bit nowDay-1 selects the day, so nowDay 3 needs bit value 4. Hour and minutes must match
		// exactly.
		if(((dayOfWeek & (1 << (nowDay - 1))) > 0)
				&& this.hour == hour && this.minutes == minutes){
			allowPust =  true;
		}
		return allowPust;
	}
}
