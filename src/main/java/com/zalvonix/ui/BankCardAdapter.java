package com.zalvonix.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvonix.R;
import com.zalvonix.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 支持的银行列表
 */
public class BankCardAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private List<Map<String, Object>> itemList = new ArrayList<Map<String, Object>>();

	public BankCardAdapter(Context context) {
		this.mLayoutInflater = LayoutInflater.from(context);
	}

	public void clearItems() {
		itemList.clear();
	}

	public void addItem(Map<String, Object> item) {
		itemList.add(item);
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public Object getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_bank_card, null);
		}
		TextView bankName = (TextView) convertView.findViewById(R.id.txt_bank_name);
		bankName.setText(StringUtils.string(itemList.get(position).get("BNKNM")));
		return convertView;
	}
}
