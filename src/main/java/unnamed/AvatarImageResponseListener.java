/*
 * Volley success callback for the avatar image request; it shows the decoded bitmap in the
 * fragment's avatar view as is.
 */
package unnamed;

import android.graphics.Bitmap;

import com.android.volley.Response;

final class AvatarImageResponseListener implements Response.Listener<Bitmap> {
	private UserInfoFragment fragment;

	AvatarImageResponseListener(UserInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse( Bitmap response) {
		fragment.avatarView.setImageBitmap(response);
	}
}
