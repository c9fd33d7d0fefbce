/*
 * Fragment base for board pieces that defers calls made before the widget is ready. Calls made
 * through the getTessellation and getDataInjector proxies go into lazyCalls until the first
 * onResume. That resume replays them in order and sets isCreated, after which proxied calls run at
 * once. Each later resume runs tessellate and Active if the widget is shown, or DeActive if it is
 * hidden. The isHidden flag is set by onHiddenChanged, or by setHidden when FlipChart adds the
 * widget.
 */
package com.caltetix.puzzleboard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.caltetix.puzzleboard.datainjector.DataInjector;
import com.caltetix.puzzleboard.datainjector.LazyDataInjector;
import com.caltetix.puzzleboard.reaction.ReactionPoint;

import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class Widget extends Fragment implements Peice,DataInjector,Tessellation,ReactionPoint{

	protected PuzzleBoard board;
	/**
	 * FIFO queue of method and argument pairs waiting for replay; the concurrent queue allows
	 * offers from more than one thread.
	 */
	private ConcurrentLinkedQueue<AbstractMap.SimpleEntry<Method,Object[]>> lazyCalls = new ConcurrentLinkedQueue<AbstractMap.SimpleEntry<Method,Object[]>>();
	protected Bundle params;
	
	@Override
	public void lazyTessellate(Method method,Object[] args) {
		// Tessellation calls share the data-injection queue, so replay keeps their relative order.
		lazyInjectData(method,args);
		
	}
	
	@Override
	public void lazyInjectData(Method method,Object[] args) {
		lazyCalls.offer(new AbstractMap.SimpleEntry<Method,Object[]>(method, args));
		// keep at most 100 pending calls, dropping the oldest
		if(lazyCalls.size()>100){
			lazyCalls.remove();
		}
		
	}

	public void injectPuzzleBoard(PuzzleBoard board) {
		this.board = board;
	}
	
	/**
	 * Starts hidden, so a later resume before any onHiddenChanged calls DeActive. FlipChart and
	 * NoneScrollViewPager mark the widgets they show.
	 */
	private boolean isHidden=true;
	/**
	 * Set on the first onResume rather than at view creation; isReadyToTessellate reports this
	 * flag to the proxies.
	 */
	protected boolean isCreated=false;

	public void tessellate() {
		Log.e("Widget", "tessellate");
	}
	
	public void onViewCreated(){
		
	}
	
	public void lazyInvoker() {
		while(lazyCalls.size()!=0){
			AbstractMap.SimpleEntry<Method,Object[]> call = lazyCalls.remove();
			try {
				// Each queued method is invoked reflectively on this widget; a failing call is
				// printed and skipped, so the calls after it still run.
				call.getKey().invoke(this, call.getValue());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		lazyCalls.clear();
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// The first resume only replays queued calls; tessellate and Active run then only if they
		// were queued.
		if(!isCreated){
			lazyInvoker();
			isCreated=true;
		}else{
			if(!isHidden){
				tessellate();
				Active();
			}else{
				DeActive();
			}
		}
	}
	
	public void setHidden(boolean isHidden){
		this.isHidden=isHidden;
	}
	
	/**
	 * Fragment calls this when a transaction hides or shows the widget, which keeps isHidden
	 * current for later resumes.
	 */
	public void onHiddenChanged(boolean hidden){
		super.onHiddenChanged(hidden);
		this.isHidden=hidden;
	}
	
	public void Active() {
		
	}
	
	public void DeActive() {
		
	}
	
	public void initParams(Bundle b){
		this.params=b;
	}
	
	public <T extends DataInjector> T getDataInjector(Class<T> clazz){
		return (T) LazyDataInjector.wrapObject(this, clazz);
	}
	
	public <T extends Tessellation> T getTessellation(){
		// Returns a proxy rather than this widget, so its calls are queued until the widget is
		// created.
		return (T) LazyTessellation.wrapObject(this);
	}
	
	
	public boolean isReadyToTessellate(){
		return isCreated;
	}
}
