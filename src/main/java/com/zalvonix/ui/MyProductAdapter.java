/*
 * Binds each row of a held-product list. getView takes one String-keyed Map from the adapter's
 * items and inflates item_my_product, or reuses a recycled view whose MyProductViewHolder sits in
 * its tag. It then writes the fields into the holder and attaches a row toggle listener and a
 * redeem-button listener for each bind.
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
 * 我的理财产品列表
 */
public class MyProductAdapter extends BaseListAdapter {

	public MyProductAdapter(Context context, Bundle paras) {
		super(context, paras);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The list items must be String-to-String maps; any other element type fails this
		// unchecked cast with a ClassCastException.
		Map<String, String> data = (Map<String, String>) getItem(position);
		MyProductViewHolder holder;
		// View lookups run only on first inflation. Recycled views return the holder stored in
		// their tag, so setTag must follow every inflate.
		if (convertView == null) {
			holder = new MyProductViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_my_product,
					null);
			holder.proName = (TextView) convertView
					.findViewById(R.id.txt_pro_name);
			holder.holdingMoney = (TextView) convertView
					.findViewById(R.id.txt_holding_money);
			holder.earn = (TextView) convertView.findViewById(R.id.txt_earn);
			holder.tip = (TextView) convertView.findViewById(R.id.txt_tip);
			holder.dateBuy = (TextView) convertView
					.findViewById(R.id.txt_date_buy);
			holder.dateEarn = (TextView) convertView
					.findViewById(R.id.txt_date_earn);
			holder.dateRedeem = (TextView) convertView
					.findViewById(R.id.txt_date_redeem);
			holder.yearPercent = (TextView) convertView
					.findViewById(R.id.txt_year_percent);
			holder.redeemButton = (TextView) convertView
					.findViewById(R.id.btn_isRedeem);
			holder.item = (LinearLayout) convertView.findViewById(R.id.ly_item);
			holder.detail = (LinearLayout) convertView
					.findViewById(R.id.ly_product_detial);
			holder.buttons = (LinearLayout) convertView
					.findViewById(R.id.ly_btn);
			holder.status = (TextView) convertView
					.findViewById(R.id.txt_pro_status);
			convertView.setTag(holder);
		} else {
			holder = (MyProductViewHolder) convertView.getTag();
		}

		// Even positions get a white background and odd ones bg_item; for example, position 3 gets
		// bg_item.
		if (position % 2 == 0) {
			holder.item.setBackgroundResource(R.color.white);
			holder.buttons.setVisibility(View.VISIBLE);
			holder.tip.setVisibility(View.GONE);
		} else {
			holder.item.setBackgroundResource(R.color.bg_item);
			holder.buttons.setVisibility(View.GONE);
			holder.tip.setVisibility(View.VISIBLE);
		}

		// These calls run for every row after the parity branch, so buttons and tip always end
		// GONE and only the background varies by position.
		holder.buttons.setVisibility(View.GONE);
		holder.tip.setVisibility(View.GONE);
		String proName = StringUtils.string(data.get("PRONM"));
		String holdingMoney = StringUtils.string(data.get("TZAMT"));
		String earn = StringUtils.string(data.get("EARNAMT"));
		String orderStatus = StringUtils.string(data.get("ORDSTS"));
		String dateBuy = StringUtils.string(data.get("BUYDATE"));
		String dateEarn = StringUtils.string(data.get("STRTDATE"));
		String dateRedeem = StringUtils.string(data.get("PRDWDDT"));
		String yearPercentStr = StringUtils.string(data.get("YEAREARN"));
		// 理财产品状态标志
		String proFalg = StringUtils.string(data.get("FLAG"));
		// FLAG values 0, 1 and 2 select fixed labels. Any other value, such as "5" or an empty
		// string, shows the raw ORDSTS text instead.
		String statusStr = "0".equals(proFalg) ? "申购中" : "1"
				.equals(proFalg) ? "持有中" : "2".equals(proFalg) ? "已赎回" : orderStatus;

		holder.proName.setText(proName);
		holder.holdingMoney.setText(StringUtils
				.ObToAmtStr(holdingMoney, 2));
		holder.earn.setText(StringUtils.ObToAmtStr(earn, 2));
		holder.status.setText(statusStr);
		holder.dateBuy.setText(dateBuy);
		holder.dateEarn.setText(dateEarn);
		holder.dateRedeem.setText(dateRedeem);
		// YEAREARN is shown as given with a percent sign appended, so "4.5" displays as "4.5%".
		holder.yearPercent.setText(yearPercentStr + "%");

		// A recycled view may have been expanded for another row, so each bind collapses the
		// detail panel again.
		holder.detail.setVisibility(View.GONE);

		// A new listener on each bind keeps the click tied to this holder's current views.
		holder.item.setOnClickListener(new MyProductToggleListener(this, holder));

		holder.redeemButton.setOnClickListener(new MyProductOpenDetailListener(this));

		return convertView;
	}

	class MyProductViewHolder {
		LinearLayout item;
		LinearLayout detail;
		TextView proName;
		TextView holdingMoney;
		TextView earn;
		TextView redeemButton;
		LinearLayout buttons;
		TextView tip;
		TextView dateBuy;
		TextView dateEarn;
		TextView dateRedeem;
		TextView yearPercent;
		TextView status;

		private MyProductViewHolder() {}
	}

}
