/*
 * Binds held products to rows, keeping a view holder in each row's tag, so findViewById runs only
 * when a row is first inflated. Rows alternate white and bg_item backgrounds by position. Each row
 * shows the product name, invested amount, earnings, annual rate as a percentage, and start and
 * due dates.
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
 * 持有中的理财产品
 */
public class HoldingProductAdapter extends BaseListAdapter {

	public HoldingProductAdapter(Context context, Bundle paras) {
		super(context, paras);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Map<String, String> data = (Map<String, String>) getItem(position);
		HoldingProductViewHolder holder;
		// A new row gets a holder filled once and stored as its tag; a recycled row hands back
		// that same holder through getTag.
		if (convertView == null) {
			holder = new HoldingProductViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_holding_product,
					null);
			holder.item = (LinearLayout) convertView.findViewById(R.id.ly_item);
			holder.proName = (TextView) convertView
					.findViewById(R.id.txt_pro_name);
			holder.holdingMoney = (TextView) convertView
					.findViewById(R.id.txt_holding_money);
			holder.earn = (TextView) convertView.findViewById(R.id.txt_earn);
			holder.yearPercent = (TextView) convertView
					.findViewById(R.id.txt_year_percent);
			holder.dateEarn = (TextView) convertView
					.findViewById(R.id.txt_date_earn);
			holder.dateRedeem = (TextView) convertView
					.findViewById(R.id.txt_date_redeem);
			convertView.setTag(holder);
		} else {
			holder = (HoldingProductViewHolder) convertView.getTag();
		}

		// Even positions are white and odd ones bg_item. Both branches set a colour, so a recycled
		// row does not keep its previous background.
		if (position % 2 == 0) {
			holder.item.setBackgroundResource(R.color.white);
		} else {
			holder.item.setBackgroundResource(R.color.bg_item);
		}

		holder.proName.setText(StringUtils.string(data.get("PRONM")));
		// Invested amount and earnings are each formatted with two decimals through ObToAmtStr.
		holder.holdingMoney.setText(StringUtils.ObToAmtStr(data.get("TZAMT"), 2));
		holder.earn.setText(StringUtils.ObToAmtStr(data.get("EARNAMT"), 2));
		// 年化收益率以小数给出，显示为百分比
		holder.yearPercent.setText(StringUtils.ObToAmtStr((StringUtils
				.toDouble(data.get("EXPYINCRT")) * 100), 2) + "%");
		// PRDINCDT and PRDDUEDT go through formatDate after the label prefix is added.
		holder.dateEarn.setText("起息日：" + StringUtils.formatDate(StringUtils.string(data.get("PRDINCDT"))));
		holder.dateRedeem.setText("到期日：" + StringUtils.formatDate(StringUtils.string(data.get("PRDDUEDT"))));

		return convertView;
	}

	/**
	 * A non-static inner holder with a private constructor; only getView creates one.
	 */
	class HoldingProductViewHolder {
		LinearLayout item;
		TextView proName;
		TextView holdingMoney;
		TextView earn;
		TextView yearPercent;
		TextView dateEarn;
		TextView dateRedeem;

		private HoldingProductViewHolder() {}
	}
}
