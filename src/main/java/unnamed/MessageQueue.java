package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import java.util.LinkedList;

/**
 * Shows WelcomeMessageViews one at a time, in the order added: each is added to its Activity's
 * content, removed after its duration, and then the next one is shown.
 */
public final class MessageQueue {

	private static MessageQueue instance;

	private final LinkedList<WelcomeMessageView> queue = new LinkedList<WelcomeMessageView>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized MessageQueue getInstance() {
		if (instance == null)
			instance = new MessageQueue();
		return instance;
	}

	/**
	 * The head of the queue is the message on screen, so only a sole entry starts showing at once.
	 */
	public final void add(WelcomeMessageView message) {
		queue.add(message);
		if (queue.size() == 1)
			show(message);
	}

	private void show(final WelcomeMessageView message) {
		message.activity.addContentView(message.view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Runs on the main looper, where the view was added.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				remove(message);
			}
		}, message.configuration.durationInMilliseconds);
	}

	private void remove(WelcomeMessageView message) {
		// The view may already be detached, for example when its Activity is gone, so a null
		// parent is skipped.
		ViewGroup parent = (ViewGroup) message.view.getParent();
		if (parent != null)
			parent.removeView(message.view);
		// Removed before the next is shown, so the new head is the one still waiting.
		queue.remove(message);
		if (!queue.isEmpty())
			show(queue.getFirst());
	}
}
