/*
 * Pull-to-refresh handler for the buy-in list of the trading detail page. Both directions load
 * through loadPage with BUY_IN_FLAG.
 */
package com.zalvonix.module.wealth;

import android.widget.ListView;

import com.zalvonix.common.view.refresh.PullToRefreshBase;

class TradingDetialBuyInRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final TradingDetialPage page;

	TradingDetialBuyInRefreshListener(TradingDetialPage tradingDetialPage) {
		this.page = tradingDetialPage;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Only the buy-in adapter is emptied, and the redeem list's data stays as it is.
		page.buyInAdapter.removeAllObject();
		page.loadPage(1,TradingDetialPage.BUY_IN_FLAG);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// pageNo is read here and not changed, so pageNo 2 requests page 3. The redeem listener
		// uses the same field.
		page.loadPage(page.pageNo + 1,TradingDetialPage.BUY_IN_FLAG);
	}
}
