/*
 * Click handler that closes the yesterday earnings page by calling finish on it when tapped.
 */
package com.zalvonix.module.wealth;

import android.view.View;

class YesterdayEarnBackListener implements View.OnClickListener {
	
	final YesterdayEarnPage page;

	YesterdayEarnBackListener(YesterdayEarnPage yesterdayEarnPage) {
		this.page = yesterdayEarnPage;
	}
	
	@Override
	public void onClick(View v) {
		page.finish();
	}

}
