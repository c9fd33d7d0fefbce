/*
 * Pops up an order-type picker at the top of the screen with all, pay-rent and charge-rent
 * options, marks the current type, and reports the tapped option to the listener. The dialog is
 * shown as soon as it is constructed. Tapping an option dismisses the dialog before the callback
 * runs, and tapping the outer layout only dismisses it.
 */
package com.caltetix.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.caltetix.core.enums.OrderTypeEnum;
import com.caltetix.listener.OrderTypeSelectListener;
import com.caltetix.m.R;

public class SelectOrderTypeView {
	private OrderTypeSelectListener listener;

	private AlertDialog dialog;
	
	/**
	 * Carries the type value for one option row; the all row uses 0.
	 */
	private class onSelectOrderClickListener implements View.OnClickListener {
		private int orderType;
		
		public onSelectOrderClickListener(int orderType) {
			this.orderType = orderType;
		}
		@Override
		public void onClick(View v) {
			dialog.dismiss();
			listener.onOrderTypeSelected(orderType);
		}
	}
	
	public SelectOrderTypeView(Context context,int orderType,OrderTypeSelectListener orderTypeSelectListener) {
		listener = orderTypeSelectListener;
		
		Drawable rightDrawable = context.getResources().getDrawable(R.drawable.icon_right);
		Drawable noDrawable = context.getResources().getDrawable(R.drawable.icon_rent_shop_type11);
		dialog = new AlertDialog.Builder(context).create();
		// The dialog is shown before its content is set on its window, so the views below are
		// looked up from the window.
		dialog.show();
		Window window = dialog.getWindow();
		window.setGravity(android.view.Gravity.TOP);
		window.setContentView(R.layout.dialog_order_type);
		ImageView imageViewAllOrder = (ImageView) window.findViewById(R.id.imageViewAllOrder);
		ImageView imageViewPayOrder = (ImageView) window.findViewById(R.id.imageViewPayOrder);
		ImageView imageViewChargeOrder = (ImageView) window.findViewById(R.id.imageViewChargeOrder);
		// Any type other than pay rent or charge rent marks the all option.
		if(orderType == OrderTypeEnum.PAYRENT.getValue()){
			imageViewPayOrder.setImageDrawable(rightDrawable);
			imageViewAllOrder.setImageDrawable(noDrawable);
			imageViewChargeOrder.setImageDrawable(noDrawable);
		}else if(orderType == OrderTypeEnum.CHARGERENT.getValue()) {
			imageViewChargeOrder.setImageDrawable(rightDrawable);
			imageViewAllOrder.setImageDrawable(noDrawable);
			imageViewPayOrder.setImageDrawable(noDrawable);
		}else {
			imageViewPayOrder.setImageDrawable(noDrawable);
			imageViewAllOrder.setImageDrawable(rightDrawable);
			imageViewChargeOrder.setImageDrawable(noDrawable);
		}
		
        // Tapping this layout closes the picker without calling the listener.
        LinearLayout linearLayout = (LinearLayout)window.findViewById(R.id.linearLayout);
        linearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
        RelativeLayout relativeLayoutAllOrder = (RelativeLayout)window.findViewById(R.id.relativeLayoutAllOrder);
        RelativeLayout relativeLayoutPayOrder = (RelativeLayout)window.findViewById(R.id.relativeLayoutPayOrder);
        RelativeLayout relativeLayoutChargeOrder = (RelativeLayout)window.findViewById(R.id.relativeLayoutChargeOrder);
        relativeLayoutAllOrder.setOnClickListener(new onSelectOrderClickListener(0));
        relativeLayoutPayOrder.setOnClickListener(new onSelectOrderClickListener(OrderTypeEnum.PAYRENT.getValue()));
        relativeLayoutChargeOrder.setOnClickListener(new onSelectOrderClickListener(OrderTypeEnum.CHARGERENT.getValue()));
	}
}
