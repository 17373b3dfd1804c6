/*
 * Activity that shows a registration prompt with two buttons. The skip button gets a
 * CloseDialogListener, which finishes this activity. The confirm button gets a
 * LoginIntentListener, which starts the login screen.
 */
package com.zalvonix.module.dialog;

import android.os.Bundle;
import android.widget.Button;

import com.zalvonix.R;
import com.zalvonix.common.base.BaseActivity;

/**
 * 注册提示
 */
public class ToursRegiestToastDialog extends BaseActivity{


	private Button skipButton, confirmButton;
 
  	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.sdk_activity_register_authen_toast);
		skipButton = (Button) findViewById(R.id.skip);
		confirmButton = (Button) findViewById(R.id.sure);
		// Listeners are wired only after both findViewById lookups, since setListener dereferences
		// both buttons.
		setListener();

	}

	private void setListener() {
		skipButton.setOnClickListener(new CloseDialogListener(this));

		confirmButton.setOnClickListener(new LoginIntentListener(this));
	}

 }
