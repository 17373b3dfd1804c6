/*
 * Ignores intermediate edits to the grid password and asks the activity to submit it once the grid
 * reports it is full.
 */
package com.zalvonix.module.purchase;

import com.zalvonix.common.view.GridPasswordView;

class PayPasswordListener implements GridPasswordView.OnPasswordChangedListener {
	final PurchaseInputBankPayPwdActivity activity;
	
	PayPasswordListener(PurchaseInputBankPayPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(String psw) {
	}

	@Override
	public void onMaxLength(String psw) {
		activity.submitPwd();
	}
}
