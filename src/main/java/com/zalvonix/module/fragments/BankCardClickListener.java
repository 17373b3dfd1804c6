/*
 * Click handler on the wealth screen that gates adding a bank card behind login. It reads MBLNO
 * from the fragment's shared paras bundle and stores it on the fragment as phoneNo. It then opens
 * the login screen or the add-card tips page.
 */
package com.zalvonix.module.fragments;

import android.text.TextUtils;
import android.view.View;

import com.zalvonix.common.activity.LoginActivity;
import com.zalvonix.common.utils.StringUtils;
import com.zalvonix.module.discovery.AddBankCardTipsPage;

class BankCardClickListener implements View.OnClickListener {
	final WealthFragment owner;

	BankCardClickListener(final WealthFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onClick(final View v) {
		owner.phoneNo = StringUtils.string(owner.paras.getString("MBLNO"));
		// TextUtils.isEmpty treats both null and "" as empty, so a missing number routes to login.
		if (TextUtils.isEmpty(owner.phoneNo)) {
			owner.alertToast("请先登录");
			owner.invokeActivity(LoginActivity.class, owner.paras);
		} else {
			
			owner.invokeActivity(AddBankCardTipsPage.class, owner.paras);
		}
	}
}
