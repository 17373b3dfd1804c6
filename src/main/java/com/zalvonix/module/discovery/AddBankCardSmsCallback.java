/*
 * Handles the reply to an SMS code request. On success it stores the returned JRNNO in the page's
 * shared paras bundle and toasts that the message was sent.
 */
package com.zalvonix.module.discovery;

import com.zalvonix.common.http.InvokeHTTP;
import com.zalvonix.constant.ResponseCodes;

import java.util.Map;

class AddBankCardSmsCallback implements InvokeHTTP.InvokeCallback {
	final AddBankCardPage page;

	AddBankCardSmsCallback(AddBankCardPage page) {
		this.page = page;
	}

	@Override
	public void execute(Object msg) {
		// A null reply returns before the progress dialog is closed, so the dialog stays on
		// screen.
		if (msg == null)
			return;
		if (page.progressDialog.isShowing())
			page.progressDialog.dismiss();
		Map<String, Object> m = (Map<String, Object>) msg;
		String sRspcd = m.get("RSPCD").toString();
		if (ResponseCodes.successCode.equals(sRspcd)) {
			page.paras.putString("JRNNO", m.get("JRNNO").toString());
			page.alertToast("短信已发送");
		}else{
			page.alertToast(m.get("RSPMSG").toString());
		}
	}
}
