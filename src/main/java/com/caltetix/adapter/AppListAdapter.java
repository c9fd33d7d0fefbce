/*
 * Binds recommended-app records to list rows: each getView call inflates the layout given at
 * construction into a new LinearLayout, fills the name and description text views, and hands the
 * icon view with the image URL to the caller-supplied listener, which loads the image.
 */
package com.caltetix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltetix.dbmodels.AppRecommended;
import com.caltetix.listener.DownloadImgListener;
import com.caltetix.m.R;

import java.util.List;

public class AppListAdapter extends ArrayAdapter<AppRecommended> {
	private int resourceId;
	/**
	 * Called once for every rendered row, so it must be non-null; the adapter never sets the icon
	 * image itself.
	 */
	private DownloadImgListener listener;

	public AppListAdapter(Context context, int textViewResourceId,
			List<AppRecommended> objects, DownloadImgListener listener) {
		super(context, textViewResourceId, objects);
		resourceId = textViewResourceId;
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout list_view_item = new LinearLayout(getContext());
		String inflater = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater vi = (LayoutInflater) getContext()
				.getSystemService(inflater);
		// attachToRoot is true, so the inflated views become children of list_view_item and the
		// findViewById lookups below search inside them.
		vi.inflate(resourceId, list_view_item, true);
		AppRecommended item = getItem(position);

		TextView textViewAppName = (TextView) list_view_item
				.findViewById(R.id.textViewAppName);
		TextView textViewAppDesc = (TextView) list_view_item
				.findViewById(R.id.textViewDesc);
		ImageView imageView = (ImageView) list_view_item
				.findViewById(R.id.imageViewAppIcon);

		textViewAppName.setText(item.getAppName());
		textViewAppDesc.setText(item.getAppDesc());

		listener.onDownloadImg(imageView, item.getImgUrl());

		return list_view_item;
	}
}
