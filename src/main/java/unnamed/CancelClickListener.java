/*
 * Button click handler that asks the login fragment to close its Facebook session.
 */
package unnamed;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	
	private LoginFragment owner;
	
	CancelClickListener(LoginFragment parent) {
		this.owner = parent;
	}

    @Override
	public final void onClick(View v) {
        LoginFragment.closeFacebookSession(owner);
    }
}
