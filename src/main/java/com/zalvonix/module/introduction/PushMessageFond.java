/*
 * Screen that only inflates its layout on creation; it binds no views and handles no events.
 */
package com.zalvonix.module.introduction;

import android.os.Bundle;

import com.zalvonix.R;
import com.zalvonix.common.base.BaseActivity;

public class PushMessageFond extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_message_fong);
	}
}
