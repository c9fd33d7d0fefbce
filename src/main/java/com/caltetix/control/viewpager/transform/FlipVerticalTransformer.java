/*
 * Flips pages about their horizontal center line by -180 degrees per unit of position. Past 90
 * degrees the page is hidden; for example, position 0.6 gives -108.
 */
package com.caltetix.control.viewpager.transform;

import android.view.View;

public class FlipVerticalTransformer extends ABaseTransformer {

	@Override
	protected void onTransform(View view, float position) {
		float rotation = -180f * position;
	    view.setAlpha(rotation > 90f || rotation < -90f ? 0 : 1);
	    view.setPivotX(view.getWidth() * 0.5f);
	    view.setPivotY(view.getHeight() * 0.5f);
	    view.setRotationX(rotation);
	}
}
