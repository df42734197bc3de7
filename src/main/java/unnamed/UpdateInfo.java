package unnamed;

import org.json.JSONObject;

/**
 * The "update" object of the version check: its type ("normal_update", "force_update", or anything
 * else for no update) and the URL to open (a market/Play URL) or to download (an APK).
 */
public final class UpdateInfo {

	private String type;
	private String url;

	public static UpdateInfo fromJson(JSONObject json) {
		UpdateInfo info = new UpdateInfo();
		// optString gives "" for a missing type or url, and "" falls into the no-update case.
		info.type = json.optString("type");
		info.url = json.optString("url");
		return info;
	}

	public final String getType() {
		return type;
	}

	public final String getUrl() {
		return url;
	}
}
