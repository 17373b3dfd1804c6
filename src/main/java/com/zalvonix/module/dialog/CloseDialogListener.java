/*
 * Click handler that closes the registration prompt activity it was built with by calling finish
 * on it.
 */
package com.zalvonix.module.dialog;

import android.view.View;

class CloseDialogListener implements View.OnClickListener {
	final ToursRegiestToastDialog dialog;
	
	CloseDialogListener(final ToursRegiestToastDialog toastDialog){
		
		this.dialog = toastDialog;
	}
	
	@Override
	public void onClick(View view) {
		
		dialog.finish();

	}
}
