/*
 * A ViewPager of TabPageWidget pages that can block touch paging and lets a target page redirect
 * to another page. setCurrentItem hides the outgoing page, asks the target whether to redirect,
 * calls pushFragmentStatck on the pages involved, then shows the final page without a scroll
 * animation.
 */
package com.caltetix.control.viewpager;

import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.caltetix.puzzleboard.TabPageWidget;
import com.caltetix.puzzleboard.reaction.ReactionPoint;
import com.caltetix.puzzleboard.reaction.ReactionPointSelector;

public class NoneScrollViewPager extends  ViewPager implements ReactionPointSelector {
	private static final String TAG = "NoneScrollViewPager";
	private boolean scrollble = true;
	
	public NoneScrollViewPager(Context context) {
		super(context);
		setTransform();
	}
	public NoneScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTransform();
	}
	
	private void setTransform(){
	}
	/**
	 * With a width of 720, an x of 1440 is passed on and an x of 700 is ignored.
	 */
	@Override
	public void scrollTo(int x,int y){
		Log.e("Scroll", ""+x);
		// only scroll to whole page positions
		if(x%getWidth()==0)
			super.scrollTo(x, y);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When paging is off, the touch is reported as handled but never reaches ViewPager, so
		// swipes do nothing.
		if(!scrollble) return true;
		return super.onTouchEvent(ev);
	}
	public boolean isScrollble() {
		return scrollble;
	}
	public void setScrollble(boolean scrollble) {
		this.scrollble = scrollble;
	}
	
	@Override
	public ReactionPoint selectPoint() {
		return getCurrentPage();
	}
	
	public void selectPage(int position){
		TabPageWidget page= PeakPage(position);
		page.OnPageSelected();
	}
	public TabPageWidget getCurrentPage(){
		return PeakPage(getCurrentItem());
	} 
	public TabPageWidget PeakPage(int position){
		// Assumes a FragmentPagerAdapter holding TabPageWidget items; otherwise the casts throw.
		FragmentPagerAdapter adpter= (FragmentPagerAdapter) getAdapter();
		return (TabPageWidget)adpter.getItem(position);
	}
	@Override
	public  void setCurrentItem(int position){
		// This must run before super.setCurrentItem, while getCurrentItem still names the outgoing
		// page.
		getCurrentPage().setHidden(true);
		FragmentPagerAdapter adpter= (FragmentPagerAdapter) getAdapter();
		TabPageWidget nextPage = (TabPageWidget) adpter.getItem(position);
		int redirect= nextPage.tryRedirect();
		nextPage.pushFragmentStatck(-1);
		// On a redirect, the redirect page receives the requested position and becomes the page
		// shown.
		if(redirect!=TabPageWidget.IDENTITY_NO_REDIRECT){
			TabPageWidget redirectPage =  (TabPageWidget) adpter.getItem(redirect);
			redirectPage.pushFragmentStatck(position);
			position=redirect;
		}
		TabPageWidget page= PeakPage(position);
		page.setHidden(false);
		super.setCurrentItem(position,false);		
	}
}
