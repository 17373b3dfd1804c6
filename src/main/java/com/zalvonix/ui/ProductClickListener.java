/*
 * Opens the purchase screen for one product. It copies the adapter's paras into a new Bundle, sets
 * PRD_FLAG to "0", then writes every field of the product map into the Bundle as a string.
 */
package com.zalvonix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalvonix.common.utils.StringUtils;
import com.zalvonix.module.purchase.PurchaseInfoActivity;

import java.util.Map;

class ProductClickListener implements View.OnClickListener {
	final ProductAdapter adapter;

	private final Map<String, String> data;

	ProductClickListener(ProductAdapter adapter, Map<String, String> data) {

		this.adapter = adapter;
		this.data = data;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle(adapter.paras);
		// 产品标识默认可购买
		bundle.putString("PRD_FLAG", "0");
		// Product fields are written after PRD_FLAG and the copied paras, so a product key of the
		// same name, PRD_FLAG included, replaces the earlier value.
		for (Map.Entry<String, ?> entry : data.entrySet()) {
			bundle.putString(entry.getKey(), StringUtils.string(entry.getValue()));
		}
		// adapter.context must be an Activity, because the cast below needs it for
		// startActivityForResult; the request code is 0.
		Intent intent = new Intent(adapter.context, PurchaseInfoActivity.class);
		intent.putExtras(bundle);
		// 以结果方式打开，购买完成(12)回到MainActivity
		((Activity) adapter.context).startActivityForResult(intent, 0);
	}
}
