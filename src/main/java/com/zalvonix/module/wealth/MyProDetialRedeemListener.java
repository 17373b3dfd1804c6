/*
 * Click handler on the product detail page that opens MyProRedeemPage through goNext, passing true
 * as its second argument.
 */
package com.zalvonix.module.wealth;

import android.view.View;

class MyProDetialRedeemListener implements View.OnClickListener {

	final MyProDetialPage page;

	MyProDetialRedeemListener(MyProDetialPage myProDetialPage) {
		this.page = myProDetialPage;
	}

	@Override
	public void onClick(View v) {
		page.goNext(MyProRedeemPage.class,true);
	}

}
