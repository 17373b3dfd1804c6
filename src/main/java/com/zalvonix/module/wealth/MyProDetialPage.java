/*
 * Shows a screen titled with the my_product2 string, whose back image and confirm button each get
 * a listener object holding a reference to this activity.
 */
package com.zalvonix.module.wealth;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvonix.R;
import com.zalvonix.common.base.BaseActivity;

public class MyProDetialPage extends BaseActivity {
	private TextView titleView;
	private ImageView backButton;
	private Button confirmButton;

	private void initViews() {
		titleView = (TextView) findViewById(R.id.t_title);
		backButton = (ImageView) findViewById(R.id.i_back_image);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
	}

	private void setupViews() {
		titleView.setText(R.string.my_product2);
		backButton.setOnClickListener(new MyProDetialBackListener(MyProDetialPage.this));
		confirmButton.setOnClickListener(new MyProDetialRedeemListener(MyProDetialPage.this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_pro_detial);
		// initViews must run after setContentView and before setupViews, because setupViews uses
		// the fields it fills.
		initViews();
		setupViews();
	}

}
