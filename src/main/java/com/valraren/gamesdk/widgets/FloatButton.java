/*
 * Implements a draggable floating button. ACTION_DOWN records the window position and the raw
 * touch point. ACTION_MOVE moves the window by the finger's offset once the finger passes the
 * touch slop, and ACTION_UP reports either a click or the end of a drag to the ChatheadListener.
 * The layout params passed in are changed in place and handed back to the window manager. The
 * listener also hears every touch start and the view's detachment.
 */
package com.valraren.gamesdk.widgets;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import unnamed.ChatheadListener;

/**
 * The floating SDK button: a window holding one image. Dragging moves the window through its
 * layout params; a touch that does not move is a tap.
 */
public class FloatButton extends FrameLayout {

	private final WindowManager windowManager;
	private final WindowManager.LayoutParams params;
	private final ImageView chatheadImage;
	private final int touchSlop;
	private ChatheadListener listener;
	private int startX;
	private int startY;
	private float touchX;
	private float touchY;
	private boolean dragging;

	public FloatButton(Context context, WindowManager windowManager, WindowManager.LayoutParams params) {
		super(context);
		this.windowManager = windowManager;
		this.params = params;
		this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		chatheadImage = new ImageView(context);
		addView(chatheadImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnChatheadClickListener(ChatheadListener listener) {
		this.listener = listener;
	}

	public ImageView getChatheadImage() {
		return chatheadImage;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startX = params.x;
			startY = params.y;
			touchX = event.getRawX();
			touchY = event.getRawY();
			dragging = false;
			if (listener != null)
				listener.onTouch(this);
			return true;
		case MotionEvent.ACTION_MOVE:
			// Raw screen coordinates are used because the view moves under the finger, so
			// coordinates relative to the view would shift as it moves.
			int dx = (int) (event.getRawX() - touchX);
			int dy = (int) (event.getRawY() - touchY);
			// Until the finger leaves the slop square the touch still counts as a tap. With a slop
			// of 8, a move of 5 by 7 neither moves the window nor sets dragging. Once set,
			// dragging stays true until the next ACTION_DOWN.
			if (!dragging && Math.abs(dx) <= touchSlop && Math.abs(dy) <= touchSlop)
				return true;
			dragging = true;
			params.x = startX + dx;
			params.y = startY + dy;
			windowManager.updateViewLayout(this, params);
			if (listener != null)
				listener.onDragging(this);
			return true;
		case MotionEvent.ACTION_UP:
			if (listener != null) {
				if (dragging)
					listener.onStopDrag(this);
				else
					listener.onClick(this);
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (listener != null)
			listener.onDestoryView(this);
	}
}
