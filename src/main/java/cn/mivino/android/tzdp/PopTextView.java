/*
 * A TextView that always reports itself focused, whether or not it actually holds focus.
 */
package cn.mivino.android.tzdp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class PopTextView extends TextView {

	public PopTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isFocused() {
		return true;
	}

}
