/*
 * Click handler on the wealth screen that opens the trading-detail page and forwards the
 * fragment's shared paras bundle to it.
 */
package com.zalvonix.module.fragments;

import android.view.View;

import com.zalvonix.module.wealth.TradingDetialPage;

class OpenTradingDetailListener implements View.OnClickListener {
	final WealthFragment owner;

	OpenTradingDetailListener(final WealthFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onClick(final View view) {
	
			owner.invokeActivity(TradingDetialPage.class, owner.paras); 
		}
	}
