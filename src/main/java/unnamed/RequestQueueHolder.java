package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The one Volley queue of the SDK. When the system property gamesdk.server is set (e.g.
 * http://127.0.0.1:8080), every request goes to that server with its own path and query.
 */
public final class RequestQueueHolder {
	private static RequestQueue requestQueue;
	private static ImageLoader imageLoader;

	private RequestQueueHolder() {
	}

	public static synchronized void init(Context context) {
		// Only the first call builds the queue; later calls keep it whatever context they pass.
		// synchronized keeps two threads from building two queues.
		if (requestQueue != null)
			return;
		// The application context is used, so the queue does not hold an Activity.
		requestQueue = Volley.newRequestQueue(context.getApplicationContext(),
				new HurlStack(new ServerUrlRewriter()));
		imageLoader = new ImageLoader(requestQueue, new BitmapCache());
	}

	/**
	 * null until init has run.
	 */
	public static RequestQueue getRequestQueue() {
		return requestQueue;
	}

	public static ImageLoader getImageLoader() {
		return imageLoader;
	}

	/** Sends a url to the gamesdk.server base, keeping path and query; read at each request. */
	static final class ServerUrlRewriter implements HurlStack.UrlRewriter {
		@Override
		public String rewriteUrl(String originalUrl) {
			// Read on every request, so changing the property takes effect without rebuilding the
			// queue.
			String server = System.getProperty("gamesdk.server");
			if (server == null || server.length() == 0)
				return originalUrl;
			// The trailing slash is dropped, so joining with a path that starts with "/" gives no
			// "//".
			if (server.endsWith("/"))
				server = server.substring(0, server.length() - 1);
			String rest = originalUrl;
			int scheme = rest.indexOf("://");
			// A url without "://" is kept whole as the path.
			if (scheme >= 0) {
				rest = rest.substring(scheme + 3);
				int end = rest.length();
				for (char c : new char[] { '/', '?', '#' }) {
					int i = rest.indexOf(c);
					if (i >= 0 && i < end)
						end = i;
				}
				rest = rest.substring(end);
			}
			if (rest.startsWith("?"))
				rest = "/" + rest;
			return server + rest;
		}
	}

	static final class BitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
		BitmapCache() {
			// The limit is in bytes (4194304), matching sizeOf.
			super(4 * 1024 * 1024);
		}

		@Override
		protected int sizeOf(String key, Bitmap value) {
			// Bytes held by the bitmap; a 100x100 ARGB_8888 bitmap counts 400 * 100 = 40000.
			return value.getRowBytes() * value.getHeight();
		}

		@Override
		public Bitmap getBitmap(String url) {
			return get(url);
		}

		@Override
		public void putBitmap(String url, Bitmap bitmap) {
			put(url, bitmap);
		}
	}
}
