/*
 * Overrides setVisibility to start or stop the drawable. The view's visibility itself is still
 * changed first by the ImageView code.
 */
package cn.mivino.android.tzdp.utils;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The warning icon of the weather page: an ImageView whose drawable, when it is an animation,
 * runs while the view is shown and stops while it is hidden.
 */
public class PowerImageView extends ImageView {

	public PowerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		Drawable drawable = getDrawable();
		// Only drawables that implement Animatable, such as AnimationDrawable, are started or
		// stopped. A drawable set after the last setVisibility call waits for the next call.
		if (drawable instanceof Animatable) {
			if (visibility == VISIBLE) {
				((Animatable) drawable).start();
			} else {
				((Animatable) drawable).stop();
			}
		}
	}
}
