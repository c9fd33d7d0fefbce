package com.caltetix.control.viewpager.transform;

import android.view.View;

public class CubeOutTransformer extends ABaseTransformer {

	@Override
	protected void onTransform(View view, float position) {

		// Rotate the fragment on the left or right edge
	    view.setPivotX(position < 0 ? view.getWidth() : 0);
	    view.setPivotY(view.getHeight() * 0.5f);
	    // The page turns 90° per page of offset. Position -0.5 turns -45°, and 1 turns 90°.
	    view.setRotationY(90f * position);
	}

	@Override
	public boolean isPagingEnabled() {
		
		return true;
	}

}
