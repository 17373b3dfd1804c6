/*
 * Shows a product's details taken from the inherited paras bundle. readParams copies the name,
 * description and two dates out of it, initViews binds the widgets, and fillData writes the
 * values, passing the dates through StringUtils.formatDate. Tapping the product area opens
 * ProductIntroduction with the same bundle and request code 2. A result code of 12 that comes back
 * is passed on to this page's caller, and this page then closes.
 */
package com.zalvonix.module.wealth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvonix.R;
import com.zalvonix.common.base.BaseActivity;
import com.zalvonix.common.utils.StringUtils;
import com.zalvonix.module.introduction.ProductIntroduction;

public class TradingContentPage extends BaseActivity implements View.OnClickListener {
	private TextView titleView;
	private ImageView backButton;
	private ImageView backgroundImage;
	private TextView contentText;
	private LinearLayout productLayout;

	private TextView financingText;
	private TextView incomeDateText;
	private TextView redeemDateText;

	private String productName;
	private String productDesc;
	private String incomeDate;
	private String redeemDate;

	private void readParams() {
		// When paras is null, all four strings stay null, so fillData sets null text and passes
		// null to formatDate.
		if (paras != null) {
			productName = paras.getString("PRODUCTNM");
			productDesc = paras.getString("PRDDESC");

			redeemDate = paras.getString("PRDWDDT");
			incomeDate = paras.getString("PRDINCDT");
		}

	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.t_title);
		backButton = (ImageView) findViewById(R.id.i_back_image);
		backgroundImage = (ImageView) findViewById(R.id.iv_background);
		contentText = (TextView) findViewById(R.id.tv_product_content);
		productLayout = (LinearLayout) findViewById(R.id.ly_product_content_zear);

		financingText = (TextView) findViewById(R.id.tv_tv_financing);
		incomeDateText = (TextView) findViewById(R.id.txt_date_earn);
		redeemDateText = (TextView) findViewById(R.id.txt_date_redeem);
	}

	private void fillData() {
		titleView.setText(getString(R.string.trading_detial_content));

		financingText.setText(productName);
		contentText.setText(productDesc);
		redeemDateText.setText(StringUtils.formatDate(redeemDate));
		incomeDateText.setText(StringUtils.formatDate(incomeDate));
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		productLayout.setOnClickListener(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 12 from any request is passed on with its data unchanged. For example, 12
		// returned by ProductIntroduction closes this page as well, while any other code leaves it
		// open.
		if (12 == resultCode) {
			setResult(12, data);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.i_back_image) {
			finish();
		} else if (v.getId() == R.id.ly_product_content_zear) {
			invokeActivity(ProductIntroduction.class, paras, 2);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trading_content);
		// With ADJUST_PAN, the window pans instead of resizing when the soft keyboard appears.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// readParams must come before fillData, and initViews must come before both fillData and
		// bindListeners, because they use the bound views.
		readParams();
		initViews();
		fillData();
		bindListeners();
	}
}
