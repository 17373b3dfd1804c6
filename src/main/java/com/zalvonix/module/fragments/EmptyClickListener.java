/*
 * View click handler for the wealth screen whose onClick does nothing when clicked.
 */
package com.zalvonix.module.fragments;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
	final WealthFragment owner;

	EmptyClickListener(final WealthFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onClick(final View view) {
	}
}
