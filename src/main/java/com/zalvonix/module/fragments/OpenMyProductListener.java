/*
 * Click handler on the wealth screen that opens the my-products page and passes along the
 * fragment's shared paras bundle.
 */
package com.zalvonix.module.fragments;

import android.view.View;

import com.zalvonix.module.wealth.MyProductPage;

class OpenMyProductListener implements View.OnClickListener {
	final WealthFragment owner;

	OpenMyProductListener(final WealthFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onClick(final View v) {
			owner.invokeActivity(MyProductPage.class, owner.paras);
	}
}
