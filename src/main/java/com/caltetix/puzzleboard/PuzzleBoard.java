/*
 * Host that pieces use for fragment management, flip chart lookup by container id, and screen
 * width.
 */
package com.caltetix.puzzleboard;

import android.support.v4.app.FragmentManager;

public interface PuzzleBoard {
	
	public FragmentManager fetchFragmentManager();
	public FlipChart getFlipChartByContainerId(int ContainerId);
	public int getScreenWidth();

}
