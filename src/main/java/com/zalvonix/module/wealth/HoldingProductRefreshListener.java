/*
 * Pull-to-refresh handler for the holding product list. Pulling down empties the adapter and
 * reloads page 1, and pulling up loads the next page.
 */
package com.zalvonix.module.wealth;

import android.widget.ListView;

import com.zalvonix.common.view.refresh.PullToRefreshBase;

class HoldingProductRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final HoldingProductPage page;
	HoldingProductRefreshListener(HoldingProductPage productPage) {
		this.page = productPage;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page.adapter.removeAllObject();
		HoldingProductPage.loadPageOf(page, 1);

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pre-increment moves page.pageNo forward before the load is requested, so pageNo 1
		// requests page 2.
		HoldingProductPage.loadPageOf(page, ++page.pageNo);

	}

}
