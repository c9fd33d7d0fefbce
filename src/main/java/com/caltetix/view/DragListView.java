/*
 * Adds no behaviour to ListView and defines only the two-argument constructor, so it can be
 * inflated from layout XML.
 */
package com.caltetix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The list of the settings screens (problems, recommended apps); its users only fill it. */
public class DragListView extends ListView {

	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
