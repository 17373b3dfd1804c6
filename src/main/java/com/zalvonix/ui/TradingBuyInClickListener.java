/*
 * Row click listener for purchase records; its onClick body is empty, so taps do nothing.
 */
package com.zalvonix.ui;

import android.view.View;

class TradingBuyInClickListener implements View.OnClickListener {
	final TradingBuyInAdapter adapter;

	
	TradingBuyInClickListener(TradingBuyInAdapter adapter) {

		this.adapter = adapter;
	}


	@Override
	public void onClick(View v) {
		
	}
}
