/*
 * Button click handler that asks the login fragment to open its Facebook session again.
 */
package unnamed;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
	
	private LoginFragment owner;
	
	RetryClickListener(LoginFragment parent) {
		this.owner = parent;
	}
	
    @Override
	public final void onClick(View v) {
        LoginFragment.openFacebookSession(owner);
    }
	
}
