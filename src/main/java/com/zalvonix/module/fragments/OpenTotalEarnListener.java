/*
 * Click handler on the wealth screen that opens the total-earnings page and passes along the
 * fragment's shared paras bundle.
 */
package com.zalvonix.module.fragments;

import android.view.View;

import com.zalvonix.module.wealth.TotalEarnPage;

class OpenTotalEarnListener implements View.OnClickListener {
	final WealthFragment owner;

	OpenTotalEarnListener(final WealthFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onClick(final View v) {
			owner.invokeActivity(TotalEarnPage.class, owner.paras);
	}
}
