/*
 * Fades pages by distance from the center: alpha is 1 at position 0, 0.75 at -0.25 or 0.25, and 0
 * more than one page away.
 */
package com.caltetix.control.viewpager.transform;

import android.support.v4.view.ViewPager;
import android.view.View;

public class FadeTransformer implements ViewPager.PageTransformer {
	public void transformPage(View view, float position) {
		if (position < -1) { // [-Infinity,-1)  
			view.setAlpha(0);

		} else if (position <= 0) { // [-1,0]  

			view.setAlpha(1 + position);

		} else if (position <= 1) { // (0,1]  
			view.setAlpha(1 - position);

		} else { // (1,+Infinity]  
			view.setAlpha(0);
		}

	}
}
