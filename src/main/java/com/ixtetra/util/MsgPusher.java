/*
 * Background thread that seeds a shared list of timed messages and then wakes about every 50
 * seconds. On each wake it checks whether a message matches the current weekday, hour and minute,
 * and if so posts a sound notification through ZwwxNotifyService's static instance, manager and
 * pending intent. The schedule lives in the static notifyList, which all instances share. Each
 * instance keeps its own notification id counter and last-checked minute. The static helpers also
 * parse JSON activity descriptions for logging, start and stop the service, and print a data file.
 */
package com.ixtetra.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

class MsgPusher extends Thread {
	private static SgzsNotifyMsg jsonMsgs = null;
	private static String jsonText;
	/**
	 * Static, so constructing any MsgPusher changes the icon used by all instances.
	 */
	private static int pushIconId = 0;
	static File dataPath = null;
	public static PendingIntent msgPendingIntent = null;
	public final static List<NotifyMsg> notifyList = new LinkedList<NotifyMsg>();
	public boolean isRunning = true;
	/**
	 * Starts at 1000 and is incremented after each posted notification, so every notice gets a new
	 * id rather than replacing an earlier one.
	 */
	private int notiId = 1000;
	/**
	 * -1 never equals a real minute, so the first getPushMsg call always scans the list.
	 */
	private int lastPushedMinutes = -1;

	public MsgPusher(int id) {
		pushIconId = id;
	}

	public static void addPushMsg(int dayOfWeek,
			int hour,
			int minutes,
			String notifyMsg
	) {
		synchronized (notifyList) {
			notifyList.add(new NotifyMsg(dayOfWeek, hour, minutes, notifyMsg));
		}
	}

	public static void addPushMsgJson(String json) {
		jsonText = json + " ";
		jsonMsgs = new SgzsNotifyMsg(jsonText);
		for (ActivityDesc act : jsonMsgs.getActivity_list()) {
			Log.e("ZWWX", act.comment);
			Log.e("ZWWX", act.getNotify_time().hour + "时"
					+ act.getNotify_time().minutes + "分");
		}
	}

	public static void startService(Context context) {
		context.startService(new Intent(context, ZwwxNotifyService.class));
	}

	/**
	 * Clears jsonMsgs and then prints each line of sgzs/sgzs_notify_case.txt under the data
	 * directory; jsonMsgs is not refilled here.
	 */
	public static void readPushMsg() {
		jsonMsgs = null;
		try {

			String encoding = "GBK";
			File file = new File(Environment.getDataDirectory().toString()
					+ File.separator + "sgzs", "sgzs_notify_case.txt");
			if (file.isFile() && file.exists()) {
				InputStreamReader read = new InputStreamReader(
						new FileInputStream(file), encoding);
				try {
					BufferedReader bufferedReader = new BufferedReader(read);
					String lineTxt = null;
					while ((lineTxt = bufferedReader.readLine()) != null) {
						System.out.println(lineTxt);
					}
				} finally {
					// Closing the reader also closes the wrapped FileInputStream.
					read.close();
				}
			} else {
				System.out.println("找不到指定的文件");
			}
		} catch (Exception e) {
			System.out.println("读取文件内容出错");
			e.printStackTrace();
		}
	}

	public static void stopService(Context context) {
		context.stopService(new Intent(context, ZwwxNotifyService.class));
	}

	@Override
	public void run() {

		// Mask 0x7f sets bits 0 to 6, so NotifyMsg.canPushNow matches every Calendar day from 1 to
		// 7. The mask 0x1 below matches only day 1, Calendar's SUNDAY.
		addPushMsg(0x7f,
				12,
				25,
				"Mau diệt BOSS biên cảnh nhận thưởng nào");

		addPushMsg(0x7f,
				19,
				25,
				"Man tộc sắp xâm lấn Trung Nguyên, anh hùng hào kiệt mau tới!");

		addPushMsg(0x1,
				20,
				25,
				"Lãnh địa chiến sắp mở, Vấn đỉnh Cửu Châu, tranh đua bang hội!");

		addPushMsg(0x7f,
				12,
				0,
				"Quân lệnh đã đầy, hãy bắt đầu hành trình mới!");

		while (isRunning) {
			try {
				String notifyMsg = getPushMsg();
				// Without a pending intent, the message found for this minute is dropped rather
				// than queued.
				if (ZwwxNotifyService.msgPendingIntent == null) {
					Log.i("sgzsnotify", "msgPendingIntent == null");
				}
				if ((notifyMsg != null) && !notifyMsg.equals("")
						&& (ZwwxNotifyService.msgPendingIntent != null)) {
					Notification n = new Notification.Builder(
							ZwwxNotifyService.instance)
							.setContentTitle("三国武神")
							.setContentText(notifyMsg).setSmallIcon(pushIconId)
							.setDefaults(Notification.DEFAULT_SOUND)
							.setContentIntent(ZwwxNotifyService.msgPendingIntent)
							.build();

					// AUTO_CANCEL removes the notice once the user taps it.
					n.flags |= Notification.FLAG_AUTO_CANCEL;
					ZwwxNotifyService.notifyManager.notify(notiId, n);
					notiId++;
				}
				// 50 seconds is shorter than a minute, so each minute gets at least one check. For
				// example, checks at 12:25:05 and 12:25:55 both land in minute 25, and
				// lastPushedMinutes makes the second check return null.
				Thread.sleep(50000);
			} catch (InterruptedException e) {
				e.printStackTrace();
				break;
			}
		}
	}

	/**
	 * Returns the text of the first matching message, or null when this minute was already checked
	 * or nothing matches. At most one message is returned per minute, even if several match.
	 */
	public String getPushMsg() {
		String pushMsg = null;
		Calendar c = Calendar.getInstance();
		java.util.Date date = new java.util.Date(System.currentTimeMillis());
		c.setTime(date);
		// Calendar numbers days 1 (Sunday) to 7, which is the numbering NotifyMsg's bitmask
		// expects.
		int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minutes = c.get(Calendar.MINUTE);
		if (lastPushedMinutes != minutes){
			lastPushedMinutes = minutes;
			for (NotifyMsg act : notifyList) {
				if (act.canPushNow(dayOfWeek, hour, minutes)) {
					pushMsg = act.msg;
					break;
				}
			}
	    }
		return pushMsg;
	}
}
