package com.zalvonix.module.discovery;

import android.widget.Toast;

import com.zalvonix.common.http.InvokeHTTP;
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
		Map<String,Object> map = (Map<String,Object>)msg;
		String sRefcd = map.get("RSPCD").toString();
		if(ResponseCodes.successCode.equals(sRefcd)){
			String sReflag = map.get("RELFLG").toString();
			if("01".equals(sReflag)){//匹配成功
				page.showSuccessDialog();
			}else{
				Toast.makeText(page.getApplicationContext(), "认证失败,请检查身份证ID或者姓名", Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(page.getApplicationContext(), map.get("RSPMSG").toString(), Toast.LENGTH_SHORT).show();
		}
		page.progressDialog.dismiss();
	} 
}
