/*
 * Describes one scheduled activity (name, comment, weekday flags and two times) and decides
 * whether a push is due. canPushNow first requires an exact match of the notify hour and minute,
 * then maps a day index from 0 to 6 onto a weekday flag field; index 0 reads the field named
 * seven.
 */
package com.ixtetra.util;

class ActivityDesc {
	String activity_name;
	String comment;
	WeekDay open_week_day;
	KeyTime notify_time;
	KeyTime open_time;

	public String getActivity_name() {
		return activity_name;
	}

	public void setActivity_name(String activity_name) {
		this.activity_name = activity_name;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public WeekDay getOpen_week_day() {
		return open_week_day;
	}

	public void setOpen_week_day(WeekDay open_week_day) {
		this.open_week_day = open_week_day;
	}

	public KeyTime getNotify_time() {
		return notify_time;
	}

	public void setNotify_time(KeyTime notify_time) {
		this.notify_time = notify_time;
	}

	public KeyTime getOpen_time() {
		return open_time;
	}

	public void setOpen_time(KeyTime open_time) {
		this.open_time = open_time;
	}

	/**
	 * Returns true only when both hour and minutes equal notify_time and the chosen flag equals 1.
	 * For example, dayOfWeek 0 at a matching time reads open_week_day.seven, and any index outside
	 * 0..6 gives false. notify_time must be set before any call, and open_week_day before a call
	 * at a matching time; otherwise the method throws NullPointerException.
	 */
	public boolean canPushNow(int dayOfWeek, int hour, int minutes) {
		if (notify_time.hour == hour && notify_time.minutes == minutes) {
			switch (dayOfWeek) {
			case 0:
				return open_week_day.seven == 1;
			case 1:
				return open_week_day.one == 1;
			case 2:
				return open_week_day.two == 1;
			case 3:
				return open_week_day.three == 1;
			case 4:
				return open_week_day.four == 1;
			case 5:
				return open_week_day.five == 1;
			case 6:
				return open_week_day.six == 1;
			default:
				return false;
			}
		} else {
			return false;
		}
	}
}
