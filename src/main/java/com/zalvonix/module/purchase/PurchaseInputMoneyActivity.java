/*
 * Collects the purchase amount for a product. onCreate reads product terms from the inherited
 * paras bundle, sends the bound-card query, binds and fills the views, then wires the click
 * handlers. BankCardQueryCallback later writes bankCardRecords, bankPhone and the adapter, which
 * is why those fields are package-visible. Submitting checks the card, the agreement and the
 * amount rules before passing paras, now holding SALEMONEY and STAFFNUM, to the pay-password
 * screen. A result code of 12 from later screens is passed upward and closes this screen.
 */
package com.zalvonix.module.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvonix.R;
import com.zalvonix.common.base.BaseActivity;
import com.zalvonix.common.http.InvokeHTTP;
import com.zalvonix.common.utils.DebugUtil;
import com.zalvonix.common.utils.StringUtils;
import com.zalvonix.constant.ApiEndpoints;
import com.zalvonix.module.discovery.AddBankCardTipsPage;
import com.zalvonix.module.discovery.ServiceProtocolPage;
import com.zalvonix.stack.ActivityStack;
import com.zalvonix.ui.BankCardAdapter2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 输入购买金额
 */
public class PurchaseInputMoneyActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleView;
	private ImageView backImage;
	private Button reservationButton;
	private TextView rateView;
	private TextView periodView;
	private TextView moneyView;
	private EditText saleMoneyInput;
	private EditText staffNumberInput;
	private TextView nameView;
	private TextView valueDateView;
	private TextView callDateView;
	private TextView tipView;
	private TextView protocolView;
	private CheckBox agreeCheckBox;
	private LinearLayout addBankLayout;
	
	private String prdName;
	private String yincrt;
	private String prdPerd;
	private String minAmount;
	private String maxAmount;
	private String stepAmount;
	private String perdUnit;
	private String phoneNo;
	private String saleMoney;
	private String staffNumber;
	private String incomeDate;
	private String withdrawDate;
	private String maxFlag;
	private String incomeDateText;
	private String withdrawDateText;

	/**
	 * Written by BankCardQueryCallback, not by this class.
	 */
	ArrayList<Map<String, String>> bankCardRecords;
	BankCardAdapter2 bankCardAdapter;
	ListView bankCardList;
	String bankPhone;
	
	private void loadArguments() {
		if (paras != null) {
			prdName = paras.getString("PRDNM");
			yincrt = paras.getString("YINCRT");
			prdPerd = paras.getString("PRDPERD");
			minAmount = paras.getString("MINPUCAMT");
			stepAmount = paras.getString("UNTADDAMT");
			phoneNo = paras.getString("MBLNO");
			incomeDate = paras.getString("PRDINCDT");
			withdrawDate = paras.getString("PRDWDDT");
			perdUnit = StringUtils.string(paras.getString("PERDUNIT"));
			maxAmount = StringUtils.string(paras.getString("MAX_AMT"));
			maxFlag = StringUtils.string(paras.getString("MAX_FLAG"));
		}
		// This local map shadows the inherited paras bundle, so only USRID goes into the request
		// and the bundle is left unchanged.
		HashMap<String, String> paras = new HashMap<String, String>();
		paras.put("USRID", phoneNo);
		// BankCardQueryCallback handles the response and uses bankCardAdapter and bankCardList,
		// which bindViews and fillViews set up later in onCreate.
		InvokeHTTP.getInstance().invoke(ApiEndpoints.boundCardsPath, paras, new BankCardQueryCallback(this));
	}

	private void bindViews() {
		titleView = (TextView) findViewById(R.id.t_title);
		backImage = (ImageView) findViewById(R.id.i_back_image);
		reservationButton = (Button) findViewById(R.id.btn_reservation_purchase);
		rateView = (TextView) findViewById(R.id.tv_purchase_yincrt);
		periodView = (TextView) findViewById(R.id.tv_purchase_prdperd);
		moneyView = (TextView) findViewById(R.id.tv_state_money);
		saleMoneyInput = (EditText) findViewById(R.id.edt_sale_money);
		staffNumberInput = (EditText) findViewById(R.id.edt_staff_number);
		nameView = (TextView) findViewById(R.id.tv_purchase_name);
		valueDateView = (TextView) findViewById(R.id.tv_value_date);
		callDateView = (TextView) findViewById(R.id.tv_call_date);
		bankCardList = (ListView) findViewById(R.id.lv_bank_card_list);
		protocolView = (TextView) findViewById(R.id.textView1);
		tipView = (TextView) findViewById(R.id.txt_buy_tip);
		agreeCheckBox = (CheckBox) findViewById(R.id.imageView2);
		addBankLayout = (LinearLayout) findViewById(R.id.btn_add_bank);
	}

	/**
	 * 填充视图
	 */
	private void fillViews() {
		titleView.setText(getString(R.string.layout_title_purchase_money));
		
		// 预期年化收益率
		float rate = (float) (StringUtils.toDouble(yincrt) * 100);
		rateView.setText(rate + "%");
		
		// 理财期限
		String unitString = "月";
		// An unknown or empty unit falls back to the month label, the same as M.
		if ("M".equals(this.perdUnit)) {
			unitString = "月";
		} else if ("D".equals(this.perdUnit)) {
			unitString = "天";
		} else if ("Y".equals(this.perdUnit)) {
			unitString = "年";
		}
		periodView.setText(prdPerd + unitString);
		
		// 起投金额
		String minAmountTemp = StringUtils.getSubAddComma(minAmount);
		moneyView.setText(minAmountTemp + "元");
		// 产品名字
		nameView.setText(prdName);
		// 起息日
		incomeDateText = incomeDate.substring(0, 4) + "-" + incomeDate.substring(4, 6) + "-" + incomeDate.substring(6, 8);
		valueDateView.setText(incomeDateText);
		// 预计到期
		withdrawDateText = withdrawDate.substring(0, 4) + "-" + withdrawDate.substring(4, 6) + "-" + withdrawDate.substring(6, 8);
		callDateView.setText(withdrawDateText);
		
		
		// 绑定的银行卡
		bankCardAdapter = new BankCardAdapter2(context, paras);
		bankCardList.setAdapter(bankCardAdapter);
		bankCardAdapter.clearItems();
		
		// 购买金额必须为递增金额的倍数
		String minAmTemp = StringUtils.getSubAddComma(minAmount);
		String untAmTemp = StringUtils.getSubAddComma(stepAmount);
		tipView.setText("起投金额为" + minAmTemp + "元，每次加价为" + untAmTemp + "的倍数");

		// An empty or "0" MAX_AMT counts as no cap, and the hint leaves out the maximum.
		if (maxAmount.length() == 0 || "0".equals(maxAmount)) {
			saleMoneyInput.setHint("请输入购买金额");
		} else {
			saleMoneyInput.setHint("请输入购买金额(最高" + maxAmount +"元)");
		}
	}

	private void bindListeners() {
		backImage.setOnClickListener(this);
		reservationButton.setOnClickListener(this);
		addBankLayout.setOnClickListener(this);
		protocolView.setOnClickListener(this);
		bankCardList.setOnItemClickListener(new BankCardClickListener(this));
	}

	/**
	 * 提交购买
	 */
	private void submitPurchase() {
		// Checks run in order: a bound card, then the agreement box, then the amount; each failure
		// shows one toast and stops.
		if (bankCardAdapter.getCount() == 0) {
			alertToast("请绑定银行卡");
			return;
		}

		if (!agreeCheckBox.isChecked()) {
			alertToast("请点击同意协议");
			return;
		}
		
		saleMoney = saleMoneyInput.getText().toString().trim();
		staffNumber = staffNumberInput.getText().toString().trim();		
		double minAmountTemp = Double.parseDouble(StringUtils.ObToAmtStr(minAmount, 2));
		double untAmTemp     = Double.parseDouble(StringUtils.ObToAmtStr(stepAmount, 2));
		double saleNumTemp = Double.parseDouble(StringUtils.ObToAmtStr(saleMoney, 2));
		double maxAmountTemp = Double.parseDouble(StringUtils.ObToAmtStr(maxAmount, 2));
		
		if(saleMoney == null || "".equals(saleMoney)){
			alertToast("购买金额不能为空");
			return;
		}
		
		// The limit applies only when MAX_FLAG is "0"; any other flag skips the cap.
		if ("0".equals(maxFlag) && saleNumTemp > maxAmountTemp) {
			alertToast("对不起，该产品累计购买金额已超过购买限额");
		} else if (saleNumTemp < minAmountTemp) {
			alertToast("购买金额不能低于起投金额" + StringUtils.getSubAddComma(minAmount) + "元");
		} else if ((saleNumTemp - minAmountTemp) % untAmTemp == 0) {
			paras.putString("SALEMONEY", saleMoney);
			paras.putString("STAFFNUM", staffNumber);
			// Uses request code 4; paras now carries SALEMONEY and STAFFNUM alongside the AGRNO
			// and BNKPHONE set by the card query.
			invokeActivity(PurchaseInputBankPayPwdActivity.class, paras, 4);
		} else {
			alertToast("购买金额必须是" + StringUtils.ObToAmtStr(stepAmount, 0) + "的倍数");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		DebugUtil.d("sqtest-resultCode2", resultCode + "--");
		// Result code 12 is forwarded to this screen's caller with the same data and this screen
		// closes, so the code travels up the chain; other codes are ignored here.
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
		if(v.getId() == R.id.i_back_image) {
			finish();
		}else if(v.getId() == R.id.btn_reservation_purchase){
			submitPurchase();
		}else if(v.getId() == R.id.textView1){
			goNext(ServiceProtocolPage.class, paras, false);
		}else if(v.getId() == R.id.btn_add_bank) {
			goNext(AddBankCardTipsPage.class, paras, true);
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase_input_money);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		ActivityStack.tertiaryActivities.add(this);
		
		// loadArguments must run first so that the fields fillViews formats are set, and bindViews
		// must run before fillViews and bindListeners because both use the bound views.
		loadArguments();
		bindViews();
		fillViews();
		bindListeners();
	}
}
