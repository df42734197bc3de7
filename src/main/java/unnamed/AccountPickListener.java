package unnamed;

import android.accounts.Account;
import android.content.DialogInterface;

/**
 * The Google account picked in the dialog: asks AccountManager for its OAuth token, which
 * GoogleAccountCallback uses to read the user's profile.
 */
final class AccountPickListener implements DialogInterface.OnClickListener {
  private LoginFragment owner;
  private final Account[] accounts;

  AccountPickListener(final LoginFragment owner, final Account[] accounts) {
    this.owner = owner;
    this.accounts = accounts;
  }

  @Override
  public final void onClick(final DialogInterface dialog, final int which) {
    // The view is set after show(), so the dialog's own creation on first show does not replace
    // it.
    owner.progressDialog.show();
    owner.progressDialog.setContentView(owner.progressView);
    // which indexes accounts in the order their names were listed. The activity is passed so
    // AccountManager can show the consent screen itself.
    owner.accountManager.getAuthToken(accounts[which],
        "oauth2:https://www.googleapis.com/auth/userinfo.email https://www.googleapis.com/auth/userinfo.profile",
        null, owner.getActivity(), new GoogleAccountCallback(owner), null);
  }
}
