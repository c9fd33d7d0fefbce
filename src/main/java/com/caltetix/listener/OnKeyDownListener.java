/*
 * Listener that takes an Android key code and its KeyEvent and returns a boolean.
 */
package com.caltetix.listener;

import android.view.KeyEvent;

public interface OnKeyDownListener {
	boolean onKeyDown(int keyCode, KeyEvent event);
}
