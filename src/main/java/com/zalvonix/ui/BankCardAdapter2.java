/*
 * Lists the user's bound cards with a check box, bank name and masked card number. A card is
 * ticked when its AGRNO equals the AGRNO in paras. clearItems and addItem both notify the list at
 * once, so each add redraws it.
 */
package com.zalvonix.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalvonix.R;
import com.zalvonix.common.base.BaseListAdapter;
import com.zalvonix.common.utils.StringUtils;

import java.util.Map;

/**
 * 购买时选择已绑定的银行卡（条目结构：LinearLayout > RelativeLayout > CheckBox）
 */
public class BankCardAdapter2 extends BaseListAdapter {

	public BankCardAdapter2(Context context, Bundle paras) {
		super(context, paras);
	}

	public void clearItems() {
		itemList.clear();
		notifyDataSetChanged();
	}

	/**
	 * Adds straight to itemList rather than through addObject, as the other bank adapters do.
	 */
	public void addItem(Map<String, String> item) {
		itemList.add(item);
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Map<String, String> data = (Map<String, String>) getItem(position);
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_bank_card2, null);
		}
		// 选中的卡(paras中的AGRNO，默认第一张)打勾；复用的条目也按本条的卡设置
		((CheckBox) convertView.findViewById(R.id.cb_bank_card))
				.setChecked(StringUtils.string(data.get("AGRNO")).equals(paras.getString("AGRNO")));
		TextView bankName = (TextView) convertView.findViewById(R.id.txt_bank_name);
		TextView cardNo = (TextView) convertView.findViewById(R.id.txt_card_no);
		bankName.setText(StringUtils.string(data.get("BNKNM")));
		cardNo.setText(StringUtils.blurBankNumber(StringUtils.string(data.get("CRDNO"))));
		return convertView;
	}
}
