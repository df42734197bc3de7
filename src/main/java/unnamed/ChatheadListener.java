/*
 * Callbacks a FloatButton sends when clicked, touched, dragged, released from a drag, or its view
 * is destroyed.
 */
package unnamed;

import com.valraren.gamesdk.widgets.FloatButton;

/**
 * Events of the floating SDK button.
 */
public interface ChatheadListener {
	void onClick(FloatButton floatButton);

	void onDragging(FloatButton floatButton);

	void onStopDrag(FloatButton floatButton);

	void onTouch(FloatButton floatButton);

	void onDestoryView(FloatButton floatButton);
}
