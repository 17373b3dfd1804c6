/*
 * When the buy-in option becomes checked, this hides both tip layouts and shows the buy-in list in
 * place of the redeem list. It then starts a pull refresh on that list.
 */
package com.zalvonix.module.wealth;

import android.view.View;
import android.widget.CompoundButton;

class TradingDetialBuyInCheckListener implements CompoundButton.OnCheckedChangeListener {

	final TradingDetialPage page;

	TradingDetialBuyInCheckListener(TradingDetialPage tradingDetialPage) {
		this.page = tradingDetialPage;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// An unchecked event changes nothing, so only the option that becomes selected swaps the
		// lists.
		if(isChecked){
			page.moneyTipLayout.setVisibility(View.GONE);
			page.tipLayout.setVisibility(View.GONE);
			page.buyInList.setVisibility(View.VISIBLE);
			page.redeemList.setVisibility(View.GONE);
			page.buyInList.doPullRefreshing(true, 500);
		}
	}

}
