/*
 * Plain Button subclass; its one constructor is the one that layout inflation calls.
 */
package com.valraren.gamesdk.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ScoinButton extends Button {
	public ScoinButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
