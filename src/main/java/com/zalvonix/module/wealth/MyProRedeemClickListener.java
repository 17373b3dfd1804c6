/*
 * Click handler for the redeem page that sends empty message 0 to the page's handler.
 */
package com.zalvonix.module.wealth;

import android.view.View;

class MyProRedeemClickListener implements View.OnClickListener {

	final MyProRedeemPage page;

	MyProRedeemClickListener(MyProRedeemPage myProRedeemPage) {
	this.page = myProRedeemPage;
	}

	@Override
	public void onClick(View v) {
		// Clicks while page.index is anything other than 0 are ignored.
		if (page.index == 0) {
			page.handler.sendEmptyMessage(0);
		}
	}

}
