/*
 * Completes an AccountManager request for a Google auth token on behalf of the login fragment. If
 * the account system needs user interaction, it returns an intent, which is started for result
 * with request code 18. Otherwise the token is stored on the fragment and used to fetch the user's
 * profile from the Google userinfo endpoint. The answer and any failure go to listeners made by
 * the fragment.
 */
package unnamed;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.IOException;

import org.json.JSONObject;

final class GoogleAccountCallback implements AccountManagerCallback<Bundle> {
	
	private LoginFragment owner;
	
	GoogleAccountCallback(LoginFragment parent) {
		this.owner = parent;
	}

    @Override
	public final void run(AccountManagerFuture<Bundle> future) {

        try {
            // getResult blocks until the account request finishes and throws if it was cancelled
            // or failed; each of those cases is only printed.
            Bundle result = future.getResult();

            Intent intent = (Intent) result.get(AccountManager.KEY_INTENT);
            if (intent != null) {
                (owner).startActivityForResult(intent, 18);
            } else {
                result = future.getResult();
                owner.googleToken = result.getString(AccountManager.KEY_AUTHTOKEN);
                JsonObjectRequest request = new JsonObjectRequest(
                        Request.Method.GET,
                        "https://www.googleapis.com/userinfo/v2/me?access_token=" + owner.googleToken,
                        (JSONObject) null, LoginFragment.createGoogleLoginListener(owner),
                        LoginFragment.createGoogleErrorListener(owner));
                RequestQueueHolder.getRequestQueue().add(request);
            }
        } catch (OperationCanceledException e) {
            e.printStackTrace();
        } catch (AuthenticatorException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
