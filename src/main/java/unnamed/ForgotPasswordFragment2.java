/*
 * Shows the first step of a password reset, which offers to compose an SMS request and links to
 * the next step. onCreateView inflates the layout, colours two character ranges of the SMS label
 * and routes all four clickable views to the single onClick. onClick then opens the device's SMS
 * composer, closes the hosting activity, or swaps in ResetPasswordFragment while keeping this
 * screen on the back stack. The fragment's own arguments are passed on unchanged to the next
 * fragment.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

public final class ForgotPasswordFragment2 extends BaseFragment implements View.OnClickListener {
   /**
    * Each view field is set in onCreateView and used only in that method, to attach this fragment
    * as click listener.
    */
   private ScoinButton sendSmsButton;
   private ImageButton closeButton;
   private ImageButton backButton;
   private ScoinTextView smsLabel;
   private ScoinTextView smsNextLabel;




   @Override
   public final View onCreateView(LayoutInflater inflater , ViewGroup container, Bundle savedInstanceState) {
      this.rootView = inflater.inflate(R.layout.fragment_update_pw, container, false);
      this.sendSmsButton = (ScoinButton) this.rootView.findViewById(R.id.btn_send_sms);
      this.backButton = (ImageButton) this.rootView.findViewById(R.id.btn_back);
      this.closeButton = (ImageButton) this.rootView.findViewById(R.id.btn_close);
      this.smsLabel = (ScoinTextView) this.rootView.findViewById(R.id.lbl_sms);
      this.smsNextLabel = (ScoinTextView) this.rootView.findViewById(R.id.lbl_sms_next);
      Spannable spannable = new SpannableString(smsLabel.getText());
      // The two spans cover characters 0 to 6 and 12 to 15, since the end index is exclusive. The
      // label text must be at least 16 characters long or setSpan throws
      // IndexOutOfBoundsException, so changing the label string means checking these offsets
      // again.
      spannable.setSpan(  new ForegroundColorSpan(-11550231), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
      spannable.setSpan( new ForegroundColorSpan( -11550231 ),  12,  16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
      smsLabel.setText( spannable );
      this.sendSmsButton.setOnClickListener( this );
      this.backButton.setOnClickListener( this );
      this.closeButton.setOnClickListener( this );
      this.smsNextLabel.setOnClickListener( this );

      return this.rootView;
   }

   /**
    * Both base-class hooks do nothing here because this screen has no input fields to prepare or
    * check.
    */
   @Override
   protected final void initialize() {

   }

   @Override
   protected final void setupValidators() {

   }

   @Override
   public final void onClick(View view){
      // All four views share this handler, so the branch is chosen by view id; an id matching none
      // of them is ignored.
      int id = view.getId();
      if (id == R.id.btn_send_sms) {
         // ACTION_SENDTO with an "smsto:" URI opens an SMS app addressed to that number, with the
         // "sms_body" extra as the prefilled text. startActivity throws ActivityNotFoundException
         // when no installed app handles the intent.
         Uri uri = Uri.parse( "smsto:8030" ) ;
         Intent intent = new Intent( Intent.ACTION_SENDTO, uri );
         intent.putExtra( "sms_body", "MID OTP" );
         this.startActivity(intent);
      } else if (id == R.id.btn_back) {
         // Back and close both finish the whole activity here instead of popping a fragment,
         // because this is the first screen of the flow.
         this.getActivity().finish();
      } else if (id == R.id.lbl_sms_next){
         Fragment fragment = new ResetPasswordFragment();
         // The arguments are forwarded because ResetPasswordFragment reads
         // "com.valraren.gamesdk.user_pw" from them.
         fragment.setArguments (getArguments() );
         FragmentTransaction fragmentTransaction =  getFragmentManager().beginTransaction();
         // The first pair animates this transaction, and the pop pair animates its reversal when
         // the back stack is popped.
         fragmentTransaction.setCustomAnimations( R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit );
         fragmentTransaction.replace(R.id.container, fragment);
         // Adding to the back stack is what lets ResetPasswordFragment's back button and SMS label
         // call popBackStack and return to this screen.
         fragmentTransaction.addToBackStack( null );
         fragmentTransaction.commit();

      }else if(id == R.id.btn_close){

         this.getActivity().finish();
      }
   }
}
