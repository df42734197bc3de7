/*
 * Reacts to Facebook session state changes for the login fragment. Each change reruns the
 * fragment's Facebook login setup. Once the session is open, it records an analytics event, shows
 * a progress dialog with a loading message, and asks the fragment to fetch the Facebook user for
 * that session.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.SessionState;
import com.google.android.gms.analytics.HitBuilders;
import com.valraren.gamesdk.R;

final class FacebookSessionCallback implements Session.StatusCallback {
	
	private LoginFragment owner;
	
	FacebookSessionCallback (LoginFragment parent) {
		this.owner = parent;
	}
	

    @Override
	public final void call(final Session session, SessionState state, Exception exception) {
    	
        owner.setupFacebookLogin();
        
        if (session.isOpened()) {
        	owner.tracker.send(new HitBuilders.EventBuilder().setCategory(
					"Login_FB").build());
            owner.progressDialog.show();
            LayoutInflater inflater = (LayoutInflater) owner.getActivity()
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            owner.progressView = inflater.inflate(R.layout.progress_dialog_with_bg, null);
            TextView progressMsg = (TextView) owner.progressView
                .findViewById(R.id.progress_dialog_msg);
            progressMsg.setText(owner.context.getString(R.string.loading));
            // The dialog is shown before its content is replaced with the inflated layout.
            // progressView stays on the fragment so later login steps can reuse it.
            owner.progressDialog.setContentView(owner.progressView);
            LoginFragment.requestFacebookUser(owner, session);
        }
    }
}
