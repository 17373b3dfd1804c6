/*
 * Takes the payment password for a card being bound and sends the bind-confirm request. onCreate
 * loads the card number, user id, SMS code and journal number from the incoming parameter bundle,
 * then wires three clickable views to onClick. The confirm button runs submitPayPassword, which
 * hashes the password and passes the request to InvokeHTTP with an AddBankBoundCardCallback built
 * on this page. The close view finishes the page, and the text link opens ForgetPasswordActivity
 * with PWD_TYPE 3.
 */
package com.zalvonix.module.discovery;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvonix.R;
import com.zalvonix.common.activity.ForgetPasswordActivity;
import com.zalvonix.common.base.BaseActivity;
import com.zalvonix.common.http.InvokeHTTP;
import com.zalvonix.common.http.MD5CryptImpl;
import com.zalvonix.common.view.GridPasswordView;
import com.zalvonix.constant.ApiEndpoints;

import java.util.HashMap;

public class AddBankBoundCardPayPwd extends BaseActivity implements View.OnClickListener {
	private String cardHolderName;
	private String idNumber;
	private String cardNumber;
	private String phoneNumber;
	private String userId, userNo;
	private String smsCode;
	private String journalNo;
	private String payPassword;

	private Button reservationButton;
	private ImageView closeButton;
	private TextView agreementText;
	private GridPasswordView passwordView;

	private void initViews() {
		reservationButton = (Button) findViewById(R.id.btn_bound_reservation_purchase);
		closeButton = (ImageView) findViewById(R.id.btn_close);
		agreementText = (TextView) findViewById(R.id.tv_xieyi_btn);
		passwordView = (GridPasswordView) findViewById(R.id.gpv_length);
		agreementText.setOnClickListener(this);
		reservationButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	/**
	 * Copies the values the bind flow passed in. If paras is null every field stays null, and
	 * submitPayPassword then sends null card, user, code and journal values.
	 */
	private void readParas() {
		if (paras != null) {
			cardHolderName = paras.getString("CAPCRDNM"); // 持卡人姓名
			idNumber = paras.getString("IDNO"); // 证件号
			cardNumber = paras.getString("CRDNO"); // 银行卡号
			phoneNumber = paras.getString("BNKPHONE"); // 手机号
			userId = paras.getString("USRID"); // 用户id(手机号)
			userNo = paras.getString("USRNO"); // 用户编号
			smsCode = paras.getString("SMSCD"); // 验证码
			journalNo = paras.getString("JRNNO"); // 流水号
		}
	}

	// 提交支付密码
	public void submitPayPassword() {
		progressDialog.show();
		payPassword = passwordView.getPassWord();

		// Rejects both null and empty input. The equals call runs first but cannot throw, because
		// the literal is the receiver.
		if (!"".equals(payPassword) && payPassword != null) {
			HashMap<String, String> bankPayPwd = new HashMap<String, String>();
			bankPayPwd.put("CRDNO", cardNumber);
			bankPayPwd.put("USRID", userId);
			bankPayPwd.put("SMSCD", smsCode);
			bankPayPwd.put("JRNNO", journalNo);
			// The hashed text is the user id, the typed password and the number 612 joined into
			// one string, so equal passwords give different hashes for different user ids.
			bankPayPwd.put("PAYPSW", MD5CryptImpl.cryptMd5(userId + payPassword + 612));
			InvokeHTTP.getInstance().invoke(ApiEndpoints.bindCardConfirmPath, bankPayPwd, new AddBankBoundCardCallback(this));
		} else {
			progressDialog.dismiss();
			alertToast("支付密码不能为空");
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_bound_reservation_purchase) {
			submitPayPassword();

		} else if (v.getId() == R.id.btn_close) {
			finish();
		} else if (v.getId() == R.id.tv_xieyi_btn) {
			startActivity(new Intent(AddBankBoundCardPayPwd.this, ForgetPasswordActivity.class).putExtra("PWD_TYPE", 3));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bound_bank_pay_pwd);
		readParas();
		initViews();
	}
}
