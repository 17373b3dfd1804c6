/*
 * Binds purchase-record rows from String-keyed maps into item_trading_buy_in. It reuses a holder
 * kept in each view's tag, shows the product name, transaction amount and formatted order date,
 * and attaches a TradingBuyInClickListener to the row.
 */
package com.zalvonix.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvonix.R;
import com.zalvonix.common.base.BaseListAdapter;
import com.zalvonix.common.utils.StringUtils;

import java.util.Map;

/**
 * 交易记录 买入列表
 */
public class TradingBuyInAdapter extends BaseListAdapter {

	public TradingBuyInAdapter(Context context, Bundle paras) {
		super(context, paras);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// An unchecked cast; items that are not String maps throw ClassCastException.
		Map<String, String> data = (Map<String, String>) getItem(position);
		TradingBuyInViewHolder holder;
		// Lookups happen only when inflating; recycled views return their cached holder from the
		// tag.
		if (convertView == null) {
			holder = new TradingBuyInViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_trading_buy_in,
					null);
			holder.proName = (TextView) convertView
					.findViewById(R.id.txt_pro_name);
			holder.holdingMoney = (TextView) convertView
					.findViewById(R.id.txt_holding_money);

			holder.date = (TextView) convertView.findViewById(R.id.txt_time);

			holder.item = (LinearLayout) convertView.findViewById(R.id.ly_item);

			convertView.setTag(holder);
		} else {
			holder = (TradingBuyInViewHolder) convertView.getTag();
		}

		// Even rows are white and odd rows bg_item.
		if (position % 2 == 0) {
			holder.item.setBackgroundResource(R.color.white);
		} else {
			holder.item.setBackgroundResource(R.color.bg_item);
		}


		// These keys differ from the product lists: the name is PRODUCTNM and the amount is
		// TXNAMT.
		String proName = StringUtils.string(data.get("PRODUCTNM"));
		String holdingMoney = StringUtils.string(data.get("TXNAMT"));
		String dateBuy = StringUtils.string(data.get("ORDDT"));

		holder.proName.setText(proName);
		holder.holdingMoney.setText(
				StringUtils.ObToAmtStr(holdingMoney, 2));
		holder.date.setText(StringUtils.formatDate(dateBuy));

		// A new listener is attached on every bind, replacing any left on a recycled view.
		holder.item.setOnClickListener(new TradingBuyInClickListener(this));

		return convertView;
	}

	private class TradingBuyInViewHolder {
		LinearLayout item;
		TextView proName;
		TextView holdingMoney;
		TextView date;
	}
}
