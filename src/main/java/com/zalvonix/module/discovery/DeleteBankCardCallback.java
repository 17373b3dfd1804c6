/*
 * Handles the reply to a card deletion. The progress dialog is hidden first, and a null reply
 * shows the network error toast. The success code toasts, finishes every activity in
 * ActivityStack.secondaryActivities and then the delete page, while other codes toast RSPMSG.
 */
package com.zalvonix.module.discovery;

import android.app.Activity;

import com.zalvonix.R;
import com.zalvonix.common.http.InvokeHTTP;
import com.zalvonix.constant.ResponseCodes;
import com.zalvonix.stack.ActivityStack;

import java.util.Map;

class DeleteBankCardCallback implements InvokeHTTP.InvokeCallback {
	final DeleteBankCard page;

	DeleteBankCardCallback(DeleteBankCard page) {
		this.page = page;
	}

	@Override
	public void execute(Object msg) {
		if (page.progressDialog.isShowing())
			page.progressDialog.hide();
		if (msg == null) {
			page.alertToast(R.string.network_not_work);
			return;
		}
		Map<String, Object> m = (Map<String, Object>) msg;
		String sRspcd = m.get("RSPCD").toString();
		if (ResponseCodes.successCode.equals(sRspcd)) {
			page.alertToast("删除银行卡成功");
			for (Activity activity : ActivityStack.secondaryActivities) {
				activity.finish();
			}
			page.finish();
		} else {
			page.alertToast(m.get("RSPMSG").toString());
		}
	}
}
