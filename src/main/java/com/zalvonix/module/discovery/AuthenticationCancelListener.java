/*
 * Dialog cancel listener tied to AuthenticationPersonalInfoPage; its handler is empty, so
 * cancelling runs no page logic.
 */
package com.zalvonix.module.discovery;

import android.content.DialogInterface;

class AuthenticationCancelListener implements DialogInterface.OnCancelListener {

	final AuthenticationPersonalInfoPage page;
	
	AuthenticationCancelListener(AuthenticationPersonalInfoPage page) {
		this.page = page;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}
}
