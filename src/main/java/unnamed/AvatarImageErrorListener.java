/*
 * Volley error callback for the avatar image request; on any failure it puts the bundled default
 * avatar into the fragment's avatar view.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valraren.gamesdk.R;

final class AvatarImageErrorListener implements Response.ErrorListener {
	private UserInfoFragment fragment;

	AvatarImageErrorListener(UserInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		fragment.avatarView.setImageResource(R.drawable.default_ava);
	}
}
