/*
 * First step of password recovery: it opens a prefilled SMS and then leads to ForgotPwFragment,
 * whose form takes an OTP. onCreateView colours parts of two labels and wires the three clickable
 * views to onClick. The SMS button opens a messaging app with the recipient and body filled in,
 * and the back button pops this screen. The next-step label pushes ForgotPwFragment onto the back
 * stack, so that screen's back actions return here. initialize and setupValidators are empty
 * because this screen has no inputs or network calls.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.valraren.gamesdk.R;
import com.valraren.gamesdk.widgets.ScoinButton;
import com.valraren.gamesdk.widgets.ScoinTextView;

public final class ForgotPasswordFragment extends BaseFragment implements View.OnClickListener {

  private ScoinButton   sendSmsButton;
  private ImageButton backButton, closeButton;
  private ScoinTextView   note, smsLabel, smsNextLabel;

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    rootView       = inflater.inflate(R.layout.fragment_forgot_pw, container, false);
    sendSmsButton  = (ScoinButton) rootView.findViewById(R.id.btn_send_sms);
    backButton     = (ImageButton) rootView.findViewById(R.id.btn_back);
    // Hide close button
    closeButton    = (ImageButton) rootView.findViewById(R.id.btn_close);
    // INVISIBLE keeps the button's space in the header layout while hiding it; it gets no
    // listener.
    closeButton.setVisibility(View.INVISIBLE);
    note           = (ScoinTextView) rootView.findViewById(R.id.txt_note_1);
    smsLabel       = (ScoinTextView) rootView.findViewById(R.id.lbl_sms);
    smsNextLabel   = (ScoinTextView) rootView.findViewById(R.id.lbl_sms_next);
    // Colours the first six characters of the note's layout text; that text must be at least six
    // characters long, or setSpan throws.
    Spannable noteSpannable = new SpannableString(note.getText());
    noteSpannable.setSpan(new ForegroundColorSpan(android.graphics.Color.rgb(79, 193, 233)), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    note.setText(noteSpannable);

    Spannable smsSpannable = new SpannableString(smsLabel.getText());
    // Two ranges of the SMS label, characters 0 to 6 and 12 to 15, get the same colour, so this
    // label's text needs at least 16 characters; EXCLUSIVE_EXCLUSIVE stops the colour from
    // spreading to text inserted at the range edges.
    smsSpannable.setSpan(new ForegroundColorSpan(Color.rgb(79, 193, 233)), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    smsSpannable.setSpan(new ForegroundColorSpan(Color.rgb(79, 193, 233)), 12, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    smsLabel.setText(smsSpannable);

    sendSmsButton.setOnClickListener(this);
    backButton.setOnClickListener(this);
    smsNextLabel.setOnClickListener(this);

    return rootView;
  }

  @Override
  protected final void initialize() {}

  @Override
  protected final void setupValidators() {}

  @Override
  public final void onClick(View view) {

    int            viewID    = view.getId();

    if (viewID == R.id.btn_send_sms) {
      // Open the Message app with pre-filled phone number & message body
      Uri uri = Uri.parse("smsto:8030");
      // ACTION_SENDTO with an smsto: URI targets messaging apps, and the message text travels in
      // the sms_body extra.
      Intent intentSendSMS = new Intent(Intent.ACTION_SENDTO, uri);
      intentSendSMS.putExtra("sms_body", "MID OTP");
      startActivity(intentSendSMS);
    } else if (viewID == R.id.btn_back) {
      getFragmentManager().popBackStack();
      return;
    } else if (viewID == R.id.lbl_sms_next) {
      ForgotPwFragment forgotPwFragment = new ForgotPwFragment();
      FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
      fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
      // Adding to the back stack lets the next screen's back and SMS-back actions pop back to this
      // one.
      fragmentTransaction.replace(R.id.container, forgotPwFragment);
      fragmentTransaction.addToBackStack(null);
      fragmentTransaction.commit();

      return;
    }
  }

}
