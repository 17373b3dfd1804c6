/*
 * Refills the bank list from a server reply. On the success code it clears the adapter, adds each
 * map in REC in order and refreshes the list. Other codes toast RSPMSG, and a null reply is
 * ignored.
 */
package com.zalvonix.module.discovery;

import com.zalvonix.common.http.InvokeHTTP;
import com.zalvonix.constant.ResponseCodes;

import java.util.ArrayList;
import java.util.Map;

class AddBankCardListCallback implements InvokeHTTP.InvokeCallback {
	final AddBankCardList page;

	AddBankCardListCallback(AddBankCardList page) {
		this.page = page;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void execute(Object msg) {
		if (msg == null)
			return;
		Map<String, Object> m = (Map<String, Object>) msg;
		String sRspcd = m.get("RSPCD").toString();
		if (ResponseCodes.successCode.equals(sRspcd)) {
			ArrayList<Map<String, Object>> bankList = (ArrayList<Map<String, Object>>) m
					.get("REC");
			// If REC is absent, the rows already shown stay in place. An empty REC clears the
			// list.
			if (bankList != null) {
				page.adapter.clearItems();
				if (bankList == null
						|| bankList.isEmpty()) {
				} else {
					for (Map<String, Object> bank : bankList) {
						page.adapter.addItem(bank);
					}
				}
				page.adapter.notifyDataSetChanged();
			}
		} else {
			page.alertToast(m.get("RSPMSG").toString());
		}
	}
}
