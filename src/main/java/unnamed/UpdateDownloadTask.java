/*
 * Downloads a file from the first URL given into AccountTypes.directory on a background thread. It
 * shows a horizontal progress dialog from 0 to 100 and reports the saved path or an error to a
 * DownloadListener. downloadPath is set during the background download and read afterwards in
 * onPostExecute.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.ContextThemeWrapper;

import com.valraren.gamesdk.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public final class UpdateDownloadTask extends AsyncTask<String, Integer, Integer> {
	private Context context;
	private ProgressDialog progressDialog;
	private String downloadPath = "";
	/**
	 * Must be set before the task finishes, since onPostExecute calls it unconditionally.
	 */
	private DownloadListener listener;

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();

		progressDialog = new ProgressDialog(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light)); 
		progressDialog.setMessage(context.getResources().getString(R.string.downloading_update));
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminate(false);
		progressDialog.setMax(100);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.show();
	}

	@Override
	protected final Integer doInBackground(String... urls) {
		return downloadFile(urls);
	}

	@Override
	protected final void onProgressUpdate(Integer... progress) {
		super.onProgressUpdate(progress);
		progressDialog.setProgress(progress[0]);
	}

	@Override
	protected final void onPostExecute(Integer result) {
		super.onPostExecute(result);
		// -1 marks any failure from downloadFile; every other result counts as success.
		if (result == -1) {
			listener.onDownloadError();
		}
		else
			listener.onDownloadComplete(downloadPath);
		progressDialog.dismiss();
	}

	public UpdateDownloadTask(Context ctx) {
		this.context = ctx;
	}

	public final void setDownloadListener(DownloadListener listener) {
		this.listener = listener;
	}
	/**
	 * Returns 0 after the whole body is written, and -1 if the path check fails or any exception
	 * occurs.
	 */
	private Integer downloadFile(String...urls) {
		int count;
		File dir = new File(AccountTypes.directory);

		if(!dir.exists())
		{
			dir.mkdirs();
		}
		downloadPath = dir + File.separator + AppUtils.getFileName(urls[0]);
		
		try {
			String basePath = dir.getCanonicalPath() + File.separator;
			// Rejects a file name whose canonical path resolves outside the target directory, such
			// as one with parent-directory segments.
			if (!new File(downloadPath).getCanonicalPath().startsWith(basePath)) {
				return -1;
			}
			URL url = new URL(urls[0]);
			URLConnection connection = url.openConnection();
			connection.connect();
			int fileLength = connection.getContentLength();
			InputStream input = new BufferedInputStream(url.openStream());
			OutputStream output = new FileOutputStream(downloadPath);
			try {
				byte data[] = new byte[1024];
				long total = 0;
				while ((count = input.read(data)) != -1) {
					total += count;
					// Percentage of the reported content length, e.g. 512 of 2048 bytes gives 25;
					// a zero length makes this division throw, and the catch below turns that into
					// -1.
					publishProgress((int)((total*100)/fileLength));
					output.write(data, 0, count);
				}
				output.flush();
			} finally {
				output.close();
				input.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		return 0;
	}
}
