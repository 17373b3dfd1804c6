/*
 * Click handler that closes the trading detail page by calling finish on it when tapped.
 */
package com.zalvonix.module.wealth;

import android.view.View;

class TradingDetialBackListener implements View.OnClickListener{

	final TradingDetialPage page;

	TradingDetialBackListener(TradingDetialPage tradingDetialPage) {
		this.page = tradingDetialPage;
	}

	@Override
	public void onClick(View v) {
		page.finish();
	}

}
