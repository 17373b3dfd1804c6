/*
 * Click handler that closes the total earnings page by calling finish on it when tapped.
 */
package com.zalvonix.module.wealth;

import android.view.View;

class TotalEarnBackListener implements View.OnClickListener {
	
	final TotalEarnPage page;

	TotalEarnBackListener(TotalEarnPage totalEarnPage) {
		this.page = totalEarnPage;
	}
	
	@Override
	public void onClick(View v) {
		page.finish();
	}

}
