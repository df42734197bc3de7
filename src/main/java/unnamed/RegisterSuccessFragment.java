/*
 * Final screen after registration, showing the new username and password and completing sign-in
 * when the user taps finish. The session arrives as a Parcelable argument in onCreate and is
 * handed back unchanged in a local broadcast named com.scoin.login.success, after which the
 * hosting activity is closed. The username and password come from the same arguments bundle, which
 * must therefore be set and contain both string keys.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.valraren.gamesdk.R;
import com.valraren.gamesdk.models.ScoinSession;
import com.valraren.gamesdk.widgets.ScoinButton;
import com.valraren.gamesdk.widgets.ScoinEditText;

public final class RegisterSuccessFragment extends BaseFragment implements View.OnClickListener {

  private ScoinEditText usernameInput, passwordInput;
  private ScoinButton   finishButton;
  private ImageButton   backButton, closeButton;

  /**
   * Session read from the arguments and kept until finish so it can travel with the broadcast.
   */
  private ScoinSession session;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    session = getArguments().getParcelable("com.valraren.gamesdk.user");
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    rootView        = inflater.inflate(R.layout.fragment_register_success, container, false);
    usernameInput   = (ScoinEditText) rootView.findViewById(R.id.edt_username);
    // Calling toString on the result throws if the username or password key is missing from the
    // arguments.
    usernameInput.setText(getArguments().getString("com.valraren.gamesdk.user_name").toString());
    passwordInput   = (ScoinEditText) rootView.findViewById(R.id.edt_password);
    passwordInput.setText(getArguments().getString("com.valraren.gamesdk.user_pw").toString());
    finishButton    = (ScoinButton) rootView.findViewById(R.id.btn_finish);
    backButton      = (ImageButton) rootView.findViewById(R.id.btn_back);
    // Hide close button
    closeButton     = (ImageButton) rootView.findViewById(R.id.btn_close);
    // Hidden; onClick has no branch for it, so only the finish and back buttons act.
    closeButton.setVisibility(View.INVISIBLE);

    finishButton.setOnClickListener(this);
    backButton.setOnClickListener(this);
    closeButton.setOnClickListener(this);

    return rootView;
  }

  @Override
  protected final void initialize() {}

  @Override
  protected final void setupValidators() {}

  @Override
  public final void onClick(View view) {
    int viewID = view.getId();
    if (viewID == R.id.btn_finish) {

      Intent loginSuccessIntent = new Intent("com.scoin.login.success");
      Bundle bundle = new Bundle();
      bundle.putParcelable("com.valraren.gamesdk.user", session);
      loginSuccessIntent.putExtras(bundle);
      // LocalBroadcastManager delivers only inside this app's process and dispatches
      // asynchronously, so receivers run after this handler returns, while the activity is already
      // finishing.
      LocalBroadcastManager.getInstance(context).sendBroadcast(loginSuccessIntent);
      getActivity().finish();

    } else if (viewID == R.id.btn_back) {
      getFragmentManager().popBackStack();
    }
  }

}
