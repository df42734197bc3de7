package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * A message shown over the top of an Activity's content for the time its Configuration gives.
 * MessageQueue shows and removes it.
 */
public final class WelcomeMessageView {

	final Activity activity;
	final View view;
	final Configuration configuration;

	public WelcomeMessageView(Activity activity, View view) {
		this.activity = activity;
		this.view = view;
		// Always the default configuration; this constructor takes no other.
		this.configuration = Configuration.DEFAULT;
	}
}
