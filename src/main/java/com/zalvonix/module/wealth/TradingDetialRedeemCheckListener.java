/*
 * When the redeem option becomes checked, this hides both tip layouts and shows the redeem list in
 * place of the buy-in list. It then starts a pull refresh on that list.
 */
package com.zalvonix.module.wealth;

import android.view.View;
import android.widget.CompoundButton;

class TradingDetialRedeemCheckListener implements CompoundButton.OnCheckedChangeListener {

	final TradingDetialPage page;

	TradingDetialRedeemCheckListener(TradingDetialPage tradingDetialPage) {
		this.page = tradingDetialPage;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// An unchecked event changes nothing, so only the option that becomes selected swaps the
		// lists.
		if(isChecked){
			page.moneyTipLayout.setVisibility(View.GONE);
			page.tipLayout.setVisibility(View.GONE);
			page.redeemList.setVisibility(View.VISIBLE);
			page.buyInList.setVisibility(View.GONE);
			page.redeemList.doPullRefreshing(true, 500);
		}
	}
}
