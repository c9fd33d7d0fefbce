/*
 * Widget base for tab pages: it adds a redirect hook and a back position, and runs activation
 * directly when its page is selected.
 */
package com.caltetix.puzzleboard;

public abstract class TabPageWidget extends Widget
 {
	
	public static final int IDENTITY_NO_REDIRECT  = -1 ; 
	
	
	public abstract int tryRedirect();
	
	/**
	 * Holds a single id; each call overwrites the previous one.
	 */
	public void pushFragmentStatck(int id){
		this.back_position = id;
	}
	
	protected int back_position;

 	
 	
 	public void tessellate(){
 		super.tessellate();
 	}
 	
 	public void onResume() {
 		super.onResume();
 	}
 	
 	public void onViewCreated(){
 		super.onViewCreated();
 	}
 	
 	/**
 	 * Calls tessellate and Active directly, not through the lazy proxy, so they run even before
 	 * the widget's first resume.
 	 */
 	public void OnPageSelected() {
 		tessellate();
 		Active();
 	}
	
 	public void Active() {
 		super.Active();
	}
 	
 	public void DeActive() {
 		super.DeActive();
 	}
}
