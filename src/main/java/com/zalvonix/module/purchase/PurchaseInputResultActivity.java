/*
 * Shows the result of a finished purchase. It displays the product name, the amount with a yuan
 * suffix, and the income and withdrawal dates, all read from the inherited paras bundle. onCreate
 * registers the screen in ActivityStack's tertiary list, then loads arguments, binds views, fills
 * them and attaches listeners. Filling must come after both loading and binding. Back just
 * finishes, while the confirm button returns paras to the caller with result code 12.
 */
package com.zalvonix.module.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvonix.R;
import com.zalvonix.common.base.BaseActivity;
import com.zalvonix.common.utils.StringUtils;
import com.zalvonix.stack.ActivityStack;

/**
 * 购买结果
 */
public class PurchaseInputResultActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleView;
	private ImageView backImage;
	private Button confirmButton;
	private TextView nameText;
	private TextView buyMoneyText;
	private TextView stayIncomeText;
	private TextView endIncomeText;
	
	private String prdName;
	private String saleMoney;
	private String prdPerd;
	private String incomeDate;
	private String withdrawDate;

	private void loadArguments() {
		// With no paras, every field stays null and fillViews hands nulls to the formatters.
		if (paras != null) {
			prdName      = paras.getString("PRDNM");
			saleMoney    = paras.getString("SALEMONEY");
			prdPerd      = paras.getString("PRDPERD");
			incomeDate   = paras.getString("PRDINCDT");
			withdrawDate = paras.getString("PRDWDDT");
		}
	}

	private void bindViews() {
		titleView = (TextView) findViewById(R.id.t_title);
		backImage = (ImageView) findViewById(R.id.i_back_image);
		confirmButton = (Button) findViewById(R.id.btn_reservation_purchase);
		nameText = (TextView) findViewById(R.id.tv_name);
		buyMoneyText = (TextView) findViewById(R.id.tv_buymoney);
		stayIncomeText = (TextView) findViewById(R.id.tv_stayshouyi);
		endIncomeText = (TextView) findViewById(R.id.tv_endshouyi);
	}

	/**
	 * 填充视图
	 */
	private void fillViews() {
		titleView.setText("购买成功");
		nameText.setText(prdName);
		// The amount is formatted to two decimals first, and that string is then passed to
		// getSubAddComma.
		buyMoneyText.setText(StringUtils.getSubAddComma(StringUtils.ObToAmtStr(saleMoney, 2)) + "元");
		stayIncomeText.setText(StringUtils.formatDate2(incomeDate));
		endIncomeText.setText(StringUtils.formatDate2(withdrawDate));
	}

	private void bindListeners() {
		backImage.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	private void returnResult() {
		Intent intent = new Intent();
		intent.putExtras(paras);
		// Code 12 lets the caller's onActivityResult tell a confirmed purchase from a plain back
		// press, which sets no result.
		setResult(12, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.i_back_image) {
			finish();
		} else if (v.getId() == R.id.btn_reservation_purchase) {
			returnResult();
		} 
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase_input_result);
		// Pan mode shifts the window when a soft keyboard opens instead of resizing the layout.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		ActivityStack.tertiaryActivities.add(this);

		loadArguments();
		bindViews();
		fillViews();
		bindListeners();
	}
}
