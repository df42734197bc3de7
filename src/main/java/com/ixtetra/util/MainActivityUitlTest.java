/*
 * Activity holding file helpers that read the bundled raw resource as GBK text, and write and read
 * files in the app's private storage, also as GBK. onCreate only calls super, and nothing in this
 * class calls the helpers.
 */
package com.ixtetra.util;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.util.EncodingUtils;

public class MainActivityUitlTest extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	/**
	 * readLine strips line endings and the lines are appended with no separator, so the result is
	 * one joined string. A missing resource, an unsupported encoding or a read error is logged,
	 * and the method returns an empty string.
	 */
	String getActivityJson()
	{
		Resources res = getResources();
		InputStream is = null;
		BufferedReader br = null;
		StringBuffer sb = new StringBuffer();
		try
		{
			is = res.openRawResource(R.raw.sgzs_notify_case);
			br = new BufferedReader(new InputStreamReader(is, "GBK"));
			while (true)
			{
				String s = br.readLine();
				if (s == null)
					break;
				sb.append(s);
			}
			// The return still runs the finally block, so both streams are closed before the text
			// is handed back.
			return sb.toString();
		}
		catch (Resources.NotFoundException e)
		{
			Log.e("FL", "文本文件不存在");
		}
		catch (UnsupportedEncodingException e)
		{
			Log.e("FL", "文本编码出现异常");
		}
		catch (IOException e)
		{
			Log.e("FL", "文件读取错误");
		}
		finally
		{
			// Closing happens in finally so it runs on success and on every caught failure; an
			// error while closing is only logged.
			try
			{
				if (is != null)
					is.close();
				if (br != null)
					br.close();
			}
			catch (IOException e)
			{
				Log.e("FL", "关闭IO出错");
			}
		}
		return "";
	}


	/**
	 * MODE_PRIVATE replaces any existing contents of fileName. Any exception, including a null
	 * writestr or a failed write, is printed and swallowed, so callers get no signal of failure.
	 */
	public void writeFile(String fileName, String writestr)
	{
		try
		{
			FileOutputStream fout = openFileOutput(fileName, MODE_PRIVATE);
			try
			{
				byte[] bytes = writestr.getBytes("GBK");
				fout.write(bytes);
			}
			finally
			{
				// The inner finally closes the stream even when getBytes or write throws.
				fout.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Sizes the buffer from available() and reads once, so the whole file is assumed to arrive in
	 * one read. Bytes are decoded as GBK, as writeFile encodes them.
	 */
	public String readFile(String fileName)
	{
		// The result stays empty when opening or reading fails, because the exception is printed
		// and swallowed.
		String res = "";
		try
		{
			FileInputStream fin = openFileInput(fileName);
			try
			{
				int length = fin.available();
				byte[] buffer = new byte[length];
				fin.read(buffer);
				res = EncodingUtils.getString(buffer, "GBK");
			}
			finally
			{
				fin.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return res;
	}
}
