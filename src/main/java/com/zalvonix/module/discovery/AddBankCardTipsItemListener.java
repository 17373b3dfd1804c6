/*
 * Handles taps on a recycler row of the tips page: it reads that row's map from the page's
 * adapter, copies the position and four of the row's fields into the page's shared paras bundle,
 * then opens DeleteBankCard with request code 0x43.
 */
package com.zalvonix.module.discovery;

import android.view.View;

import com.zalvonix.ui.listener.OnRecyclerItemClickListener;

import java.util.Map;

class AddBankCardTipsItemListener implements OnRecyclerItemClickListener {
	final AddBankCardTipsPage page;
	
	AddBankCardTipsItemListener(AddBankCardTipsPage page) {
		this.page = page;
	}

	@Override
	public void onItemClick(View v, int position) {
		@SuppressWarnings("unchecked")
		Map<String, Object> map = (Map<String, Object>) page.cardAdapter.getItemAt(position);
		page.paras.putInt("POSITION", position);
		// String concatenation turns a missing or null value into the text "null" instead of
		// throwing.
		page.paras.putString("BNKNO", ""+map.get("BNKNO"));
		page.paras.putString("AGRNO", ""+map.get("AGRNO"));
		page.paras.putString("CRDTYP", ""+map.get("CRDTYP"));
		page.paras.putString("USRID", ""+map.get("USRID"));
		page.invokeActivity(DeleteBankCard.class, null, page.paras, 0x43);
	}

}
