/*
 * Activity shown after a bank card has been bound. onCreate inflates its layout, looks up its
 * views and sets the title. It registers itself as the click handler for the back image and the
 * finish button. In onClick, the finish button shows a success toast and navigates onward with the
 * inherited paras bundle, while the back image simply finishes this page.
 */
package com.zalvonix.module.discovery;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvonix.R;
import com.zalvonix.common.base.BaseActivity;
import com.zalvonix.module.fragments.WealthFragment;

/**
 * 绑卡成功
 * 
 **/
public class AddBankCardSuccessPage extends BaseActivity implements View.OnClickListener {

	private ImageView backImage;
	private TextView titleText;
	private Button finishButton;
	private EditText payPwdEdit, repayPwdEdit;

	/**
	 * Must run after setContentView, otherwise findViewById finds nothing and the
	 * setOnClickListener calls below throw.
	 */
	private void initViews() {
		backImage = (ImageView) findViewById(R.id.i_back_image);
		titleText = (TextView) findViewById(R.id.t_title);
		payPwdEdit = (EditText) findViewById(R.id.edt_pay_pwd);
		repayPwdEdit = (EditText) findViewById(R.id.edt_repay_pwd);
		finishButton = (Button) findViewById(R.id.btn_accomplish);
		finishButton.setOnClickListener(this);
		backImage.setOnClickListener(this);

	}

	private void showTitle() {
		titleText.setText(R.string.add_bank_card_desc);
	}

	@Override
	public void onClick(View v) {
		// One listener serves both views, so it dispatches on the view id; any other id falls
		// through to default and is ignored.
		switch (v.getId()) {
		case R.id.btn_accomplish:
			alertToast("添加银行卡成功！");
			invokeActivity(WealthFragment.class, paras, 0);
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
		setContentView(R.layout.activity_add_bank_card_success);
		initViews();
		showTitle();
	}

}
