/*
 * Pull-to-refresh handler for the total earnings list. Pulling down empties the adapter and
 * reloads page 1, and pulling up loads the next page.
 */
package com.zalvonix.module.wealth;

import android.widget.ListView;

import com.zalvonix.common.view.refresh.PullToRefreshBase;

class TotalEarnRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	
	final TotalEarnPage page;

	TotalEarnRefreshListener(TotalEarnPage totalEarnPage) {
		this.page = totalEarnPage;
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page.adapter.removeAllObject();
		TotalEarnPage.loadPageOf(page, 1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pre-increment moves page.pageNo forward before the load is requested, so pageNo 3
		// requests page 4.
		TotalEarnPage.loadPageOf(page, ++page.pageNo);	
	}

}
