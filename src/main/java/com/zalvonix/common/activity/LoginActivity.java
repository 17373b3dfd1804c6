/*
 * Signs a user in by phone number and password and passes the server's account data to
 * MainActivity. onClick checks the fields before login() sends the request. On success the
 * callback writes the "userConfig" flags (LoginId, CompleteExit, RegistSucceed, RememberUser) that
 * GuideActivity reads on the next start. The register and tourist buttons leave this screen, while
 * forgot-password opens on top of it.
 */
package com.zalvonix.common.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvonix.R;
import com.zalvonix.common.base.BaseActivity;
import com.zalvonix.common.http.InvokeHTTP;
import com.zalvonix.common.http.InvokeHTTP.InvokeCallback;
import com.zalvonix.common.http.MD5CryptImpl;
import com.zalvonix.common.utils.StringUtils;
import com.zalvonix.constant.ApiEndpoints;
import com.zalvonix.constant.ResponseCodes;
import com.zalvonix.module.main.MainActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements OnClickListener {
	private EditText et_login_phone;
	private EditText et_login_password;
	private Button btn_login;
	private TextView tv_register;
	private TextView tv_forget_password;
	private TextView tv_tourist_login;// 游客登录
	CheckBox cb_rememb;
	/**
	 * Shared "userConfig" preferences, the same file GuideActivity reads.
	 */
	SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化sharedpreApplication
		sp = getSharedPreferences("userConfig", Context.MODE_PRIVATE);
		setContentView(R.layout.activity_login);
		initView();
		initData();
		setOnClickListener();
	}

	private void initData() {
		// Restores only the phone number, and only if "remember user" was checked at the last
		// successful login; the password field is not prefilled.
		if (sp.getBoolean("RememberUser", false)) {
			cb_rememb.setChecked(true);
			et_login_phone.setText(sp.getString("LoginId", ""));
		}
	}

	/**
	 * 初始化界面控件
	 */
	private void initView() {
		et_login_phone = (EditText) findViewById(R.id.et_login_phone);
		et_login_password = (EditText) findViewById(R.id.et_login_password);
		cb_rememb = (CheckBox) findViewById(R.id.cb_rememb);
		tv_forget_password = (TextView) findViewById(R.id.tv_forget_password);
		btn_login = (Button) findViewById(R.id.btn_login);
		tv_register = (TextView) findViewById(R.id.tv_register);
		tv_tourist_login = (TextView) findViewById(R.id.tv_tourist_login);
	}

	/**
	 * 登录请求
	 */
	private void login() {
		progressDialog.show();
		Map<String, String> reqMap = new HashMap<String, String>();
		// Reads the fields again instead of reusing onClick's values. phone is final so the
		// callback can store it and pass it on.
		final String phone = et_login_phone.getText().toString().trim();
		String loginPsw = et_login_password.getText().toString().trim();
		// The hashed string is the phone, then the trimmed password, then a fixed suffix, in that
		// order; changing any part or the order changes the LOGPSW sent.
		loginPsw = phone + loginPsw + "612";
		reqMap.put("USRID", phone);
		reqMap.put("LOGPSW", MD5CryptImpl.cryptMd5(loginPsw));
		// "0" marks a regular sign-in; the tourist button opens MainActivity directly and never
		// calls login.
		reqMap.put("ISTOURIST", "0");
		InvokeHTTP.getInstance().invoke(ApiEndpoints.loginPath, reqMap, new InvokeCallback() {
			@Override
			public void execute(Object obj) {
				if (obj != null) {
					Map<String, Object> reponseMap = (Map<String, Object>) obj;
					String rspcd = reponseMap.get("RSPCD").toString();
					if (ResponseCodes.successCode.equals(rspcd)) {
						// Each flag is written with its own commit. CompleteExit false with
						// RegistSucceed true is what makes GuideActivity.jumpToNextPage look up
						// the account on the next start.
						sp.edit().putString("LoginId", phone).commit();
						sp.edit().putBoolean("CompleteExit", false).commit();
						sp.edit().putBoolean("RegistSucceed", true).commit();
						if (cb_rememb.isChecked()) {
							sp.edit().putBoolean("RememberUser", true).commit();
						} else {
							sp.edit().putBoolean("RememberUser", false).commit();
						}

						Bundle extras = new Bundle();
						extras.putString("MBLNO", phone);
						extras.putString("USRNM", reponseMap.get("USRNM").toString());// 用户实际姓名
						extras.putString("RELFLG", reponseMap.get("RELFLG").toString());// 用户实名认证标识
						extras.putString("YESDAYEARN", reponseMap.get("YESDAYEARN").toString()); // 昨日收益
						extras.putString("ADDEARN", reponseMap.get("ADDEARN").toString());// 累计收益
						extras.putString("HOLDASSET", reponseMap.get("HOLDASSET").toString());// 持有资产
						extras.putString("SUMASSET", reponseMap.get("SUMASSET").toString());
						extras.putString("IMGNM", reponseMap.get("IMGNM").toString());// 实名头像获取标识
						extras.putString("SERTM", reponseMap.get("SERTM").toString());
						extras.putString("phone", phone);
						extras.putString("USRNO", reponseMap.get("USRNO").toString());// 服务端用户编号
						extras.putBoolean("fromlogin", true);
						goNext(MainActivity.class, extras, true);
					} else {
						Toast.makeText(getApplicationContext(), reponseMap.get("RSPMSG").toString(), Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(getApplicationContext(), "网络连接失败,请检查当前网络", Toast.LENGTH_SHORT).show();
				}
				// Dismissed after every branch, including server errors and network failure.
				progressDialog.dismiss();
			}
		});
	}

	/**
	 * 对登陆界面控件设置事件
	 */
	private void setOnClickListener() {
		btn_login.setOnClickListener(this);
		tv_register.setOnClickListener(this);
		tv_forget_password.setOnClickListener(this);
		tv_tourist_login.setOnClickListener(this);
	}

	/**
	 * 响应事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			String phone = et_login_phone.getText().toString().trim();
			String password = et_login_password.getText().toString().trim();
			// The checks run in order and stop at the first failure: exactly 11 characters, then
			// StringUtils.isMobileNO, then a trimmed password of 8 to 16 characters. For example,
			// a 7-character password shows the length toast and sends no request.
			if (phone.length() != 11) {
				Toast.makeText(this, "请输入11位的手机号码", Toast.LENGTH_SHORT).show();
				return;
			} else if (!StringUtils.isMobileNO(phone)) {
				Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
				return;
			} else if (password.length() < 8 || password.length() > 16) {
				Toast.makeText(this, "请输入密码长度为8-16的密码", Toast.LENGTH_SHORT).show();
				return;
			}
			login();
			break;
		// 注册按钮
		case R.id.tv_register:
			Intent intent = new Intent(this, RegisterActivity.class);
			startActivity(intent);
			// Finishing means back from registration does not return to this screen.
			finish();
			break;
		// 忘记密码按钮
		case R.id.tv_forget_password:
			// Unlike register, this does not finish, so back returns to login; the new screen
			// receives PWD_TYPE 2.
			Intent passintent = new Intent(this, ForgetPasswordActivity.class);
			passintent.putExtra("PWD_TYPE", 2);
			startActivity(passintent);
			break;
		// 游客登录
		case R.id.tv_tourist_login:
			// Tourist entry starts MainActivity with no extras and writes no preferences.
			Intent tintent = new Intent(this, MainActivity.class);
			startActivity(tintent);
			finish();
			break;
		}
	}
}
