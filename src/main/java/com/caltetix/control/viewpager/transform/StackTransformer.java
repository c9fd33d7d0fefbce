/*
 * Pages at negative positions stay put; others shift left by width times position, so a 400-wide
 * page at 0.5 moves by -200.
 */
package com.caltetix.control.viewpager.transform;

import android.view.View;

public class StackTransformer extends ABaseTransformer {
	
    @Override
    protected void onTransform(View view, float position) {
    	float translationX = position < 0f ? 0f : -view.getWidth() * position;
        view.setTranslationX(translationX);
    }  
}
