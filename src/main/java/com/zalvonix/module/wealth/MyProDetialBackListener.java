/*
 * Click handler that closes the product detail page by calling finish on it when tapped.
 */
package com.zalvonix.module.wealth;

import android.view.View;

class MyProDetialBackListener implements View.OnClickListener {

	final MyProDetialPage page;

	MyProDetialBackListener(MyProDetialPage myProDetialPage) {
		this.page = myProDetialPage;
	}

	@Override
	public void onClick(View v) {
		page.finish();
	}

}
