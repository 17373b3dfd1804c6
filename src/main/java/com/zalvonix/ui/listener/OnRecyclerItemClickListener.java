/*
 * Callback given the tapped view and its row position; BankCardListAdapter calls it when a delete
 * view is tapped.
 */
package com.zalvonix.ui.listener;

import android.view.View;

/**
 * 列表条目点击回调
 */
public interface OnRecyclerItemClickListener {

	void onItemClick(View v, int position);
}
