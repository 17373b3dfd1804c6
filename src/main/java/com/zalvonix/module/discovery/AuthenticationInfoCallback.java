/*
 * Reports the result of the real-name check sent by AuthenticationPersonalInfoPage. A success code
 * with RELFLG "01" opens the page's success dialog. A success code with any other flag toasts an
 * identity mismatch message, and a failure code toasts RSPMSG.
 */
package com.zalvonix.module.discovery;

import android.widget.Toast;

import com.zalvonix.R;
import com.zalvonix.common.http.InvokeHTTP;
import com.zalvonix.common.utils.StringUtils;
import com.zalvonix.constant.ResponseCodes;

import java.util.Map;

class AuthenticationInfoCallback implements InvokeHTTP.InvokeCallback {
	final AuthenticationPersonalInfoPage page;
	AuthenticationInfoCallback(AuthenticationPersonalInfoPage page){
		this.page = page;
	}
	@SuppressWarnings("unchecked")
	@Override
	public void execute(Object msg) {
		// The dialog is dismissed here because this return skips the dismiss at the end of the
		// method.
		if (msg == null) {
			page.progressDialog.dismiss();
			Toast.makeText(page.getApplicationContext(), R.string.network_not_work, Toast.LENGTH_SHORT).show();
			return;
		}
		Map<String,Object> map = (Map<String,Object>)msg;
		String sRefcd = StringUtils.string(map.get("RSPCD"));
		if(ResponseCodes.successCode.equals(sRefcd)){
			String sReflag = StringUtils.string(map.get("RELFLG"));
			if("01".equals(sReflag)){//匹配成功
				page.showSuccessDialog();
			}else{
				Toast.makeText(page.getApplicationContext(), "认证失败,请检查身份证ID或者姓名", Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(page.getApplicationContext(), StringUtils.string(map.get("RSPMSG")), Toast.LENGTH_SHORT).show();
		}
		// Reached on every non-null path, so the dialog closes after the toast or the success
		// dialog.
		page.progressDialog.dismiss();
	} 
}
