/*
 * Rotates pages around a vertical edge, the left edge for positive positions and the right edge
 * otherwise; a position of 0.5 gives -45 degrees.
 */
package com.caltetix.control.viewpager.transform;

import android.view.View;

public class CubeInTransformer extends ABaseTransformer {

	@Override
	protected void onTransform(View view, float position) {
		
		view.setPivotX(position > 0 ? 0 : view.getWidth());
	    view.setPivotY(0);
	    view.setRotationY(-90f * position);
	}

	@Override
	public boolean isPagingEnabled() {
		
		return true;
	}

}
