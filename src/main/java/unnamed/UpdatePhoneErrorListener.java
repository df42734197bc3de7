package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valraren.gamesdk.R;

/**
 * Any network or server failure while asking for the OTP shows the maintenance message.
 */
final class UpdatePhoneErrorListener implements Response.ErrorListener {
  private UpdateFragment fragment;

  UpdatePhoneErrorListener(UpdateFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    // The progress dialog from onClick is always closed before the message, whatever the error.
    fragment.progressDialog.dismiss();
    DialogUtil.showMessage(fragment.getActivity(),
        fragment.getActivity().getString(R.string.maintain_error_message));
  }
}
