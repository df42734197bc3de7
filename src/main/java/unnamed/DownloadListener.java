/*
 * Callback for a download: a path on completion, or an error with no detail.
 */
package unnamed;

public interface DownloadListener {
	void onDownloadComplete(String path);

	void onDownloadError();
}
