package com.zalvonix.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvonix.R;
import com.zalvonix.common.utils.StringUtils;
import com.zalvonix.ui.listener.OnRecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 已绑定的银行卡列表，左滑显示删除
 */
public class BankCardListAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	/** 右侧删除按钮的宽度 */
	private int rightViewWidth;
	private List<Map<String, Object>> itemList = new ArrayList<Map<String, Object>>();
	OnRecyclerItemClickListener itemListener;

	public BankCardListAdapter(Context context, int rightViewWidth) {
		this.mLayoutInflater = LayoutInflater.from(context);
		this.rightViewWidth = rightViewWidth;
	}

	public void init() {
		itemList.clear();
	}

	public void setItemListener(OnRecyclerItemClickListener listener) {
		this.itemListener = listener;
	}

	public void addItem(Map<String, Object> item) {
		itemList.add(item);
	}

	public Object getItemAt(int position) {
		return itemList.get(position);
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
			convertView = mLayoutInflater.inflate(R.layout.item_bank_card_list, null);
		}
		View left = convertView.findViewById(R.id.ly_item_left);
		View right = convertView.findViewById(R.id.txt_delete);
		// 左侧内容与列表同宽，右侧删除按钮宽度由SwipeListView决定
		left.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		right.setLayoutParams(new LinearLayout.LayoutParams(rightViewWidth,
				LinearLayout.LayoutParams.MATCH_PARENT));

		Map<String, Object> data = itemList.get(position);
		TextView bankName = (TextView) convertView.findViewById(R.id.txt_bank_name);
		TextView cardNo = (TextView) convertView.findViewById(R.id.txt_card_no);
		bankName.setText(StringUtils.string(data.get("BNKNM")));
		cardNo.setText(StringUtils.blurBankNumber(StringUtils.string(data.get("CRDNO"))));

		right.setOnClickListener(new BankCardListDeleteListener(this, position));
		return convertView;
	}
}
