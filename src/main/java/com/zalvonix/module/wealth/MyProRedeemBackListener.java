/*
 * Click handler that closes the redeem page by calling finish on it when tapped.
 */
package com.zalvonix.module.wealth;

import android.view.View;

class MyProRedeemBackListener implements View.OnClickListener {

	final MyProRedeemPage page;

	MyProRedeemBackListener(MyProRedeemPage myProRedeemPage) {
		this.page = myProRedeemPage;
	}

	@Override
	public void onClick(View v) {
		page.finish();
	}

}
