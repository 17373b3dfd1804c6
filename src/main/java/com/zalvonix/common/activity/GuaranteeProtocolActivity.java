/*
 * Shows a static screen built only from the activity_protocol layout, with no logic of its own.
 */
package com.zalvonix.common.activity;

import android.os.Bundle;

import com.zalvonix.R;
import com.zalvonix.common.base.BaseActivity;

public class GuaranteeProtocolActivity  extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires this superclass call; leaving it out makes the activity fail at launch.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_protocol);
	}
}
