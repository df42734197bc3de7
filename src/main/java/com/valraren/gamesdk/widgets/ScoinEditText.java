/*
 * Plain EditText subclass; its one constructor is the one that layout inflation calls.
 */
package com.valraren.gamesdk.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class ScoinEditText extends EditText {
	public ScoinEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
