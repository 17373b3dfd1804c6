/*
 * Binds Discovery products to rows, using a view holder stored in each row's tag and alternating
 * backgrounds. Each row shows the name, annual rate, extra rate, minimum purchase, participant
 * count, sale period and remark. Every bind attaches a new ProductClickListener holding that row's
 * data map; tapping the row opens the purchase screen for that product.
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
 * 发现 理财产品列表
 */
public class ProductAdapter extends BaseListAdapter {

	public ProductAdapter(Context context, Bundle paras) {
		super(context, paras);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Map<String, String> data = (Map<String, String>) getItem(position);
		ProductViewHolder holder;
		if (convertView == null) {
			holder = new ProductViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_product,
					null);
			holder.item = (LinearLayout) convertView.findViewById(R.id.ly_item);
			holder.proName = (TextView) convertView
					.findViewById(R.id.txt_pro_name);
			holder.yearPercent = (TextView) convertView
					.findViewById(R.id.txt_year_percent);
			holder.add = (TextView) convertView.findViewById(R.id.txt_add);
			holder.buyStart = (TextView) convertView
					.findViewById(R.id.txt_buy_start);
			holder.investNum = (TextView) convertView
					.findViewById(R.id.txt_invest_num);
			holder.validityPeriod = (TextView) convertView
					.findViewById(R.id.txt_validity_period);
			holder.comment = (TextView) convertView
					.findViewById(R.id.txt_comstr);
			convertView.setTag(holder);
		} else {
			holder = (ProductViewHolder) convertView.getTag();
		}

		if (position % 2 == 0) {
			holder.item.setBackgroundResource(R.color.white);
		} else {
			holder.item.setBackgroundResource(R.color.bg_item);
		}

		// The name is PRDSUB and PRDNM joined with no separator.
		holder.proName.setText(StringUtils.string(data.get("PRDSUB")) + StringUtils.string(data.get("PRDNM")));
		// Rates arrive as fractions and are multiplied by 100 before formatting. For example, a
		// YINCRT of 0.25 becomes 25.0, shown with two decimals and a % sign.
		holder.yearPercent.setText(StringUtils.ObToAmtStr(StringUtils.toDouble(data.get("YINCRT")) * 100, 2) + "%");
		if (0 == StringUtils.toDouble(data.get("EXT_RT"))) {
			holder.add.setText("");
		} else {
			holder.add.setText("+" + StringUtils.ObToAmtStr(StringUtils.toDouble(data.get("EXT_RT")) * 100, 2) + "%");
		}
		// The minimum purchase is formatted with 0 decimals, against 2 for the rates.
		holder.buyStart.setText("起购金额：" + StringUtils.ObToAmtStr(data.get("MINPUCAMT"), 0) + "元");
		holder.investNum.setText("参与人数：" + StringUtils.string(data.get("SUBTOTNUM")));
		// The sale period is MOUNTTM and UNMOUNTTM, each passed through getDateFormat and joined
		// by a dash.
		holder.validityPeriod.setText(StringUtils.getDateFormat(StringUtils.string(data.get("MOUNTTM"))) + "——"
				+ StringUtils.getDateFormat(StringUtils.string(data.get("UNMOUNTTM"))));
		holder.comment.setText(StringUtils.string(data.get("COM_STR")));

		// A new listener on each bind holds this row's map, so a recycled row opens the product it
		// now shows.
		holder.item.setOnClickListener(new ProductClickListener(this, data));

		return convertView;
	}

	class ProductViewHolder {
		LinearLayout item;
		TextView proName;
		TextView yearPercent;
		TextView add;
		TextView buyStart;
		TextView investNum;
		TextView validityPeriod;
		TextView comment;

		private ProductViewHolder() {}
	}
}
