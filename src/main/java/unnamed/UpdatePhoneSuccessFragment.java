/*
 * Final step of a phone update: shows the confirmed phone number and lets the user finish or go
 * back. onCreate reads the update type and, for type 0, the session. onClick then either
 * broadcasts that session as a login success or opens the user info screen, and it finishes the
 * current activity in both cases.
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
import com.valraren.gamesdk.UserInfoActivity;
import com.valraren.gamesdk.models.ScoinSession;
import com.valraren.gamesdk.widgets.ScoinButton;
import com.valraren.gamesdk.widgets.ScoinEditText;

public final class UpdatePhoneSuccessFragment extends BaseFragment implements View.OnClickListener 
{
	private ScoinButton finishButton;

	private ScoinEditText phoneField;

	private ImageButton backButton;

	private ImageButton closeButton;

	private ScoinSession session;
	private int updateType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		updateType = bundle.getInt("com.valraren.gamesdk.update_type");
		if (updateType == 0) {
			session = bundle
					.getParcelable("com.valraren.gamesdk.user");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.fragment_update_phone_s3,
				container, false);

		// Views initialization
		phoneField = (ScoinEditText) rootView.findViewById(R.id.edt_phone);
		// The phone argument must be present, since toString is called on it directly.
		phoneField.setText(getArguments().getString(
				"com.valraren.gamesdk.user_phone")
				.toString());

		finishButton = (ScoinButton) rootView.findViewById(R.id.btn_finish);

		backButton = (ImageButton) rootView.findViewById(R.id.btn_back);
		closeButton = (ImageButton) rootView.findViewById(R.id.btn_close);
		// The close button is hidden, leaving finish and back as the only visible actions.
		closeButton.setVisibility(View.INVISIBLE);

		// Actions initialization
		finishButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);

		return rootView;
	}

	/**
	 * No API client, progress dialog or validators are needed here, so both hooks are empty.
	 */
	@Override
	protected void initialize() {
	}

	@Override
	protected void setupValidators() {

	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.btn_finish) {
			// Type 0 broadcasts the stored session locally, which is null if none was supplied;
			// other types reopen the user info activity.
			if (updateType == 0) {
				Intent intent = new Intent("com.scoin.login.success");
				Bundle bundle = new Bundle();
				bundle.putParcelable("com.valraren.gamesdk.user",
						session);
				intent.putExtras(bundle);
				LocalBroadcastManager.getInstance(context)
						.sendBroadcast(intent);

				getActivity().finish();
			} else {
				Intent intent = new Intent(context, UserInfoActivity.class);
				context.startActivity(intent);
				getActivity().finish();
			}
		} else if (id == R.id.btn_back) {
			// Returns to the OTP step, which the response listener put on the back stack.
			getFragmentManager().popBackStack();
		}
	}
}
