/*
 * Acts on the update dialog's button. A store link opens in whatever app handles it, and any other
 * URL is downloaded by UpdateDownloadTask, which reports back to the SDK as its download listener.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.valraren.gamesdk.core.ScoinGameSDK;

public final class UpdateDialogClickListener implements DialogInterface.OnClickListener {
	
	private final UpdateInfo update;
	
	private ScoinGameSDK sdk;

	public UpdateDialogClickListener(ScoinGameSDK sdk, UpdateInfo info) {
		this.sdk = sdk;
		update = info;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String url = update.getUrl();
		// URLs that start with market or contain play.google.com count as store links; if no app
		// can open one, the click only prints the trace.
		if (url.startsWith("market") || url.contains("play.google.com")) {
			try {
				Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				ScoinGameSDK.getActivity(sdk).startActivity(marketIntent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		} else {
			UpdateDownloadTask downloadTask = new UpdateDownloadTask(ScoinGameSDK.getActivity(sdk));
			downloadTask.setDownloadListener(sdk);
			downloadTask.execute(url);
		}
	}
}
