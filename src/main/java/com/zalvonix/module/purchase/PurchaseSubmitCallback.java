/*
 * Handles the order-creation response on the SMS screen. It hides the progress dialog, then on
 * success stores SUBORDNO in the activity's paras bundle, which the confirm step needs, and
 * announces that the SMS was sent. A timeout code asks for a new login, other codes show RSPMSG,
 * and a null or empty response shows a network error.
 */
package com.zalvonix.module.purchase;

import com.zalvonix.R;
import com.zalvonix.common.http.InvokeHTTP;
import com.zalvonix.constant.ResponseCodes;

import java.util.Map;

class PurchaseSubmitCallback implements InvokeHTTP.InvokeCallback {
	final PurchaseInputPhoneCodeActivity activity;
	
	PurchaseSubmitCallback(PurchaseInputPhoneCodeActivity activity){
		this.activity = activity;
	}

	@Override
	public void execute(Object result) {
		activity.progressDialog.hide();
		if (result == null || "".equals(result)){
			activity.alertToast(R.string.network_not_work2);
			return;
		}
		
		Map<String, Object> resultMap = (Map<String, Object>) result;
		if(ResponseCodes.successCode.equals(resultMap.get("RSPCD"))){
			String subOrdNo = ((String) resultMap.get("SUBORDNO")).toString();
			activity.paras.putString("SUBORDNO", subOrdNo);
			activity.alertToast("短信已发送");
		} else if ("MCA00002".equals(resultMap.get("RSPCD"))){
			activity.alertToast("操作超时，请重新登录");
		} else {
			activity.alertToast(((String) resultMap.get("RSPMSG")).toString());
		}
	}
}
