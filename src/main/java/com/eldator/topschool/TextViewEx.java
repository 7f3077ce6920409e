/*
 * TextView that can set its text with inter-word justification, which takes effect only on Android
 * 8.0 (API 26) and later.
 */
package com.eldator.topschool;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewEx extends TextView {

	public TextViewEx(Context context) {
		super(context);
	}

	public TextViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setText(String text, boolean justify) {
		setText(text);
		// setJustificationMode exists only from API 26, so older devices show the same text
		// unjustified instead of failing.
		if (justify && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
	}
}
