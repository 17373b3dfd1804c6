/*
 * Sends the bank the user tapped back to the calling activity. BNKNM and BNKNO are read from the
 * adapter row, stored on the page, and returned as intent extras under the page's result code.
 */
package com.zalvonix.module.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class AddBankCardItemClickListener implements AdapterView.OnItemClickListener { 
	final AddBankCardList page;
	
	AddBankCardItemClickListener(AddBankCardList page) {
		this.page = page; 
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		@SuppressWarnings("unchecked")
		Map<String, Object> map = (Map<String, Object>) page.adapter.getItem(position);
		page.bankName = (String) map.get("BNKNM");
		page.bankNo = (String) map.get("BNKNO");
	     
        Bundle bundle = new Bundle();
        Intent intent = new Intent(page,AddBankCardPage.class);
        bundle.putString("BNKNO", page.bankNo);
        bundle.putString("BNKNM", page.bankName);
        intent.putExtras(bundle);
		// BindBankCardInfoPage only acts on result code 1001, so page.resultCode must equal it for
		// the chosen bank name to show there.
		page.setResult(page.resultCode, intent);
        page.finish();
	}
}
