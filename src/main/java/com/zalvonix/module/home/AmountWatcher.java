/*
 * Converts each edit of the amount field into a count of whole 10000 units, stores it on the page,
 * then asks the page's refresh handler to redraw.
 */
package com.zalvonix.module.home;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalvonix.common.utils.StringUtils;

/***
 * 投资金额的监听类
 *
 */
class AmountWatcher implements TextWatcher {

	final FreshmanFinancingPage page;

	AmountWatcher(FreshmanFinancingPage page) {
		this.page = page;
	}

	@Override
	public void afterTextChanged(Editable s) {
		try {

			// Integer division drops the remainder: 25000 gives 2, and anything under 10000 gives
			// 0.
			page.amountMultiplier = Integer.valueOf(StringUtils.ObToAmtStr(s, 0)) / 10000;

		} catch (Exception e) {
			// 如果用户把默认的删掉了
			e.printStackTrace();
			// Any parse failure resets the multiplier to 0, and the refresh below still runs.
			page.amountMultiplier = 0;
		}

		page.refreshHandler.sendEmptyMessage(0);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
