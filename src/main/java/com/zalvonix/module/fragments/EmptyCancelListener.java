/*
 * Cancel handler for the wealth screen's dialogs whose onCancel does nothing, so cancelling has no
 * extra effect.
 */
package com.zalvonix.module.fragments;

import android.content.DialogInterface;

class EmptyCancelListener implements DialogInterface.OnCancelListener {
	final WealthFragment owner;

	EmptyCancelListener(final WealthFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}
}
