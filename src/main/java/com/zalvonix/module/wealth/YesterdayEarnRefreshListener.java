/*
 * Pull-to-refresh handler for the yesterday earnings list. Pulling down empties the adapter and
 * reloads page 1, and pulling up asks for the page after page.pageNo.
 */
package com.zalvonix.module.wealth;

import android.widget.ListView;

import com.zalvonix.common.view.refresh.PullToRefreshBase;

class YesterdayEarnRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	
	final YesterdayEarnPage page;

	YesterdayEarnRefreshListener(YesterdayEarnPage yesterdayEarnPage) {
		this.page = yesterdayEarnPage;
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page.adapter.removeAllObject();
		YesterdayEarnPage.loadPageOf(page, 1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Unlike the other earnings listeners, this does not change pageNo here, so pageNo 1
		// requests page 2.
		YesterdayEarnPage.loadPageOf(page, page.pageNo + 1);		
	}

}
