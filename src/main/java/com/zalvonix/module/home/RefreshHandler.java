/*
 * Redraws the page's period view for its current periodIndex on any message, ignoring its content.
 * AmountWatcher posts one after each edit.
 */
package com.zalvonix.module.home;

import android.os.Handler;
import android.os.Message;

/**
 * 更新handler
 *
 */
class RefreshHandler extends Handler {

	final FreshmanFinancingPage page;

	RefreshHandler(FreshmanFinancingPage page) {
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		page.updatePeriodView(page.periodIndex);
	}
}
