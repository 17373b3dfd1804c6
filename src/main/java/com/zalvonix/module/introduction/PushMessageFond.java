package com.zalvonix.module.introduction;

import android.os.Bundle;

import com.zalvonix.R;
import com.zalvonix.common.base.BaseActivity;

public class PushMessageFond extends BaseActivity {
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_push_message_fong);
	}
}
