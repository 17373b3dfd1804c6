/*
 * Treats taps on the activity's bank card list as a single choice. Each attached row's checkbox is
 * cleared except the tapped one. That card's phone and agreement number are then stored on the
 * activity and in its paras bundle for later steps.
 */
package com.zalvonix.module.purchase;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.Map;

class BankCardClickListener implements AdapterView.OnItemClickListener {
	private LinearLayout itemLayout;
	private RelativeLayout itemContent;
	private CheckBox itemCheckBox;
	
	final PurchaseInputMoneyActivity activity;
	
	BankCardClickListener(PurchaseInputMoneyActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int count = activity.bankCardList.getChildCount();
		
		for (int i = 0; i < count; i++) {
			// Each row must be a LinearLayout whose first child is a RelativeLayout holding the
			// CheckBox first; any other row layout throws ClassCastException.
			itemLayout = (LinearLayout) activity.bankCardList.getChildAt(i);
			itemContent = (RelativeLayout) itemLayout.getChildAt(0);
			itemCheckBox = (CheckBox) itemContent.getChildAt(0);
			
			if (i != position) {
				itemCheckBox.setChecked(false);
			} else {
				itemCheckBox.setChecked(true);
				// Position indexes bankCardRecords directly, so the records must follow list
				// order.
				if(activity.bankCardRecords.size() > 0){
					activity.bankPhone = activity.bankCardRecords.get(position).get("BNKPHONE");
					String agrNo = activity.bankCardRecords.get(position).get("AGRNO");
					activity.paras.putString("BNKPHONE", activity.bankPhone);
					activity.paras.putString("AGRNO", agrNo);
				}
			}
		}
	}
}
