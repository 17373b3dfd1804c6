/*
 * Click handler on the wealth screen that opens the yesterday-earnings page and forwards the
 * fragment's shared paras bundle to it.
 */
package com.zalvonix.module.fragments;

import android.view.View;

import com.zalvonix.module.wealth.YesterdayEarnPage;

class OpenYesterdayEarnListener implements View.OnClickListener {
	final WealthFragment owner;

	OpenYesterdayEarnListener(final WealthFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onClick(final View v) {
			owner.invokeActivity(YesterdayEarnPage.class, owner.paras);
	}
}
