/*
 * Passes a tap on a row's delete view to the adapter's item listener, with the position captured
 * at bind time; with no listener set it does nothing.
 */
package com.zalvonix.ui;

import android.view.View;

class BankCardListDeleteListener implements View.OnClickListener {
	final BankCardListAdapter adapter;

	private final int position;

	BankCardListDeleteListener(BankCardListAdapter adapter, int position) {

		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.itemListener != null) {
			adapter.itemListener.onItemClick(v, position);
		}
	}
}
