/*
 * Loads every Bank from the local database, fills the public static bankCodeArray with their ids
 * in row order and lists their names in an untitled dialog. A tap dismisses the dialog and passes
 * only the row position to BankSelectListener. Callers map that position back to a bank id through
 * bankCodeArray.
 */
package com.caltetix.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.util.Log;

import com.caltetix.dbmodels.Bank;
import com.caltetix.dbmodels.DBHelper;
import com.caltetix.listener.BankSelectListener;
import com.caltetix.m.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List of the banks stored on the device, to pick the payee's bank from. Row i stands for the bank
 * whose id is bankCodeArray[i].
 */
public class BankListView {
	private static final String TAG = "BankListView";

	/** Bank ids in the order of the rows last shown. */
	public static int[] bankCodeArray = new int[0];

	private Context context;
	private DBHelper dbHelper;
	private BankSelectListener listener;

	public BankListView(Context context, DBHelper dbHelper, BankSelectListener listener) {
		this.context = context;
		this.dbHelper = dbHelper;
		this.listener = listener;
	}

	/** Shows the banks a payee's account can be in; a tap closes the list and reports the row. */
	public void addChargeBank() {
		// Starts empty, so a failed query still shows an empty list.
		List<Bank> banks = new ArrayList<Bank>();
		try {
			banks = dbHelper.getBankDao().queryForAll();
		} catch (Exception e) {
			Log.w(TAG, String.format("addChargeBank failed:%s", e.getMessage()));
		}
		// Rebuilt before the dialog opens, which keeps index i of the array aligned with name i.
		bankCodeArray = new int[banks.size()];
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < banks.size(); i++) {
			bankCodeArray[i] = banks.get(i).getBankId();
			names.add(banks.get(i).getBankName());
		}
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.view_banklist);
		ListView listView = (ListView) dialog.findViewById(R.id.list_view_bank);
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
				// The position is used as it is; no header is added to this list, so it indexes
				// bankCodeArray directly.
				listener.onBankSelected(position);
			}
		});
		dialog.show();
	}
}
