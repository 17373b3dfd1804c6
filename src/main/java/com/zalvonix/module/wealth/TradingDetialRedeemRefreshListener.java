/*
 * Pull-to-refresh handler for the redeem list of the trading detail page. Both directions load
 * through loadPage with REDEEM_FLAG.
 */
package com.zalvonix.module.wealth;

import android.widget.ListView;

import com.zalvonix.common.view.refresh.PullToRefreshBase;

class TradingDetialRedeemRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final TradingDetialPage page;

	TradingDetialRedeemRefreshListener(TradingDetialPage tradingDetialPage) {
		this.page = tradingDetialPage;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Only the redeem adapter is emptied, and the buy-in list's data stays as it is.
		page.redeemAdapter.removeAllObject();
		page.loadPage(1,TradingDetialPage.REDEEM_FLAG);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// pageNo is read here and not changed, so pageNo 2 requests page 3. The buy-in listener
		// uses the same field.
		page.loadPage(page.pageNo + 1,TradingDetialPage.REDEEM_FLAG);
	}
}
