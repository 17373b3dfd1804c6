/*
 * Click handler that YesterdayEarnAdapter attaches to each row. It flips that row holder's detail
 * view between GONE and VISIBLE, logging the visibility first. The adapter resets the detail to
 * GONE on every bind, so the first click expands it.
 */
package com.zalvonix.ui;

import android.view.View;

import com.zalvonix.common.utils.DebugUtil;

class YesterdayEarnToggleListener implements View.OnClickListener {
	final YesterdayEarnAdapter adapter;

	private final YesterdayEarnAdapter.YesterdayEarnViewHolder holder;

	YesterdayEarnToggleListener(YesterdayEarnAdapter adapter, YesterdayEarnAdapter.YesterdayEarnViewHolder holder) {

		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		DebugUtil.d("sqtest-holder.lyProDetial.VISIBLE", holder.detail.getVisibility()
				+ "--");
		if (holder.detail.getVisibility() == View.GONE) {
			DebugUtil.d("sqtest-lyProDetial", "set-VISIBLE----");
			holder.detail.setVisibility(View.VISIBLE);
		} else if (holder.detail.getVisibility() == View.VISIBLE) {
			DebugUtil.d("sqtest-lyProDetial", "set-GONE----");
			holder.detail.setVisibility(View.GONE);
		}
	}
}
