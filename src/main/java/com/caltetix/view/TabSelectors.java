/*
 * A two-tab header that highlights the chosen tab in red, greys the other, and reports each
 * selection through the menu listener. Nothing is built until init is called; init inflates the
 * tabs, sets their labels and selects the starting tab, so the listener fires once during init.
 */
package com.caltetix.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltetix.listener.OptionMenuOnClickListener;
import com.caltetix.m.R;

public class TabSelectors extends LinearLayout {
	public final static int TAB_LEFT = 1;
	public final static int TAB_RIGHT = 2;
	/**
	 * Grey used for the unselected tab's text and indicator.
	 */
	private int colorTabDefault = Color.parseColor("#c8c7cc");
	
	private Context mContext;
	private View contentView;
	private TextView textViewTab1;
	private TextView textViewTab2;
	private RelativeLayout relativeLayoutTab1;
	private RelativeLayout relativeLayoutTab2;
	private LinearLayout indicatorTab1;
	private LinearLayout indicatorTab2;
	private OptionMenuOnClickListener listener;

	public TabSelectors(Context context) {
		super(context);
		mContext = context;
	}
	public TabSelectors(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	/**
	 * Starts on the left tab.
	 */
	public void init(String txtTab1, String txtTab2, OptionMenuOnClickListener listener){
		init(txtTab1, txtTab2, listener, TAB_LEFT);
	}
	
	public void init(String txtTab1, String txtTab2, OptionMenuOnClickListener listener, int selectedTab) {
		contentView = LayoutInflater.from(mContext).inflate(R.layout.tab_selecotors, null);
		textViewTab1 = (TextView)contentView.findViewById(R.id.txtViewTab1);
		textViewTab1.setText(txtTab1);
		textViewTab2 = (TextView)contentView.findViewById(R.id.txtViewTab2);
		textViewTab2.setText(txtTab2);
		relativeLayoutTab1 = (RelativeLayout) contentView.findViewById(R.id.relativeLayoutTab1);
		relativeLayoutTab1.setOnClickListener(tabClickedListener);
		relativeLayoutTab2 = (RelativeLayout) contentView.findViewById(R.id.relativeLayoutTab2);
		relativeLayoutTab2.setOnClickListener(tabClickedListener);
		indicatorTab1 = (LinearLayout)contentView.findViewById(R.id.indicatorTab1);
		indicatorTab2 = (LinearLayout)contentView.findViewById(R.id.indicatorTab2);
		this.listener = listener;
		// Called before the content is added, so the listener runs before the tabs appear.
		setSelectedTab(selectedTab);
		this.addView(contentView);
	}

	/**
	 * Calls the listener first and then recolours the tabs. Values other than TAB_LEFT and
	 * TAB_RIGHT change nothing and fire no callback.
	 */
	private void setSelectedTab(int tab) {
		switch (tab) {
		case TAB_LEFT:
			listener.onView1Click();
			indicatorTab1.setBackgroundColor(Color.RED);
			textViewTab1.setTextColor(Color.RED);
			indicatorTab2.setBackgroundColor(colorTabDefault);
			textViewTab2.setTextColor(colorTabDefault);
			break;
		case TAB_RIGHT:
			listener.onView2Click();
			indicatorTab1.setBackgroundColor(colorTabDefault);
			textViewTab1.setTextColor(colorTabDefault);
			indicatorTab2.setBackgroundColor(Color.RED);
			textViewTab2.setTextColor(Color.RED);
			break;
		default:
			break;
		}
	}

	private OnClickListener tabClickedListener = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// Any view other than the first tab counts as the right tab, and tapping the already
			// selected tab fires its callback again.
			int tab = (arg0 == relativeLayoutTab1? TAB_LEFT : TAB_RIGHT);
			setSelectedTab(tab);
		}
	};
}
