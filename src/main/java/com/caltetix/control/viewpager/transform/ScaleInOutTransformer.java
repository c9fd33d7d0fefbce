package com.caltetix.control.viewpager.transform;

import android.view.View;

public class ScaleInOutTransformer extends ABaseTransformer {

	@Override
	protected void onTransform(View view, float position) {

		// Scale the page down as it moves away from the center
		view.setPivotX(position < 0f ? 0 : view.getWidth());
		view.setPivotY(view.getHeight() / 2.0f);

		// Scale shrinks linearly to zero one page away. Positions -0.25 and 0.25 both give 0.75.
		float scale = position < 0f ? position + 1f : 1f - position;
		view.setScaleX(scale);
		view.setScaleY(scale);
	}

}
