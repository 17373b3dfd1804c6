/*
 * Dialog OK listener that returns the static authName and authIdNumber of
 * AuthenticationPersonalInfoPage to the caller as "Name" and "ID" extras, then closes the page.
 */
package com.zalvonix.module.discovery;

import android.content.DialogInterface;
import android.content.Intent;

class AuthenticationOkListener implements DialogInterface.OnClickListener {

	final AuthenticationPersonalInfoPage page;
	
	AuthenticationOkListener(AuthenticationPersonalInfoPage page) {
		this.page = page;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		intent.putExtra("Name", AuthenticationPersonalInfoPage.authName);
		intent.putExtra("ID", AuthenticationPersonalInfoPage.authIdNumber);
        // Result code 0 is Activity.RESULT_CANCELED, and the caller receives the extras under that
        // code.
        page.setResult(0, intent);
        page.finish();
	}
}
