/*
 * Lists bank names for the supported-bank screen, showing the BNKNM value of each map held in the
 * inherited itemList.
 */
package com.zalvonix.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvonix.R;
import com.zalvonix.common.base.BaseListAdapter;
import com.zalvonix.common.utils.StringUtils;

import java.util.Map;

/**
 * 支持的银行列表
 */
public class BankCardAdapter extends BaseListAdapter {

	public BankCardAdapter(Context context) {
		super(context);
	}

	/**
	 * Clears without calling notifyDataSetChanged, unlike BankCardAdapter2.clearItems, so the
	 * caller has to refresh the list itself.
	 */
	public void clearItems() {
		itemList.clear();
	}

	public void addItem(Map<String, Object> item) {
		addObject(item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled rows are reused as they are; only the name text is reset, from this
			// position's item.
			convertView = mLayoutInflater.inflate(R.layout.item_bank_card, null);
		}
		TextView bankName = (TextView) convertView.findViewById(R.id.txt_bank_name);
		bankName.setText(StringUtils.string(itemList.get(position).get("BNKNM")));
		return convertView;
	}
}
