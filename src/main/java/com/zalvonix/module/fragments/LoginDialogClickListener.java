/*
 * Dialog button handler that sends the user to the login screen through the fragment's goNext,
 * with the flag true, for any button pressed.
 */
package com.zalvonix.module.fragments;

import android.content.DialogInterface;

import com.zalvonix.common.activity.LoginActivity;

class LoginDialogClickListener implements DialogInterface.OnClickListener {
	final WealthFragment owner;

	LoginDialogClickListener(final WealthFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		owner.goNext(LoginActivity.class, true);
	}

}
