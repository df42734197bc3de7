/*
 * Volley success callback for the avatar image request that shows the decoded bitmap in the
 * fragment's avatar view.
 */
package unnamed;

import android.graphics.Bitmap;

import com.android.volley.Response;

final class AvatarLoadListener implements Response.Listener<Bitmap> {

	private UserInfoResponseListener2 listener;
	
	AvatarLoadListener(UserInfoResponseListener2 listener) {
		this.listener = listener;
	}
	
	@Override
	public void onResponse(Bitmap bitmap) {
		this.listener.controller.avatarView.setImageBitmap(bitmap);
	}
}
