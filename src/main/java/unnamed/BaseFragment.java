package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the SDK's fragments. The context is set on attach; initialize() runs in onCreate, before
 * onCreateView, and setupValidators() runs once the view exists.
 */
public class BaseFragment extends Fragment {
	protected Context context;
	protected View rootView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// context is the host activity from onAttach on. Subclasses must not use it in code that
		// runs earlier.
		context = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initialize();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This runs after onCreateView, so rootView is already set when setupValidators is called.
		setupValidators();
	}

	protected void initialize() {
	}

	protected void setupValidators() {
	}
}
