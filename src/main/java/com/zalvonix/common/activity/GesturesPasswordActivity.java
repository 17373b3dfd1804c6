/*
 * Screen that lets the user whose id is stored under "LoginId" in the "userConfig" preferences
 * either set a gesture pattern or draw it to unlock. Launch extras pick the mode and flags in
 * initData. The pattern view then reports progress through callbacks, and it reads and writes the
 * stored pattern through AccountStore. After a successful check the screen either just finishes or
 * opens MainActivity. When the view locks, the user can enter the login password, which the server
 * checks before the view is reset for a new pattern, or can switch account; a first-time setup may
 * instead skip, which fetches the user's data and opens MainActivity with it.
 */
package com.zalvonix.common.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvonix.R;
import com.zalvonix.common.http.InvokeHTTP;
import com.zalvonix.common.http.MD5CryptImpl;
import com.zalvonix.common.utils.DialogUtil;
import com.zalvonix.common.utils.KeyBroadCastReceiver;
import com.zalvonix.common.utils.StringUtils;
import com.zalvonix.common.view.gesturespassword.LocusPassWordTitView;
import com.zalvonix.common.view.gesturespassword.LocusPassWordView;
import com.zalvonix.common.view.gesturespassword.Point;
import com.zalvonix.constant.ApiEndpoints;
import com.zalvonix.constant.ResponseCodes;
import com.zalvonix.db.AccountStore;
import com.zalvonix.module.main.MainActivity;
import com.zalvonix.stack.ActivityStack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GesturesPasswordActivity extends Activity  implements View.OnClickListener{
	Dialog progressDialog;
	LocusPassWordView passWordView;
	LocusPassWordTitView passWordTitView;
	SharedPreferences sp;
	Context context;
	/**
	 * 模式（0、2:设置手势密码，1：绘制手势密码）
	 */
	int mode;
	/**
	 * 是否是第一次设置手势密码
	 */
	boolean isFristSet;
	/**
	 * When true, a successful unlock in mode 1 opens MainActivity instead of only closing this
	 * screen.
	 */
	boolean neetLoginGetData;
	
	private ImageView icon;
	private TextView tv_userid;
	TextView tv_forget_pwd;
	TextView tv_other_login;
    private TextView tv_skip;
    TextView tv_msg;
	private View dialogView;
	private EditText pay_password;
	private Button cancel;
	private Button confirm;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GesturesPasswordActivity.this.context = GesturesPasswordActivity.this;
		sp = this.getSharedPreferences("userConfig", Context.MODE_PRIVATE);
		progressDialog=DialogUtil.createLoadingDialog(this, R.layout.activity_loading_common);
		// Registered so that the "退出" button of the network-failure dialog can finish every
		// tracked activity; onDestroy removes it again.
		ActivityStack.activities.add(GesturesPasswordActivity.this);
		// The order matters: initData and setListener use the views that initView looks up, so
		// initView must run first.
		initView();
		initData();
		setListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.activities.remove(this);
	}

	private void initView(){
		setContentView(R.layout.activity_gestures_password);
		passWordView = (LocusPassWordView) findViewById(R.id.gesturespassword);
		passWordTitView = (LocusPassWordTitView) findViewById(R.id.gesturespassword_title);
		icon = (ImageView) findViewById(R.id.icon);
		tv_userid = (TextView) findViewById(R.id.tv_userid);
		tv_forget_pwd = (TextView) findViewById(R.id.tv_forget_pwd);
		tv_other_login = (TextView) findViewById(R.id.tv_other_login);
		tv_skip = (TextView) findViewById(R.id.tv_skip);
		tv_msg = (TextView) findViewById(R.id.tv_msg);
		// The password dialog's content is inflated once here and reused by popupDialog. This
		// keeps the same EditText and buttons across showings, and lets setListener attach clicks
		// before the dialog exists.
		dialogView = View.inflate(this, R.layout.dialog_payment_pwd, null);
		pay_password = (EditText) dialogView.findViewById(R.id.pay_password);
		cancel = (Button) dialogView.findViewById(R.id.cancel);
		confirm = (Button) dialogView.findViewById(R.id.confirm);
	}
	
	//读取启动参数并设置模式
	private void initData() {
		mode = getIntent().getIntExtra("GesturesPasswordMode", 0);
		isFristSet = getIntent().getBooleanExtra("isFristSet", false);
		neetLoginGetData =  getIntent().getBooleanExtra("neetLoginGetData", false);
		// Modes 0 and 2 behave alike. Any other value matches neither branch, leaves the view's
		// mode unset, and makes verifyResult do nothing.
		if(mode == 0 || mode == 2){
			tv_msg.setText("请设置手势密码");
			tv_forget_pwd.setVisibility(View.GONE);
			tv_other_login.setVisibility(View.GONE);
			passWordView.setGesturenMode(0);
		}

		if(mode == 1){
			tv_msg.setText("请绘制手势密码");
			passWordView.setGesturenMode(1);
		}
		if(isFristSet){
			tv_skip.setVisibility(View.VISIBLE);
		}

		 // Both limits are handed to the view as 3. The view's Locked callback below is what
		 // reveals the forget-password and other-login options, which the setting modes hide.
		 passWordView.setLockoutCount(3);
		 passWordView.setPasswordMinLength(3);
	}

	private void setListener(){
		tv_forget_pwd.setOnClickListener(this);
		tv_other_login.setOnClickListener(this);
		tv_skip.setOnClickListener(this);
		cancel.setOnClickListener(this);
		confirm.setOnClickListener(this);
		passWordView.setGesturenInformationListener(new LocusPassWordView.GesturenInformationListener() {
			@Override
			public void Locked() {
				tv_forget_pwd.setVisibility(View.VISIBLE);
				tv_other_login.setVisibility(View.VISIBLE);

			}

			@Override
			public void information(String string) {
				tv_msg.setText(string);
			}

			@Override
			public void points(List<Point> points) {
				passWordTitView.setCheckedPoint(points);
			}

			@Override
			public void verifyResult() {
				// Setting and unlocking share this callback; only mode and the two launch flags
				// decide whether MainActivity is opened before finishing.
				if (mode == 0 || mode == 2) {
					KeyBroadCastReceiver.getInstance().setFlag(false);
					if(isFristSet){
							//第一次设置,设置成功后去首页
							Intent mainIntent = new Intent(GesturesPasswordActivity.this, MainActivity.class);
							Bundle mainBundle = new Bundle();
							mainBundle.putString("MBLNO", StringUtils.string(sp.getString("LoginId", "")));
							mainIntent.putExtras(mainBundle);
						    //新建Activity
							startActivity(mainIntent);
							finish();
					}else{
						finish();
					}
				}
				if (mode == 1) {
					KeyBroadCastReceiver.getInstance().setFlag(false);
					if(neetLoginGetData){
						Intent mainIntent = new Intent(GesturesPasswordActivity.this, MainActivity.class);
						Bundle mainBundle = new Bundle();
						mainBundle.putString("MBLNO", StringUtils.string(sp.getString("LoginId", "")));
						mainIntent.putExtras(mainBundle);
						//新建Activity
						startActivity(mainIntent);
						finish();
					}else{
						finish();
					}
				}
			}
		});
		
		//设置手势密码的读写接口。
        passWordView.setAccessPasswordListener(new LocusPassWordView.AccessPasswordListener() {
			@Override
			public void storePasswords(String string) {
				// The pattern string produced by the view is saved under the current login id, so
				// each account keeps its own gesture.
				AccountStore.saveAccount(context, sp.getString("LoginId", ""), string);
			}
			
			@Override
			public String extractPasswords() {
				Map<?, ?> credentials = AccountStore.loadCredentials(context, sp.getString("LoginId", ""));
				// The stored value is looked up under "PWD" followed by the login id; for login id
				// "u1" the key is "PWDu1".
				return (String) credentials.get("PWD" + sp.getString("LoginId", ""));
			}
			
			@Override
			public void deletPasswords() {
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// In unlock mode (1) back presses are swallowed, so the user can leave only by drawing,
		// recovering through the password dialog, or switching account.
		if(mode == 0 || mode == 2){
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_forget_pwd:
			popupDialog();
			break;
		case R.id.tv_other_login:
			 // Clears the saved pattern and the stored login id before opening LoginActivity.
			 // commit writes synchronously, so the id is empty before the next screen reads the
			 // preferences.
			 AccountStore.saveAccount(context, sp.getString("LoginId", ""), "");
			 sp.edit().putString("LoginId", "").commit();
			 startActivity(new Intent(this, LoginActivity.class));
			 // Result code 2 lets a caller started for result know the user switched account
			 // rather than unlocking.
			 setResult(2);
			 finish();
			break;
		case R.id.tv_skip:
			queryUserData();
			break;
		case R.id.cancel:
			// dialog is set by popupDialog, and these buttons are only visible inside that dialog,
			// so it exists whenever cancel can be clicked.
			dialog.dismiss();
			break;
		case R.id.confirm:
			if(TextUtils.isEmpty(pay_password.getText())){
				Toast.makeText(this, "请输入您的密码", Toast.LENGTH_SHORT).show();
			}else{
				checkLoginPwd();
			}
			break;
		}
	}

	/**
	 * 校验登录密码
	 */
	private void checkLoginPwd() {
		progressDialog.show();
		Map<String, String> paramMap = new HashMap<String, String>();
		String LginPsw = pay_password.getText().toString().trim();
		paramMap.put("USRID", sp.getString("LoginId", ""));
        // The digest input is the login id, then the trimmed password, then the number 612 as
        // text, joined in that order; the server compares this value, so the order must stay as it
        // is.
        paramMap.put("LOGPSW", MD5CryptImpl.cryptMd5(sp.getString("LoginId", "") + LginPsw + 612));
		InvokeHTTP.getInstance().invoke(ApiEndpoints.checkLoginPasswordPath, paramMap, new InvokeHTTP.InvokeCallback() {
			@Override
			public void execute(Object data) {
              if(data!=null){
            	  Map<String, Object> map = (Map<String, Object>) data;
            	  // On success the view is put back into setting mode with its counters and stored
            	  // pattern cleared, and touch is enabled again. The activity's mode field is not
            	  // changed, so after the new pattern is verified, verifyResult still follows the
            	  // branch for the launch mode.
            	  if(ResponseCodes.successCode.equals(map.get("RSPCD").toString())){
  					tv_forget_pwd.setVisibility(View.GONE);
					tv_other_login.setVisibility(View.GONE);
					dialog.dismiss();
					passWordView.setGesturenMode(0);
					passWordView.setM_CalibrationTimes(0);
					passWordView.setM_Password(null);
					passWordView.enableTouch();
					tv_msg.setText("请重新绘制密码");
            	  }else{
                    Toast.makeText(getApplicationContext(), map.get("RSPMSG").toString(), Toast.LENGTH_SHORT).show();
            	  }
              }
              // The loading dialog is dismissed whether or not data arrived. A null response shows
              // no message here, unlike queryUserData.
              progressDialog.dismiss();
			}
		});
	}
	
    Dialog dialog;
	private void popupDialog() {
        // The dialog is built once and then only reshown; calling setContentView again with the
        // same dialogView would give that view a second parent.
        if(dialog == null){
            dialog = new Dialog(GesturesPasswordActivity.this, R.style.CustomDialog);
            dialog.setContentView(dialogView);
            dialog.show();
        }else{
            dialog.show();
        }
	}
	
	/**
	 * 跳过认证
	 */
	private void queryUserData() {
		progressDialog.show();
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("USRID", sp.getString("LoginId", ""));
		InvokeHTTP.getInstance().invoke(ApiEndpoints.userInfoPath, paramMap, new InvokeHTTP.InvokeCallback() {

			@Override
			public void execute(Object data) {
				// Every value is copied through StringUtils.string, and MBLNO is taken from the
				// preferences rather than from the response.
				Bundle mainBundle = new Bundle();
				if (data != null) {
					Map<String, Object> map = (Map<String, Object>) data;
					if (ResponseCodes.successCode.equals(map.get("RSPCD").toString())) {
						mainBundle.putString("IDNO", StringUtils.string(map.get("IDNO")));
						mainBundle.putString("MBLNO", sp.getString("LoginId", ""));// 客户手机号
						mainBundle.putString("USRNM", StringUtils.string(map.get("CUSREALNM")));
						mainBundle.putString("RELFLG", StringUtils.string(map.get("RELFLG")));
						mainBundle.putString("CUSREALNM", StringUtils.string(map.get("CUSREALNM")));
						mainBundle.putString("YESDAYEARN", StringUtils.string(map.get("YESDAYEARN")));
						mainBundle.putString("HOLDEARN", StringUtils.string(map.get("HOLDEARN")));
						mainBundle.putString("ADDEARN", StringUtils.string(map.get("ADDEARN")));
						mainBundle.putString("HOLDSUMAMT", StringUtils.string(map.get("HOLDSUMAMT")));
						mainBundle.putString("HOLDAMT", StringUtils.string(map.get("HOLDAMT")));
						mainBundle.putString("IMGNM", StringUtils.string(map.get("IMGNM")));
						Intent mainIntent = new Intent(GesturesPasswordActivity.this, MainActivity.class);
						mainIntent.putExtras(mainBundle);
						startActivity(mainIntent);
						finish();
					} else {
						Toast.makeText(getApplicationContext(), map.get("RSPMSG").toString(),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					// Null data is treated as a network failure and shows the retry dialog; a
					// non-success code only shows the server's RSPMSG.
					showDialog();
				}
				progressDialog.dismiss();
			}
		});
	}

	/**
	 * 网络连接失败提示框
	 */
	final void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示:");
		builder.setMessage("网络连接失败,请检查当前网络");
		// The dialog cannot be cancelled, so the user must choose either to retry or to exit.
		builder.setCancelable(false);
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		// 为对话框设置一个"刷新"的按钮
		builder.setPositiveButton("刷新", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Retrying reruns the whole request, which shows the loading dialog again and can
				// open this dialog again if the network still fails.
				queryUserData();
			}
		});
		// 为对话框设置一个"退出"的按钮
		builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Finishes every activity registered in ActivityStack, including this one. Each
				// one's onDestroy later removes it from the list.
				for(Activity active : ActivityStack.activities){
					active.finish();
				}
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
