/*
 * Collects a card holder's name, ID number, card number, bank-reserved phone and SMS code, then
 * moves the binding flow on to the payment-password page. The bank is chosen on AddBankCardList,
 * whose result fills bankName and the BNKNO parameter. The send button checks the form, starts a
 * 59-second countdown and posts the card details to the bind-card SMS endpoint. The next button
 * repeats the checks, adds the SMS code and the agreement box, and opens AddBankBoundCardPayPwd
 * with paras. A result of 1 from that page closes this one.
 */
package com.zalvonix.module.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvonix.R;
import com.zalvonix.common.base.BaseActivity;
import com.zalvonix.common.http.InvokeHTTP;
import com.zalvonix.constant.ApiEndpoints;
import com.zalvonix.stack.ActivityStack;

import java.util.HashMap;

/**
 * 绑定银行卡
 */
public class AddBankCardPage extends BaseActivity implements View.OnClickListener {
	private EditText cardHolderEdit;
	private EditText idNumberEdit;
	private EditText cardNumberEdit;
	private EditText phoneEdit;
	private String holderName;
	private String idNumber;
	private String cardNumber;
	private String phoneNumber;
	private String bankNo;
	private String mobileNo;
	private String userNo;
	private String smsCode;
	private ImageView backImage;
	private TextView titleText;
	private Button nextButton, sendCodeButton;
	private EditText captchaPhoneEdit;
	private CheckBox agreeCheckBox;
	private SendCodeTimer sendCodeTimer;
	private LinearLayout bankNameLayout;
	private TextView bankNameText, agreementText;
	private String bankName;
	/**
	 * Request code for the bank picker. onActivityResult applies the picked bank only for this
	 * request code together with bankListResultCode.
	 */
	final int bankCardRequestCode = 1; // 选择银行请求码
	final int bankListResultCode = 1001; // 银行列表返回码

	private void readParas() {
		if (paras != null) {
			bankNo = paras.getString("BNKNO"); // 银行卡代码
			mobileNo = paras.getString("MBLNO"); // 用户手机号
			userNo = paras.getString("USRNO"); // 用户编号
			System.err.println(bankNo + "===" + mobileNo + "===" + userNo);
		}

	}

	private void initViews() {
		// 59000 ms counted in 1000 ms steps. onTick shows the whole seconds left by integer
		// division, so 58400 ms gives 58.
		sendCodeTimer = new SendCodeTimer(59000, 1000); // 发送验证码倒计时
		backImage = (ImageView) findViewById(R.id.i_back_image);
		titleText = (TextView) findViewById(R.id.t_title);
		cardHolderEdit = (EditText) findViewById(R.id.edt_hold_card_name); // 持卡人
		idNumberEdit = (EditText) findViewById(R.id.edt_hold_card_id); // 持卡人证件号码
		cardNumberEdit = (EditText) findViewById(R.id.edt_card_no); // 银行卡号
		nextButton = (Button) findViewById(R.id.btn_bind_bandcard_next); // 下一步
		bankNameLayout = (LinearLayout) findViewById(R.id.lLy_t_bind_card_bankname); // 银行名称
																						// 布局
		bankNameText = (TextView) findViewById(R.id.t_bind_card_bankname); // 银行名称
		agreementText = (TextView) findViewById(R.id.quick_pay_agreement_xieyi);// 协议按钮
		phoneEdit = (EditText) findViewById(R.id.edt_reserved_phone); // 银行预提交手机号
		agreeCheckBox = (CheckBox) findViewById(R.id.imageView2); // 同意选择框
		captchaPhoneEdit = (EditText) findViewById(R.id.register_tel); // 验证码
		sendCodeButton = (Button) findViewById(R.id.send); // 发送验证码按钮

		// 下一步
		nextButton.setOnClickListener(this);
		backImage.setOnClickListener(this);
		bankNameLayout.setOnClickListener(this);
		// 协议
		agreementText.setOnClickListener(this);
		// 发送短信验证码
		sendCodeButton.setOnClickListener(this);
	}

	private void showTitle() {
		titleText.setText(R.string.add_bank_card_desc);
	}

	// 验证收集信息提交数据
	private void validateAndNext() {
		// Reads every field fresh on each click, so the values validated and passed on are
		// whatever the form holds now, including edits made after the SMS request.
		smsCode = captchaPhoneEdit.getText().toString().trim();
		holderName = cardHolderEdit.getText().toString().trim();
		idNumber = idNumberEdit.getText().toString().trim();
		cardNumber = cardNumberEdit.getText().toString().trim();
		phoneNumber = phoneEdit.getText().toString().trim();
		// These three values go into paras before any check, so the bundle changes even when
		// validation fails, and paras must be non-null here. Together with BNKNO from the bank
		// picker, they are the keys AddBankBoundCardPayPwd later reads.
		paras.putString("USRID", mobileNo); // 用户手机号
		paras.putString("CRDNO", cardNumber); // 银行卡号
		paras.putString("SMSCD", smsCode); // 验证码

		if (!"".equals(bankName) && bankName != null) {
			if (!"".equals(holderName) && holderName != bankName) {
				if (!"".equals(idNumber) && idNumber != null) {
					// Only the length is tested: 15 or 18 characters pass, while a 16-character
					// value shows the ID error.
					if (idNumber.length() == 15 || idNumber.length() == 18) {
						if (!"".equals(cardNumber) && cardNumber != null) {
							if (!"".equals(phoneNumber) && phoneNumber != null) {
								if (phoneNumber.length() == 11) {
									if (!"".equals(smsCode) && smsCode != null) {
										if (agreeCheckBox.isChecked()) {
											// Request code 2 is the one onActivityResult watches,
											// so result 1 from the password page also closes this
											// page.
											invokeActivity(AddBankBoundCardPayPwd.class, paras, 2);
										} else {
											alertToast("请同意支付协议");
										}
									} else {
										alertToast("验证码不能为空");
									}
								} else {
									alertToast("手机号输入有误");
								}
							} else {
								alertToast("请输入手机号");
							}
						} else {
							alertToast("银行卡号不能为空");
						}
					} else {
						alertToast("身份证号输入错误");
					}
				} else {
					alertToast("请输入持卡人身份证号");
				}
			} else {
				alertToast("请输入持卡人姓名");
			}
		} else {
			alertToast("请选择银行卡");
		}

	}

	// 获取验证码
	private void requestSmsCode() {
		// Applies the same checks as validateAndNext up to the phone length, but needs neither the
		// SMS code nor the agreement box.
		holderName = cardHolderEdit.getText().toString().trim();
		idNumber = idNumberEdit.getText().toString().trim();
		cardNumber = cardNumberEdit.getText().toString().trim();
		phoneNumber = phoneEdit.getText().toString().trim();

		if (!"".equals(bankName) && bankName != null) {
			if (!"".equals(holderName) && holderName != bankName) {
				if (!"".equals(idNumber) && idNumber != null) {
					if (idNumber.length() == 15 || idNumber.length() == 18) {
						if (!"".equals(cardNumber) && cardNumber != null) {
							if (!"".equals(phoneNumber) && phoneNumber != null) {
								if (phoneNumber.length() == 11) {

									// 提交短信请求
									sendCodeTimer.start();
									// The countdown is started just above, after all checks pass
									// and before the request is sent, so the button locks at once.
									HashMap<String, String> para = new HashMap<String, String>();
									// USRID carries the account's mobile number from MBLNO, while
									// BNKPHONE is the number typed for the card.
									para.put("USRID", mobileNo); // 用户手机号
									para.put("USRNO", userNo); // 用户编号
									para.put("CRDNO", cardNumber); // 银行卡号
									para.put("BNKPHONE", phoneNumber); // 银行预留手机号
									para.put("CRDTYP", "0"); // 认证信息类型
									para.put("CAPCRDNM", holderName); // 持卡人姓名
									para.put("IDTYP", "00"); // 证件类型
									para.put("IDNO", idNumber); // 证件号码

									// 提交短信请求
									InvokeHTTP.getInstance().invoke(ApiEndpoints.bindCardSmsPath, para, new AddBankCardSmsCallback(this));

								} else {
									alertToast("手机号输入有误");
								}

							} else {
								alertToast("请输入手机号");
							}
						} else {
							alertToast("银行卡号不能为空");
						}
					} else {
						alertToast("身份证号输入错误");
					}
				} else {
					alertToast("请输入持卡人身份证号");
				}
			} else {
				alertToast("请输入持卡人姓名");
			}
		} else {
			alertToast("请选择银行卡");
		}

	}

	// 设值
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == bankCardRequestCode) {
			if (resultCode == bankListResultCode) {
				// BNKNM is shown to the user and kept for the bank-selected check. BNKNO goes into
				// paras so it travels on with the other binding values.
				bankName = data.getStringExtra("BNKNM");
				bankNameText.setText(bankName);
				paras.putString("BNKNO", data.getStringExtra("BNKNO"));
			}
		}
		// Result 1 from the password page ends this page as well.
		if (requestCode == 2) {
			if (resultCode == 1) {
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lLy_t_bind_card_bankname:
			Intent intent = new Intent(AddBankCardPage.this, AddBankCardList.class);
			startActivityForResult(intent, bankCardRequestCode);
			break;
		case R.id.send:
			requestSmsCode();
			break;
		case R.id.quick_pay_agreement_xieyi:
			invokeActivity(ServiceProtocolPage.class, paras, 0);
			break;
		case R.id.btn_bind_bandcard_next:
			validateAndNext();
			break;
		case R.id.i_back_image:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this page in the shared ActivityStack.secondaryActivities collection.
		ActivityStack.secondaryActivities.add(this);
		setContentView(R.layout.activity_add_bank_card);
		readParas();
		initViews();
		showTitle();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer otherwise keeps running on its own and would keep updating sendCodeButton
		// after the page is gone.
		sendCodeTimer.cancel();
	}

	// 发送验证码计时器
	class SendCodeTimer extends CountDownTimer {
		public SendCodeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Restores the button once the 59 seconds run out, which makes a new SMS request
			// possible.
			sendCodeButton.setText("获取验证码");
			sendCodeButton.setBackgroundResource(R.drawable.button_bg_green_nore);
			sendCodeButton.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Runs on every tick, so the button stays unclickable and gray for the whole
			// countdown.
			sendCodeButton.setClickable(false);
			sendCodeButton.setText(millisUntilFinished / 1000 + "秒重新发送");
			sendCodeButton.setBackgroundResource(R.drawable.button_bg_gray);
		}
	}

}
