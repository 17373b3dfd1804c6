package com.zalvonix.module.discovery;

import com.zalvonix.common.http.InvokeHTTP;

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
		if ("MCA00000".equals(sRspcd)) {
			ArrayList<Map<String, Object>> addBankCardTipsReslist = (ArrayList<Map<String, Object>>) m
					.get("REC");
			if (addBankCardTipsReslist != null) {
				page.adapter.clearItems();
				if (addBankCardTipsReslist == null
						|| addBankCardTipsReslist.isEmpty()) {
				} else {
					for (Map<String, Object> reverse_map2 : addBankCardTipsReslist) {
						page.adapter.addItem(reverse_map2);
					}
				}
				page.adapter.notifyDataSetChanged();
			}
		} else {
			page.alertToast(m.get("RSPMSG").toString());
		}
	}
}
