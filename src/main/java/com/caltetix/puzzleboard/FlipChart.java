/*
 * Shows one registered Widget fragment at a time inside a single container view. add stores
 * widgets by int id and hands each the board. switchPeiceTo hides the current widget and shows the
 * target in one fragment transaction, adding the target first if needed. It then runs the target's
 * tessellate and Active through the lazy proxy. selectPoint exposes the current widget as the
 * reaction point.
 */
package com.caltetix.puzzleboard;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.caltetix.puzzleboard.reaction.ReactionPoint;
import com.caltetix.puzzleboard.reaction.ReactionPointSelector;

import java.util.HashMap;

public class FlipChart implements ReactionPointSelector{

	private PuzzleBoard board;
	/**
	 * View id of the container that every widget in this chart is added to.
	 */
	private int ContainerId;
	
	
	public FlipChart(PuzzleBoard board,int ContainerId){
		this.board = board;
		this.ContainerId=ContainerId;
	}
	
	/**
	 * Returns this so calls can be chained; adding under an existing id replaces the earlier
	 * widget.
	 */
	public FlipChart add(int id,Widget w){
		Widgets.put(id, w);
		w.injectPuzzleBoard(board);
		return this;
	}
	
	/**
	 * Starts at PEICE_NONE, so getCurrentWidget returns null until the first switch.
	 */
	private int currentPeiceId = Peice.PEICE_NONE;
	private HashMap<Integer, Widget> Widgets =new HashMap<Integer,Widget>();
	
	public Widget getCurrentWidget(){
		return currentPeiceId==Peice.PEICE_NONE?null:Widgets.get(currentPeiceId);
	}
	
	/**
	 * Switching to the current id does nothing. Switching to PEICE_NONE only hides the current
	 * widget.
	 */
	public void switchPeiceTo(int id){
		if(id==currentPeiceId){
			return;
		}
		FragmentManager fgm = board.fetchFragmentManager();
		FragmentTransaction transaction = fgm.beginTransaction();
		Fragment from = getCurrentWidget();
		if(id!=Peice.PEICE_NONE){
			// The id must have been registered with add; otherwise to is null and the isAdded call
			// below fails.
			Widget fp = Widgets.get(id);
			Fragment to = fp;
			if(from!=null){
				if(from.isAdded()){
					transaction=transaction.hide(from);
				}
			}
			if(to.isAdded()){
				transaction.show(to);
			}else{
				// A widget is added to the container on first show only. Later switches just hide
				// and show it. Adding calls no onHiddenChanged, so the widget is marked shown here.
				transaction=transaction.add(ContainerId, to);
				fp.setHidden(false);
			}
			// Through the proxy, these calls run now if the widget has had its first onResume;
			// otherwise they are queued and replayed then.
			Tessellation ts = fp.getTessellation();
			ts.tessellate();
			ts.Active();
		}
		// When switching to PEICE_NONE, this block is the only step that hides the previous
		// widget.
		if(currentPeiceId!=Peice.PEICE_NONE){
			if(from!=null){
				transaction.hide(from);
			}
		}
		currentPeiceId=id;
		// commit schedules the transaction, so the fragment changes are applied after this method
		// returns.
		transaction.commit();
		
	}

	@Override
	public ReactionPoint selectPoint() {
		// Widget implements ReactionPoint, so the result is null only when no widget is current.
		Widget w= getCurrentWidget();
		return (w instanceof ReactionPoint)?(ReactionPoint)w:null;
	}
}
