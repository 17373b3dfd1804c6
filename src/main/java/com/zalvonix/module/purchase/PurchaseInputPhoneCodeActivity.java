/*
 * Confirms a purchase with an SMS code in two server calls. The send button makes submitOrder post
 * the order with the amount in hundredths and a hashed pay password. PurchaseSubmitCallback stores
 * the returned SUBORDNO in the inherited paras bundle, and the button is locked for a 60-second
 * countdown. The confirm button then needs a typed code and that stored SUBORDNO before verifySms
 * posts both, and SmsVerifyCallback opens the result screen on success. Result code 12 from later
 * screens is passed up and closes this one.
 */
package com.zalvonix.module.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvonix.R;
import com.zalvonix.common.base.BaseActivity;
import com.zalvonix.common.http.InvokeHTTP;
import com.zalvonix.common.http.MD5CryptImpl;
import com.zalvonix.common.utils.DebugUtil;
import com.zalvonix.common.utils.StringUtils;
import com.zalvonix.constant.ApiEndpoints;
import com.zalvonix.stack.ActivityStack;

import java.util.HashMap;

/**
 * 输入手机验证码
 */
public class PurchaseInputPhoneCodeActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleView;
	private ImageView backImage;
	private Button confirmButton;
	private LinearLayout codeLayout;
	private TextView phoneText;
	private Button sendButton;
	private TextView nameText;
	private TextView moneyText;
	private EditText codeInput;
	
	private String prdName;
	private String saleMoney;
	private double amount;
	private String userId;
	private String payPwd;
	private String staffNumber;
	private String agrNo;
	private String prdCd;
	
	private String smsCode;	
	private String bankPhone;
	private CodeCountDownTimer codeTimer;

	private void loadArguments() {
		if (paras != null) {
			prdName   = StringUtils.string(paras.getString("PRDNM"));
			saleMoney = StringUtils.string(paras.getString("SALEMONEY"));
			// saleMoney is in yuan and amount in hundredths, so "1300.5" becomes 130050.0; an
			// empty or non-numeric SALEMONEY makes parseDouble throw NumberFormatException.
			amount    = Double.parseDouble(saleMoney) * 100;
			userId    = StringUtils.string(paras.getString("MBLNO"));
			payPwd    = StringUtils.string(paras.getString("PAYPWDX"));
			agrNo     = StringUtils.string(paras.getString("AGRNO"));
			prdCd     = StringUtils.string(paras.getString("PRDCD"));
			bankPhone = StringUtils.string(paras.getString("BNKPHONE"));
			staffNumber = StringUtils.string(paras.getString("STAFFNUM"));
		}
		System.err.println(prdName + "========================" + saleMoney + "========================" + amount + "========================" +userId + "========================" + agrNo + "========================"+ prdCd + "========================");
	}

	private void bindViews() {
		// Counts down 60 seconds with a tick each second; it is created here so that onDestroy can
		// cancel it.
		codeTimer = new CodeCountDownTimer(60 * 1000, 1000);
		titleView = (TextView) findViewById(R.id.t_title);
		backImage = (ImageView) findViewById(R.id.i_back_image);
		confirmButton = (Button) findViewById(R.id.btn_reservation_purchase);
		codeLayout = (LinearLayout) findViewById(R.id.lLy_Message_send);
		phoneText = (TextView) findViewById(R.id.t_Phone_number);
		sendButton = (Button) findViewById(R.id.send);
		nameText = (TextView) findViewById(R.id.tv_purshase_name);
		moneyText = (TextView) findViewById(R.id.tv_purashe_money);
		codeInput = (EditText) findViewById(R.id.register_tel);
	}

	/**
	 * 填充视图
	 */
	private void fillViews() {
		titleView.setText("购买理财");
		nameText.setText(prdName);
		moneyText.setText(saleMoney + "元");
		phoneText.setText(StringUtils.blurMobileNo(bankPhone));
	}

	private void bindListeners() {
		backImage.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
	}

	private void submitOrder() {
		progressDialog.show();
		
		// 金额(分)取最接近的整数，避免浮点误差少一分
		int amountInt = (int) Math.round(amount);

		// This local map shadows the paras bundle, which stays as it was.
		HashMap<String, String> paras = new HashMap<String, String>();
		paras.put("USRID",     userId);
		paras.put("PRDCD",     prdCd);
		paras.put("CMCCTAFNO", staffNumber);
		paras.put("SUBAMT",    amountInt + "");
		paras.put("AGRNO",     agrNo);
		// The pay password is sent as an MD5 digest of the user id, the pay password and the
		// constant 612 joined together.
		paras.put("PAYPWD",    MD5CryptImpl.cryptMd5(userId+payPwd+612));
		InvokeHTTP.getInstance().invoke(ApiEndpoints.purchaseOrderPath, paras, new PurchaseSubmitCallback(this));
	}

	private void verifySms() {
		progressDialog.show();
		HashMap<String, String> paras = new HashMap<String, String>();
		paras.put("USRID", userId);
		// SUBORDNO comes from the bundle, where PurchaseSubmitCallback put it after a successful
		// order call.
		paras.put("SUBORDNO", this.paras.getString("SUBORDNO"));
		paras.put("SMSCD", smsCode);
		InvokeHTTP.getInstance().invoke(ApiEndpoints.purchaseConfirmPath, paras, new SmsVerifyCallback(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		DebugUtil.d("sqtest-resultCode4", resultCode + "--");
		// Same pass-through as on the amount screen: code 12 goes to the caller and this screen
		// finishes.
		switch (resultCode) {
		case 12:
			setResult(12, data);
			finish();
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.i_back_image) {
			finish();
		} else if (v.getId() == R.id.btn_reservation_purchase) {
			smsCode = StringUtils.string(codeInput.getText()).trim();
			// An empty code is rejected first; after that, a missing SUBORDNO means no order has
			// been created yet, so there is nothing to verify.
			if (!"".equals(smsCode) && smsCode != null) {
				if ("".equals(StringUtils.string(paras.getString("SUBORDNO")))) {
					alertToast("请先发送验证码");
					return;
				} else {
					verifySms();
				}
			} else {
				alertToast("验证码不能为空");
				return;
			}
		} else if (v.getId() == R.id.send) {
			// The countdown starts right after the request is sent, without waiting for its
			// result.
			codeLayout.setVisibility(View.VISIBLE);
			submitOrder();
			codeTimer.start();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase_input_phone_code);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		ActivityStack.tertiaryActivities.add(this);
		
		loadArguments();
		bindViews();
		fillViews();
		bindListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops pending ticks so they no longer change the send button once the screen is gone.
		codeTimer.cancel();
	}

	class CodeCountDownTimer extends CountDownTimer {

		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		
		@Override
		public void onFinish() {
			// When the countdown ends, the button gets its label and green background back and can
			// be pressed again.
			sendButton.setText("获取验证码");
			sendButton.setBackgroundResource(R.drawable.button_bg_green_nore);
			sendButton.setClickable(true);
		}
		
		@Override
		public void onTick(long millisUntilFinished) {
			// Each tick keeps the button disabled and shows the whole seconds left; for example,
			// 59000 ms left shows 59.
			sendButton.setClickable(false);
			sendButton.setText(millisUntilFinished / 1000 + "秒重新发送");
			sendButton.setBackgroundResource(R.drawable.button_bg_gray);
		}
	}
}
