/*
 * Shows bank branches as list rows: getView inflates the layout resource passed to the constructor
 * into a fresh LinearLayout and writes the branch name into its textViewBefore view.
 */
package com.caltetix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltetix.dbmodels.BankBranch;
import com.caltetix.m.R;

import java.util.List;

public class BranchListAdapter extends ArrayAdapter<BankBranch> {
	private int resourceId;

	public BranchListAdapter(Context context, int textViewResourceId,
			List<BankBranch> objects) {
		super(context, textViewResourceId, objects);
		resourceId = textViewResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout list_view_item = new LinearLayout(getContext());
		String inflater = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater vi = (LayoutInflater) getContext()
				.getSystemService(inflater);
		// Each call builds a new row instead of reusing convertView; the layout must contain
		// textViewBefore, or the setText below fails on a null view.
		vi.inflate(resourceId, list_view_item, true);
		BankBranch item = getItem(position);

		TextView textView = (TextView) list_view_item
				.findViewById(R.id.textViewBefore);
		textView.setText(item.getBranchName());

		return list_view_item;
	}

}
