package unnamed;

import org.json.JSONObject;

/**
 * The Google profile (userinfo/v2/me) of the account picked for login.
 */
final class GoogleUserInfo {
  String id;
  String email;
  String name;
  String username;

  static GoogleUserInfo fromJson(final JSONObject json) {
    GoogleUserInfo info = new GoogleUserInfo();
    // optString gives "" for a missing key, so no field is ever null.
    info.id = json.optString("id");
    info.email = json.optString("email");
    info.name = json.optString("name");
    // username holds given_name, not a login name.
    info.username = json.optString("given_name");
    return info;
  }
}
