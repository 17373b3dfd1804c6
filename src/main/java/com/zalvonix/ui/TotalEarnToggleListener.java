/*
 * Click handler that shows or hides the detail view of the row holder it keeps, switching GONE to
 * VISIBLE and VISIBLE to GONE after logging the current visibility.
 */
package com.zalvonix.ui;

import android.view.View;

import com.zalvonix.common.utils.DebugUtil;

class TotalEarnToggleListener implements View.OnClickListener {
	final TotalEarnAdapter adapter;

	private final TotalEarnAdapter.TotalEarnViewHolder holder;

	TotalEarnToggleListener(TotalEarnAdapter adapter, TotalEarnAdapter.TotalEarnViewHolder holder) {

		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		DebugUtil.d("sqtest-holder.lyProDetial.VISIBLE", holder.detail.getVisibility()
				+ "--");
		// Only GONE and VISIBLE are handled; INVISIBLE is left untouched.
		if (holder.detail.getVisibility() == View.GONE) {
			DebugUtil.d("sqtest-lyProDetial", "set-VISIBLE----");
			holder.detail.setVisibility(View.VISIBLE);
		} else if (holder.detail.getVisibility() == View.VISIBLE) {
			DebugUtil.d("sqtest-lyProDetial", "set-GONE----");
			holder.detail.setVisibility(View.GONE);
		}
	}
}
