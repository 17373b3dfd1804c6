/*
 * Handles the reply to a feedback submission: a thanks toast on a success code, the server's
 * RSPMSG text on any other code, or a network error when the reply is null.
 */
package com.zalvonix.module.mine;

import com.zalvonix.R;
import com.zalvonix.common.http.InvokeHTTP;
import com.zalvonix.constant.ResponseCodes;

import java.util.Map;

class AdviceCallback implements InvokeHTTP.InvokeCallback {
	final AboutMoreActivity activity;

	AdviceCallback(AboutMoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void execute(Object obj) {
		if (obj != null) {
			Map<String, Object> map = (Map<String, Object>) obj;
			if (ResponseCodes.successCode.equals(map.get("RSPCD").toString())) {
				activity.alertToast("感谢您的建议,我们将不断努力改进");
			} else {
				activity.alertToast(map.get("RSPMSG").toString());
			}
		} else {
			activity.alertToast(R.string.network_not_work);
		}
		// Runs on every path, so both dialogs close even after an error.
		activity.adviceDialog.dismiss();
		activity.progressDialog.dismiss();
	}
}
