/*
 * Handles a redeem-button click by starting MyProDetialPage with the adapter's paras bundle as
 * extras.
 */
package com.zalvonix.ui;

import android.content.Intent;
import android.view.View;

import com.zalvonix.module.wealth.MyProDetialPage;

class MyProductOpenDetailListener implements View.OnClickListener {
	final MyProductAdapter adapter;

	MyProductOpenDetailListener(MyProductAdapter adapter) {

		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// No row position is captured, so every row launches the page with the same extras.
		Intent intent = new Intent(adapter.context, MyProDetialPage.class);
		intent.putExtras(adapter.paras);
		adapter.context.startActivity(intent);
	}
}
