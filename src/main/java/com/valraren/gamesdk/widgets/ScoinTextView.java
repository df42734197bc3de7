/*
 * Plain TextView subclass; its one constructor is the one that layout inflation calls.
 */
package com.valraren.gamesdk.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ScoinTextView extends TextView {
	public ScoinTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
