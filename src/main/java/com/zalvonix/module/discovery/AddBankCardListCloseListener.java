/*
 * Click listener that closes the AddBankCardList page it was built with, whatever view is clicked.
 */
package com.zalvonix.module.discovery;

import android.view.View;

class AddBankCardListCloseListener implements View.OnClickListener { 
	final AddBankCardList page;
	
	AddBankCardListCloseListener(AddBankCardList page) {
		this.page = page; 
	}

	@Override
	public void onClick(View v) {
		page.finish();
	} 
}
