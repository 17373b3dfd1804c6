/*
 * Handles the SMS verification response: it hides the progress dialog, treats a null or empty
 * response as a network error, and on the success code opens the purchase result screen with the
 * activity's paras and request code 6. A timeout code asks for a new login; any other code shows
 * RSPMSG or, when that is empty, a generic failure message.
 */
package com.zalvonix.module.purchase;

import android.text.TextUtils;

import com.zalvonix.R;
import com.zalvonix.common.http.InvokeHTTP;
import com.zalvonix.common.utils.StringUtils;
import com.zalvonix.constant.ResponseCodes;

import java.util.Map;

class SmsVerifyCallback implements InvokeHTTP.InvokeCallback {
	final PurchaseInputPhoneCodeActivity activity;
	
	SmsVerifyCallback(PurchaseInputPhoneCodeActivity activity){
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
		String rspMsg = StringUtils.string(resultMap.get("RSPMSG"));
		String msg = TextUtils.isEmpty(rspMsg) ? "购买失败，请稍后尝试！" : rspMsg;

		if("SCM60001".equals(resultMap.get("RSPCD"))){
			activity.alertToast(msg);
		} else if (ResponseCodes.successCode.equals(resultMap.get("RSPCD"))) {
			activity.invokeActivity(PurchaseInputResultActivity.class, activity.paras, 6);
		} else if ("MCA00002".equals(resultMap.get("RSPCD"))){
			activity.alertToast("操作超时，请重新登录");
		} else {
			activity.alertToast(msg);
		}
	}
}
