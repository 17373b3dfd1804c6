/*
 * Click handler that closes the holding product page by calling finish on it when tapped.
 */
package com.zalvonix.module.wealth;

import android.view.View;

class HoldingProductBackListener implements View.OnClickListener {

	final HoldingProductPage page;

	HoldingProductBackListener(HoldingProductPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.finish();
	}

}
