/*
 * Plain CheckedTextView subclass; its single constructor is the one that layout inflation calls.
 */
package com.valraren.gamesdk.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

public class ScoinCheckedTextView extends CheckedTextView {
	public ScoinCheckedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
