/*
 * Lists bound cards in rows with the content on the left and a delete view, sized at construction,
 * on the right. A tap on delete is passed as onItemClick, with the row's position, to the listener
 * from setItemListener. Without a listener the tap does nothing.
 */
package com.zalvonix.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvonix.R;
import com.zalvonix.common.base.BaseListAdapter;
import com.zalvonix.common.utils.StringUtils;
import com.zalvonix.ui.listener.OnRecyclerItemClickListener;

import java.util.Map;

/**
 * 已绑定的银行卡列表，左滑显示删除
 */
public class BankCardListAdapter extends BaseListAdapter {

	/** 右侧删除按钮的宽度 */
	private int rightViewWidth;
	/**
	 * Package-private so BankCardListDeleteListener can read it when a tap arrives; it stays null
	 * until setItemListener is called.
	 */
	OnRecyclerItemClickListener itemListener;

	public BankCardListAdapter(Context context, int rightViewWidth) {
		super(context);
		this.rightViewWidth = rightViewWidth;
	}

	/**
	 * Empties itemList without notifying the list; the caller refreshes it.
	 */
	public void init() {
		itemList.clear();
	}

	public void setItemListener(OnRecyclerItemClickListener listener) {
		this.itemListener = listener;
	}

	public void addItem(Map<String, Object> item) {
		addObject(item);
	}

	public Object getItemAt(int position) {
		return getItem(position);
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
		// Both params are reset on every bind, so a recycled row also gets the current
		// rightViewWidth.
		right.setLayoutParams(new LinearLayout.LayoutParams(rightViewWidth,
				LinearLayout.LayoutParams.MATCH_PARENT));

		Map<String, String> data = itemList.get(position);
		TextView bankName = (TextView) convertView.findViewById(R.id.txt_bank_name);
		TextView cardNo = (TextView) convertView.findViewById(R.id.txt_card_no);
		bankName.setText(StringUtils.string(data.get("BNKNM")));
		cardNo.setText(StringUtils.blurBankNumber(StringUtils.string(data.get("CRDNO"))));

		// A new listener on each bind captures this row's position, so a recycled delete view
		// never reports the row it showed before.
		right.setOnClickListener(new BankCardListDeleteListener(this, position));
		return convertView;
	}
}
