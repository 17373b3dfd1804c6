/*
 * A BaseActivity subclass that is its own click listener, with an empty onClick.
 */
package com.zalvonix.module.mine;

import android.view.View;

import com.zalvonix.common.base.BaseActivity;

public class UpdateHeadImgActivity extends BaseActivity implements
		View.OnClickListener {

	@Override
	public void onClick(View v) {
	}
}
