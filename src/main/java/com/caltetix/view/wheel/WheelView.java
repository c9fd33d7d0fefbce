/*
 * Builds the wheel on a ListView instead of drawing its own: the checked row marks the current
 * item, and currentItem holds its index. setCurrentItem is the single path that moves it: it
 * clamps the index, scrolls the row to the middle and, when asked, tells the listeners. Taps reach
 * it with animation and notification, while adapter changes and calls from other code can stay
 * silent.
 */
package com.caltetix.view.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain picker wheel: a scrollable list with one checked item, the current one. Tapping an item
 * makes it current and tells the changing listeners.
 */
public class WheelView extends ListView {
	/**
	 * Both the measured height and the centring offset assume every row is this tall.
	 */
	private static final int ITEM_HEIGHT_DP = 40;

	private int visibleItems = 5;
	private int currentItem = 0;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setChoiceMode(CHOICE_MODE_SINGLE);
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setCurrentItem(position, true, true);
			}
		});
	}

	/** The wheel is as tall as this many items. */
	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's height spec is ignored; e.g. 5 items at density 2.0 give exactly 5 * 40 * 2
		// = 400 px.
		int height = (int) (visibleItems * ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	/** A new adapter starts at its first item. */
	public void setViewAdapter(BaseAdapter adapter) {
		setAdapter(adapter);
		// Resets without telling listeners, so a caller that refills a wheel must update any
		// dependent state itself.
		currentItem = 0;
		setItemChecked(0, true);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Makes index (clamped into the adapter's range) current and scrolls it to the middle. With
	 * notify the changing listeners are told, as for a user's choice.
	 */
	public void setCurrentItem(int index, boolean animated, boolean notify) {
		int count = getAdapter() == null ? 0 : getAdapter().getCount();
		if (count == 0)
			return;
		// Clamps, e.g. count 3 turns index 7 into 2 and -1 into 0; an empty or missing adapter
		// returns before anything changes.
		index = Math.max(0, Math.min(index, count - 1));
		int old = currentItem;
		currentItem = index;
		setItemChecked(index, true);
		// Integer division puts visibleItems / 2 rows above the current one: 5 items give 2 * 40
		// dp = 80 dp from the top, the middle slot.
		int offset = (int) ((visibleItems / 2) * ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
		if (animated)
			smoothScrollToPositionFromTop(index, offset);
		else
			setSelectionFromTop(index, offset);
		if (notify) {
			for (OnWheelChangedListener listener : changingListeners) {
				// Each listener gets all three calls before the next one starts; when index equals
				// old, all three carry equal values.
				listener.onChanging(this, old, index);
				listener.onChanged(this, old, index);
				listener.onChanged(this, index, index);
			}
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}
}
