/*
 * Reply handler for a UserInfoFragment request. It logs the reply, closes the dialog and sends
 * "Get_UserInfo_Success" before checking the body, so the event goes out even when the server
 * reports failure. On status true and error_code 0 it stores "message" as the avatar URL and
 * queues an image load handled by AvatarLoadListener or AvatarErrorListener.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.google.android.gms.analytics.HitBuilders;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the avatar upload reply and, when the server reports success, stores the avatar
 * URL and starts loading the image.
 */
final class UserInfoResponseListener2 implements Response.Listener<JSONObject> {

	/**
	 * Package-visible so the avatar listeners can reach the fragment's avatar view.
	 */
	final UserInfoFragment controller;
	
	UserInfoResponseListener2(UserInfoFragment controller) {
		this.controller = controller;
	}
	
	@Override
	public void onResponse(JSONObject response) {
		this.controller.logger.info(this.controller.TAG, response.toString());
		this.controller.progressDialog.dismiss();
		this.controller.tracker.send(new HitBuilders.EventBuilder()
				.setCategory("Get_UserInfo_Success")
				.build());
		
		try {
			boolean status = response.getBoolean("status");
			int errCode = response.getInt("error_code");

			if (status && errCode == 0) {
				String avatarUrl = response.getString("message");
				this.controller.sessionManager.setAvatar(avatarUrl);

				// Width and height limits of 0 ask Volley for the image without scaling it down.
				ImageRequest avatarRequest = new ImageRequest(avatarUrl, new AvatarLoadListener(this), 0, 0, null, new AvatarErrorListener(this));
				RequestQueueHolder.getRequestQueue().add(avatarRequest);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
