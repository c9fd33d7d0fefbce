/*
 * Tracks a vertical drag only when it starts on the top row or reaches it. The header is stretched
 * by a third of the drag distance, and its text switches between the pull and release hints.
 * Letting go past 60 dp enters refreshing, and further pulls are ignored until onRefreshComplete.
 * Every event still reaches ListView's own handling, so scrolling keeps working.
 */
package com.caltetix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.caltetix.m.R;

/**
 * List with a pull-down header and a "more" footer. Pulling the top row down far enough and
 * letting go calls onRefresh; the footer button calls onLoadMore. The header is row 0.
 */
public class DragAndLoadMoreListView extends ListView {
	/**
	 * Compared in pixels after scaling by the display density; at density 3 the threshold is 180
	 * px.
	 */
	private static final int RELEASE_DISTANCE_DP = 60;

	public interface OnRefreshLoadingMoreListener {
		void onRefresh();

		void onLoadMore();
	}

	private OnRefreshLoadingMoreListener listener;
	private View header;
	private View headerContent;
	private TextView headerText;
	private View footer;
	/**
	 * -1 marks that no pull is being tracked.
	 */
	private float downY = -1;
	private boolean refreshing = false;

	public DragAndLoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		header = inflater.inflate(R.layout.drop_down_list_header, this, false);
		headerContent = header.findViewById(R.id.drop_down_list_header_default_text_layout);
		headerText = (TextView) header.findViewById(R.id.drop_down_list_header_default_text);
		headerContent.setVisibility(View.GONE);
		addHeaderView(header, null, false);
		footer = inflater.inflate(R.layout.drop_down_list_footer, this, false);
		footer.findViewById(R.id.drop_down_list_footer_button).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onLoadMore();
			}
		});
		addFooterView(footer, null, false);
	}

	public void setOnRefreshListener(OnRefreshLoadingMoreListener listener) {
		this.listener = listener;
	}

	/**
	 * Removes only the footer made in the constructor; nothing here adds it back.
	 */
	public void removeFooterView() {
		removeFooterView(footer);
	}

	/** Hides the header again once the refreshed data is in. */
	public void onRefreshComplete() {
		refreshing = false;
		headerContent.setVisibility(View.GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!refreshing) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A pull counts only from the top row; elsewhere tracking stays off until a move
				// reaches the top.
				downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				// Lets a drag that scrolled up to the top start a pull from the current point.
				if (downY < 0 && getFirstVisiblePosition() == 0)
					downY = ev.getY();
				if (downY >= 0 && ev.getY() > downY) {
					headerContent.setVisibility(View.VISIBLE);
					// Padding is a third of the drag: a 150 px pull gives 50 px of top padding.
					headerContent.setPadding(0, (int) ((ev.getY() - downY) / 3), 0, 0);
					headerText.setText(pulledFarEnough(ev) ? R.string.drop_down_list_header_release_text
							: R.string.drop_down_list_header_pull_text);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// CANCEL never starts a refresh; it only hides the header.
				if (downY >= 0 && pulledFarEnough(ev) && ev.getAction() == MotionEvent.ACTION_UP) {
					refreshing = true;
					// Resetting the padding shows the loading text at its natural height.
					headerContent.setPadding(0, 0, 0, 0);
					headerText.setText(R.string.drop_down_list_header_loading_text);
					if (listener != null)
						listener.onRefresh();
				} else {
					headerContent.setVisibility(View.GONE);
				}
				// Reset on every UP or CANCEL, so the next gesture starts with no tracking.
				downY = -1;
				break;
			}
		}
		// Always passed on, so list scrolling and clicks keep working during pulls.
		return super.onTouchEvent(ev);
	}

	private boolean pulledFarEnough(MotionEvent ev) {
		// Reads downY, so the result means something only while downY is 0 or more.
		return ev.getY() - downY > RELEASE_DISTANCE_DP * getResources().getDisplayMetrics().density;
	}
}
