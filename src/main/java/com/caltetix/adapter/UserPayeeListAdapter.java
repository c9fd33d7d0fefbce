/*
 * Lists saved payees, one row per UserPayee, each showing a bank icon, bank name, card number and
 * payee name. Each getView call inflates a new row and fills it from the item at that position.
 * The icon resource is found by passing the adapter's DBHelper and the payee's bank code to
 * SystemService.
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

import com.caltetix.BLL.SystemService;
import com.caltetix.core.util.StringUtil;
import com.caltetix.dbmodels.DBHelper;
import com.caltetix.dbmodels.user.UserPayee;
import com.caltetix.m.R;

import java.util.List;

public class UserPayeeListAdapter extends ArrayAdapter<UserPayee> {
	private int resourceId;
	/**
	 * Only passed to the bank icon lookup; this adapter neither opens nor closes it.
	 */
	private DBHelper mDbHelper;

	public UserPayeeListAdapter(Context context, int textViewResourceId,
			List<UserPayee> objects, DBHelper dbHelper) {

		super(context, textViewResourceId, objects);
		resourceId = textViewResourceId;
		mDbHelper = dbHelper;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final LinearLayout userPayeeListItem = new LinearLayout(getContext());
		String inflater = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater vi;
		vi = (LayoutInflater) getContext().getSystemService(inflater);
		vi.inflate(resourceId, userPayeeListItem, true);

		UserPayee userPayee = getItem(position);

		// The returned int is used directly as the drawable resource id for the icon.
		int iBankCode4Drawable = SystemService.getBankCode4Drawable(mDbHelper,
				userPayee.getPayeeBankCode());
		ImageView imgBankCode = (ImageView) userPayeeListItem
				.findViewById(R.id.imgPayeeBankCode);
		imgBankCode.setImageResource(iBankCode4Drawable);

		TextView txtBankName = (TextView) userPayeeListItem
				.findViewById(R.id.txtPayeeBankName);
		txtBankName.setText(userPayee.getPayeeBankName());

		TextView txtCardNo = (TextView) userPayeeListItem
				.findViewById(R.id.txtPayeeCardNo);
		// The card number is shown as StringUtil.getTrimBankNoString returns it, not as stored.
		txtCardNo.setText(StringUtil.getTrimBankNoString(userPayee
				.getPayeeCardNo()));

		TextView txtPayeeName = (TextView) userPayeeListItem
				.findViewById(R.id.txtPayeeName);
		txtPayeeName.setText(userPayee.getPayeeName());

		return userPayeeListItem;
	}
}
