/*
 * Volley error callback for the avatar image request that falls back to the bundled default avatar
 * in the fragment's avatar view.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valraren.gamesdk.R;

final class AvatarErrorListener implements Response.ErrorListener {

	private UserInfoResponseListener2 listener;
	
	AvatarErrorListener(UserInfoResponseListener2 listener) {
		this.listener = listener;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		this.listener.controller.avatarView.setImageResource(R.drawable.default_ava);
	}
}
