/*
 * Parses the notify-case JSON in its constructor into a list of ActivityDesc, one for each element
 * of activity_list, and copies the week days and the notify and open times into small holder
 * objects. A missing string or number key falls back to optString and optInt defaults, "" and 0. A
 * missing days object leaves the open days unset, and a missing time object sets that time to
 * null.
 */
package com.ixtetra.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The notify-case JSON: {"activity_list":[{"activity_name", "comment", "open_week_day":{"one"..
 * "seven"}, "notify_time":{"hour","minutes"}, "open_time":{...}}]}.
 */
class SgzsNotifyMsg {
	List<ActivityDesc> activity_list = new ArrayList<ActivityDesc>();

	/**
	 * Reads the notify-case JSON; text that is not such JSON throws IllegalArgumentException.
	 */
	public SgzsNotifyMsg(String json) {
		JSONArray list;
		try {
			// Only a missing or non-array activity_list, or text that is not a JSON object, raises
			// the JSONException that is rethrown unchecked.
			list = new JSONObject(json).getJSONArray("activity_list");
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		for (int i = 0; i < list.length(); i++) {
			JSONObject o = list.optJSONObject(i);
			ActivityDesc act = new ActivityDesc();
			act.setActivity_name(o.optString("activity_name"));
			act.setComment(o.optString("comment"));
			JSONObject days = o.optJSONObject("open_week_day");
			if (days != null) {
				WeekDay d = new WeekDay();
				d.one = days.optInt("one");
				d.two = days.optInt("two");
				d.three = days.optInt("three");
				d.four = days.optInt("four");
				d.five = days.optInt("five");
				d.six = days.optInt("six");
				d.seven = days.optInt("seven");
				act.setOpen_week_day(d);
			}
			act.setNotify_time(keyTime(o.optJSONObject("notify_time")));
			act.setOpen_time(keyTime(o.optJSONObject("open_time")));
			activity_list.add(act);
		}
	}

	/**
	 * Returns null when the object is absent, so a missing notify_time gives a null time rather
	 * than 00:00.
	 */
	private static KeyTime keyTime(JSONObject o) {
		if (o == null)
			return null;
		KeyTime t = new KeyTime();
		t.hour = o.optInt("hour");
		t.minutes = o.optInt("minutes");
		return t;
	}

	public List<ActivityDesc> getActivity_list() {
		return activity_list;
	}
}
