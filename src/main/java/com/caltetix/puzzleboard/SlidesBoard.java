/*
 * Board with header, body and footer slots that are switched by piece id.
 */
package com.caltetix.puzzleboard;

public interface SlidesBoard extends PuzzleBoard {
	
	public Widget getCurrentHeader();
	public void switchHeaderTo(int peiceId);
	public Widget getCurrentFooter();
	public void switchFooterTo(int peiceId);
	public Widget switchBodyTo(int peiceId);

}
