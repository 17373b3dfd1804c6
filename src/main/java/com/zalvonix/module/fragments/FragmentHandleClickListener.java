/*
 * Dialog button handler that asks the fragment's onFragmentListener to switch to
 * TabState.mainTabTag, whatever button index it receives.
 */
package com.zalvonix.module.fragments;

import android.content.DialogInterface;

import com.zalvonix.constants.TabState;

class FragmentHandleClickListener implements DialogInterface.OnClickListener {
	final WealthFragment owner;

	FragmentHandleClickListener(final WealthFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// Throws NullPointerException if the fragment's onFragmentListener is still null when a
		// button is pressed.
		owner.onFragmentListener.onFragmentHandle(TabState.mainTabTag);
	}

}
