/*
 * Keeps the pager's fragments in the order they are added, plus a table from class to instance, so
 * pages can be fetched by position or by class. Pump creates one instance per class through its
 * no-argument constructor and adds it. Each add also hands the fragment the shared PuzzleBoard.
 */
package com.caltetix.control.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.caltetix.puzzleboard.PuzzleBoard;
import com.caltetix.puzzleboard.TabPageWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> mFragments=new ArrayList<Fragment>();
	private HashMap<Class<? extends Fragment>,Fragment> MappingTables=new HashMap<Class<? extends Fragment>, Fragment>();
	private PuzzleBoard board;

	public TabPagerAdapter(PuzzleBoard pb){
		 super(pb.fetchFragmentManager());
		 board= pb;		
	}
	@Override
    public void destroyItem(ViewGroup container, int position, Object object) {  
		// pages are kept alive and never destroyed
    } 
	public int getCount() {
		return mFragments.size();
	}
	@Override
	public Fragment getItem(int arg0) {
		return mFragments.get(arg0);
	}
	public TabPagerAdapter add(Fragment frg){
		mFragments.add(frg);
		// Every added fragment must be a TabPageWidget, otherwise this cast throws.
		TabPageWidget tp = (TabPageWidget)frg;
		tp.injectPuzzleBoard(board);
		return this;
	}
	public Fragment getItem(Class<? extends Fragment> c){		
		// Returns null for any class never passed to Pump.
		return MappingTables.get(c);
	}
	public void Pump(Class<? extends Fragment>[] Pages) throws InstantiationException, IllegalAccessException{
			for (Class<? extends Fragment> c: Pages){
				     Fragment f = c.newInstance();
				     add(f);     
				     MappingTables.put(c, f);
			}
	}
}
