/*
 * Shows each NoticeObject as a row whose title comes from its type code and whose description is
 * the notice's own text. Codes 1 to 4 each pick their own title, and any other code falls back to
 * a pay-rent title. A read notice hides the unread dot.
 */
package com.caltetix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltetix.entity.NoticeObject;
import com.caltetix.m.R;

import java.util.List;

public class NoticeListAdapter extends ArrayAdapter<NoticeObject>{
	private int resourceId;
	
	public NoticeListAdapter(Context context, int textViewResourceId, List<NoticeObject> objects) {
		super(context, textViewResourceId, objects);
		this.resourceId = textViewResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout list_view_item = new LinearLayout(getContext());
		String inflater = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater vi = (LayoutInflater) getContext().getSystemService(inflater);
		vi.inflate(resourceId, list_view_item, true);
		
		RelativeLayout relativeLayoutPoint = (RelativeLayout)list_view_item.findViewById(R.id.relativeLayoutPoint);
		TextView  textViewTitle  = (TextView)list_view_item.findViewById(R.id.textViewTitle);
		TextView  textViewDesc  = (TextView)list_view_item.findViewById(R.id.textViewDesc);
		
		NoticeObject noticeItem = getItem(position);
		
		int noticeType = noticeItem.getType();
		// Any code outside 1 to 4, including 0, gets the last title.
		if(noticeType == 1){
			textViewTitle.setText("实名认证提醒");
		}else if(noticeType == 2){
			textViewTitle.setText("所有人认证提醒");
		}else if(noticeType == 3){
			textViewTitle.setText("补充租房资料提醒");
		}else if(noticeType == 4){
			textViewTitle.setText("修改收款人账号提醒");
		}else{
			textViewTitle.setText("付房租提醒");
		}
		textViewDesc.setText(noticeItem.getDesc());
		
		if(noticeItem.getIsReaded()){
			// INVISIBLE keeps the dot's space in the layout. Each row is inflated fresh, so unread
			// rows show the dot from the layout.
			relativeLayoutPoint.setVisibility(View.INVISIBLE);
		}
		
		return list_view_item;
	}
}
