/*
 * Turns scroll progress into page effects: each call first clears the rotation, scale, pivot and
 * translation an earlier frame left, then runs onTransform, so effects never pile up.
 */
package com.caltetix.control.viewpager.transform;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Base of the page transformers: resets what an earlier transform may have left on the page,
 * then lets the subclass apply its own effect.
 */
public abstract class ABaseTransformer implements ViewPager.PageTransformer {

	protected abstract void onTransform(View view, float position);

	/**
	 * True keeps the pager's own slide; false holds each page in place so only onTransform moves it.
	 */
	protected boolean isPagingEnabled() {
		return false;
	}

	@Override
	public void transformPage(View view, float position) {
		view.setRotationX(0);
		view.setRotationY(0);
		view.setRotation(0);
		view.setScaleX(1);
		view.setScaleY(1);
		view.setPivotX(0);
		view.setPivotY(0);
		view.setTranslationY(0);
		// With paging off, -width*position cancels the pager's slide: a 400px page at 0.5 moves
		// back 200px.
		view.setTranslationX(isPagingEnabled() ? 0f : -view.getWidth() * position);
		view.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
		onTransform(view, position);
	}
}
