/*
 * Click handler that opens the login screen, using the registration prompt activity as the Context
 * for the Intent.
 */
package com.zalvonix.module.dialog;

import android.content.Intent;
import android.view.View;

import com.zalvonix.common.activity.LoginActivity;

class LoginIntentListener implements View.OnClickListener {
	final ToursRegiestToastDialog dialog;

	LoginIntentListener(final ToursRegiestToastDialog toastDialog) {

		this.dialog = toastDialog;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(dialog, LoginActivity.class);
		// The prompt is not finished here, so it stays below the login screen.
		dialog.startActivity(intent);
	}
}
