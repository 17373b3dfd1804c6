/*
 * Handles the bound-card query response for the purchase amount screen: on the success code it
 * stores the returned card records on the activity, copies the first card's phone and agreement
 * number into the shared paras bundle for later purchase steps, and refills the card list; any
 * other code shows the server message as a toast.
 */
package com.zalvonix.module.purchase;

import com.zalvonix.common.http.InvokeHTTP;
import com.zalvonix.common.utils.ViewUtil;
import com.zalvonix.constant.ResponseCodes;

import java.util.ArrayList;
import java.util.Map;

class BankCardQueryCallback implements InvokeHTTP.InvokeCallback {
	final PurchaseInputMoneyActivity activity;

	BankCardQueryCallback(PurchaseInputMoneyActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void execute(Object result) {
		// A null response is dropped without any message to the user.
		if (result == null) {
			return;
		}
		
		Map<String, Object> resultMap = (Map<String, Object>) result;
		if (!ResponseCodes.successCode.equals(resultMap.get("RSPCD").toString())) {
			activity.alertToast(resultMap.get("RSPMSG").toString());
		} else {
			activity.bankCardRecords = (ArrayList<Map<String, String>>) resultMap.get("REC");
			
			if (activity.bankCardRecords != null) {
				if (!activity.bankCardRecords.isEmpty()) {
					// Only the first record feeds BNKPHONE and AGRNO, so the first card is the one
					// used for payment.
					activity.bankPhone = PurchaseInputMoneyActivity.string(activity.bankCardRecords.get(0).get("BNKPHONE"));
					activity.paras.putString("BNKPHONE", activity.bankPhone);
					String agrNo = PurchaseInputMoneyActivity.string(activity.bankCardRecords.get(0).get("AGRNO"));
					activity.paras.putString("AGRNO", agrNo);
				}
				// 显示列表
				activity.bankCardAdapter.clearItems();
				if (activity.bankCardRecords != null && !activity.bankCardRecords.isEmpty()) {
					for (Map<String, String> one : activity.bankCardRecords) {
						activity.bankCardAdapter.addItem(one);
						ViewUtil.setListViewHeightBasedOnChildren(activity.bankCardList);
					}
				}
			}
		}
	}
}
