/*
 * Shows the purchase amount and collects a payment password through a GridPasswordView, then hands
 * it to the phone code step. The amount comes from paras, and the password is added back into the
 * same bundle before it is passed on. A result code of 12 from that step is passed up to the
 * caller.
 */
package com.zalvonix.module.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvonix.R;
import com.zalvonix.common.activity.ForgetPasswordActivity;
import com.zalvonix.common.base.BaseActivity;
import com.zalvonix.common.utils.DebugUtil;
import com.zalvonix.common.utils.StringUtils;
import com.zalvonix.common.view.GridPasswordView;

/** 描述:购买产品，输入银行卡交易密码 */
public class PurchaseInputBankPayPwdActivity extends BaseActivity implements View.OnClickListener {

	private ImageView closeButton;
	private TextView purchaseMoneyView;
	private GridPasswordView passwordView;
	private TextView forgotPwdView;

	private String saleMoney;
	private String payPwd;

	/**
	 * Reads only the amount. When paras is null, saleMoney stays null and showMoney prints
	 * "null元".
	 */
	private void loadData() {
		if (paras != null) {
			saleMoney = StringUtils.string(paras.getString("SALEMONEY"));
		}
	}

	private void initViews() {
		closeButton = (ImageView) findViewById(R.id.btn_close);
		purchaseMoneyView = (TextView) findViewById(R.id.tv_purshase_m);
		passwordView = (GridPasswordView) findViewById(R.id.gpv_length);
		forgotPwdView = (TextView) findViewById(R.id.textView1);
	}

	private void showMoney() {
		purchaseMoneyView.setText(saleMoney + "元");
	}

	private void setListeners() {
		closeButton.setOnClickListener(this);
		forgotPwdView.setOnClickListener(this);
		// The listener is given this activity, and submitPwd has package access, so it can be
		// called from within the package.
		passwordView.setOnPasswordChangedListener(new PayPasswordListener(this));

	}

	/**
	 * Stores the entered password under PAYPWDX in the shared paras bundle and starts the phone
	 * code screen with request code 5.
	 */
	final void submitPwd() {
		payPwd = passwordView.getPassWord();
		paras.putString("PAYPWDX", payPwd);
		invokeActivity(PurchaseInputPhoneCodeActivity.class, paras,
				5);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

		DebugUtil.d("sqtest-resultCode3", resultCode + "--");
		// As on the confirmation screen, code 12 is passed up with the same intent and this screen
		// closes, so 12 unwinds the whole chain.
		if (12 == resultCode) {
			setResult(12, intent);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.i_back_image || v.getId() == R.id.btn_close) {
			finish();
		} else if (v.getId() == R.id.textView1) {
			// Started without waiting for a result, so nothing returns from it to
			// onActivityResult.
			startActivity(new Intent(this, ForgetPasswordActivity.class)
					.putExtra("PWD_TYPE", 3));
		}
	}

	/** 方法描述：页面加载时执行 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_purchase_input_bank_pay_pwd);

		loadData();
		initViews();

		showMoney();
		setListeners();

	}	


}
