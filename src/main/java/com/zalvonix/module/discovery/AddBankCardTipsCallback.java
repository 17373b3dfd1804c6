/*
 * Appends the cards in a successful reply's REC list to the tips page's card adapter. The progress
 * dialog is hidden first, whatever the outcome. A non-success code toasts RSPMSG, and a null reply
 * or a missing REC changes nothing.
 */
package com.zalvonix.module.discovery;

import com.zalvonix.common.http.InvokeHTTP;
import com.zalvonix.common.utils.ViewUtil;
import com.zalvonix.constant.ResponseCodes;

import java.util.ArrayList;
import java.util.Map;

class AddBankCardTipsCallback implements InvokeHTTP.InvokeCallback {
    final AddBankCardTipsPage page;
    AddBankCardTipsCallback(AddBankCardTipsPage page){
    	this.page = page;
    }
	@SuppressWarnings("unchecked")
	@Override
	public void execute(Object msg) {
		if(page.progressDialog.isShowing())
			page.progressDialog.hide();
		
		if(msg!=null){
			Map<String, Object> map = (Map<String, Object>)msg;
			if(!ResponseCodes.successCode.equals(map.get("RSPCD").toString())){
				page.alertToast(map.get("RSPMSG").toString());
				return;
			}
			ArrayList<Map<String, Object>> addBankCardTipsReslist = (ArrayList<Map<String, Object>>) map.get("REC");
			if(addBankCardTipsReslist == null){
				return;
			}
			// Rows are appended, not replaced, so a second reply adds to the earlier ones. The
			// ListView height is recomputed from its children after each add.
			for (Map<String, Object> card : addBankCardTipsReslist) {
				page.cardAdapter.addItem(card);
				ViewUtil.setListViewHeightBasedOnChildren(page.cardListView);
			}
			page.cardAdapter.notifyDataSetChanged();
		}
	}
}
