/*
 * Inserts the hint header as child 0 at construction, so the caller's content is child 1.
 * onInterceptTouchEvent takes over a downward drag only when that content cannot scroll up any
 * further. onTouchEvent then sizes the header to a third of the drag and switches its text.
 * Release past 60 dp sets refreshing and calls the listener, and while refreshing every touch
 * passes through unhandled.
 */
package com.caltetix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltetix.m.R;

/**
 * Vertical container that puts a hidden hint row above its content. Pulling down while the content
 * is at its top shows the row; letting go far enough calls onRefresh until finishRefresh.
 */
public class NLPullRefreshView extends LinearLayout {
	private static final int RELEASE_DISTANCE_DP = 60;

	public interface RefreshListener {
		void onRefresh(NLPullRefreshView view);
	}

	private RefreshListener refreshListener;
	private View header;
	private TextView hint;
	/**
	 * Set on every DOWN seen in intercept, so onTouchEvent measures from that point.
	 */
	private float downY;
	private boolean refreshing = false;

	public NLPullRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		header = LayoutInflater.from(context).inflate(R.layout.refresh_top_item, this, false);
		hint = (TextView) header.findViewById(R.id.refresh_hint);
		header.setVisibility(View.GONE);
		addView(header, 0);
	}

	public void setRefreshListener(RefreshListener listener) {
		refreshListener = listener;
	}

	public void finishRefresh() {
		refreshing = false;
		header.setVisibility(View.GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
			downY = ev.getY();
		else if (ev.getAction() == MotionEvent.ACTION_MOVE && !refreshing && getChildCount() > 1
				&& !getChildAt(1).canScrollVertically(-1)
				&& ev.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop())
			return true;
		// Not intercepting on DOWN leaves the child its normal touch handling.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false while refreshing ignores drags until finishRefresh.
		if (refreshing)
			return false;
		float distance = ev.getY() - downY;
		boolean farEnough = distance > RELEASE_DISTANCE_DP * getResources().getDisplayMetrics().density;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Claims the gesture when the view itself is touched, so later moves arrive here.
			return true;
		case MotionEvent.ACTION_MOVE:
			header.setVisibility(distance > 0 ? View.VISIBLE : View.GONE);
			// Clamped at 0; a 90 px drag gives 30 px of padding.
			header.setPadding(0, (int) Math.max(0, distance / 3), 0, 0);
			hint.setText(farEnough ? R.string.drop_down_list_header_release_text
					: R.string.drop_down_list_header_pull_text);
			return true;
		case MotionEvent.ACTION_UP:
			if (farEnough) {
				refreshing = true;
				header.setPadding(0, 0, 0, 0);
				hint.setText(R.string.drop_down_list_header_loading_text);
				if (refreshListener != null)
					refreshListener.onRefresh(this);
			} else {
				header.setVisibility(View.GONE);
			}
			return true;
		default:
			// CANCEL and any other action hide the header without refreshing.
			header.setVisibility(View.GONE);
			return true;
		}
	}
}
