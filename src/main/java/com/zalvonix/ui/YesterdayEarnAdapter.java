/*
 * Binds product earning rows. getView recycles or inflates a row, fills product, amount, earning,
 * three dates and an annual rate from the row map, then collapses the detail section. Clicking the
 * row hands the holder to YesterdayEarnToggleListener, which expands or collapses that section.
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
 * 理财产品昨日收益
 */
public class YesterdayEarnAdapter extends BaseListAdapter {

	public YesterdayEarnAdapter(Context context, Bundle paras) {
		super(context, paras);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Map<String, String> data = (Map<String, String>) getItem(position);
		YesterdayEarnViewHolder holder;
		// The holder caches every looked-up child view in the row's tag, so recycled rows skip
		// findViewById.
		if (convertView == null) {
			holder = new YesterdayEarnViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_yesterday_earn,
					null);
			holder.proName = (TextView) convertView
					.findViewById(R.id.txt_pro_name);
			holder.holdingMoney = (TextView) convertView
					.findViewById(R.id.txt_holding_money);
			holder.earn = (TextView) convertView.findViewById(R.id.txt_earn);
			holder.item = (LinearLayout) convertView.findViewById(R.id.ly_item);
			holder.dateBuy = (TextView) convertView
					.findViewById(R.id.txt_date_buy);
			holder.dateEarn = (TextView) convertView
					.findViewById(R.id.txt_date_earn);
			holder.dateRedeem = (TextView) convertView
					.findViewById(R.id.txt_date_redeem);
			holder.yearPercent = (TextView) convertView
					.findViewById(R.id.txt_year_percent);
			holder.detail = (LinearLayout) convertView
					.findViewById(R.id.ly_product_detial);
			holder.status = (TextView) convertView
					.findViewById(R.id.txt_pro_status);
			convertView.setTag(holder);
		} else {
			holder = (YesterdayEarnViewHolder) convertView.getTag();
		}

		// Rows alternate colours by parity: position 0 is white and position 1 is bg_item.
		if (position % 2 == 0) {
			holder.item.setBackgroundResource(R.color.white);
		} else {
			holder.item.setBackgroundResource(R.color.bg_item);
		}

		String proName = StringUtils.string(data.get("PRONM"));
		String holdingMoney = StringUtils.string(data.get("TZAMT"));
		String earn = StringUtils.string(data.get("EARNAMT"));
		String dateBuy = StringUtils.string(data.get("ORDDT"));
		String dateEarn = StringUtils.string(data.get("PRDINCDT"));
		String dateRedeem = StringUtils.string(data.get("PRDDUEDT"));
		String yearPercentStr = StringUtils.string(data.get("EXPYINCRT"));
		// Status is a fixed label rather than a value from the row map, so every row shows the
		// same text.
		String statusStr = "正在计息";

		holder.proName.setText(proName);
		holder.holdingMoney.setText(
				StringUtils.ObToAmtStr(holdingMoney, 2));
		holder.earn.setText(StringUtils.ObToAmtStr(earn, 2));
		holder.status.setText(statusStr);
		holder.dateBuy.setText(StringUtils.formatDate(dateBuy));
		holder.dateEarn.setText(StringUtils.formatDate(dateEarn));
		holder.dateRedeem.setText(StringUtils.formatDate(dateRedeem));
		// 年化收益率以小数给出，显示为百分比
		holder.yearPercent.setText(StringUtils.ObToAmtStr((StringUtils
				.toDouble(yearPercentStr) * 100), 2) + "%");

		// Reset on every bind because a recycled row may have been expanded while showing another
		// item; each newly bound row starts collapsed.
		holder.detail.setVisibility(View.GONE);

		// A new listener is attached on each bind and replaces the previous one, so clicks toggle
		// the detail of whatever item this row now shows.
		holder.item.setOnClickListener(new YesterdayEarnToggleListener(this, holder));

		return convertView;
	}

	/**
	 * Holds the row's views. The private constructor leaves creation to the enclosing adapter,
	 * which can still call it because this is a nested class.
	 */
	class YesterdayEarnViewHolder {
		LinearLayout item;
		LinearLayout detail;
		TextView proName;
		TextView holdingMoney;
		TextView earn;
		TextView dateBuy;
		TextView dateEarn;
		TextView dateRedeem;
		TextView yearPercent;
		TextView status;

		private YesterdayEarnViewHolder() {}
	}
}
