/*
 * Builds a new APK by running a native patch routine on the installed package's APK and a patch
 * file. It then hands the result to the system installer and finishes the calling activity. The
 * native library loads once, during class initialization, which is before any patch call.
 * PatchThread wraps the same static call so it can run on its own thread, while ApplyPatch calls
 * it synchronously.
 */
package com.ixtetra.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;

import java.io.File;

public class AutoPatch
{
	class PatchThread extends Thread
	{
		String oldapk = "";
		String newapk = "";
		String patchfile = "";
		AutoPatch patcher;

		public PatchThread(AutoPatch patcher, String oldapk, String newapk,
				String patchfile)
		{
			this.patcher = patcher;
			this.oldapk = oldapk;
			this.newapk = newapk;
			this.patchfile = patchfile;
		}

		@Override
		public void run()
		{
			AutoPatch.patch(oldapk, newapk, patchfile);
		}

	}

	static
	{
		// If the library cannot be loaded, class initialization fails, so neither ApplyPatch nor
		// PatchThread can be used.
		System.loadLibrary("autopatch");
	}

	public void ApplyPatch(Activity activity, String newapk, String patchfile)
	{
		PackageManager pkg_mgr = activity.getPackageManager();
		ApplicationInfo app_info = null;
		try
		{
			app_info = pkg_mgr.getApplicationInfo(activity.getPackageName(),
					PackageManager.GET_META_DATA);
		}
		catch (Resources.NotFoundException e)
		{
			throw new RuntimeException("Could not read the name in the manifest file.", e);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// The exception is only printed, so app_info stays null and the if below skips
			// patching entirely.
			e.printStackTrace();
		}
		if (app_info != null)
		{
			// sourceDir is the path of the currently installed APK, which serves as the base the
			// patch is applied to.
			String oldapk = app_info.sourceDir;
			try
			{
				patch(oldapk, newapk, patchfile);
				Intent intent = new Intent();
				// NEW_TASK lets the installer screen run on its own after finish() closes this
				// activity. An exception from patch or startActivity is printed and the activity
				// stays open.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(new File(newapk)), "application/vnd.android.package-archive");
				activity.startActivity(intent);
				Log.e("Unity", "patch client done");
				activity.finish();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

	}

	private static native void patch(String oldApk, String newApk,
			String patchFile);
}
