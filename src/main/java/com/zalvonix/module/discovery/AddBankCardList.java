/*
 * Shows the banks offered for card binding in a grid, loaded from the bank-list endpoint. Replies
 * go to AddBankCardListCallback, and back and item clicks go to listener classes, each given this
 * activity. The adapter is created before the grid receives it.
 */
package com.zalvonix.module.discovery;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalvonix.R;
import com.zalvonix.common.base.BaseActivity;
import com.zalvonix.common.http.InvokeHTTP;
import com.zalvonix.constant.ApiEndpoints;
import com.zalvonix.ui.BankCardAdapter;

import java.util.HashMap;

/**
 * 选择支持的银行列表
 */

public class AddBankCardList extends BaseActivity {
	String bankName, bankNo;

	/**
	 * Equals bankListResultCode in AddBankCardPage, which reads BNKNM and BNKNO from the result
	 * only when this code comes back.
	 */
	final int resultCode = 1001; // 返回码
	private RelativeLayout titleLayout;
	private ImageView backButton;
	BankCardAdapter adapter;
	private GridView bankGridView;

	// 加载银行卡列表
	private void loadBankTypes() {
		HashMap<String, String> bankTypes = new HashMap<String, String>();
		// Card type 0 is the same CRDTYP value that AddBankCardPage sends with its SMS request;
		// COPBUSTYP is sent empty.
		bankTypes.put("CRDTYP", "0");
		bankTypes.put("COPBUSTYP", "");
		InvokeHTTP.getInstance().invoke(ApiEndpoints.bankListPath, bankTypes, new AddBankCardListCallback(this));
	}

	private void initViews() {
		titleLayout = (RelativeLayout) findViewById(R.id.checkstand_title_layout);
		backButton = (ImageView) findViewById(R.id.back);
		bankGridView = (GridView) findViewById(R.id.gv_bank_debit);
		adapter = new BankCardAdapter(context);
		bankGridView.setAdapter(adapter);
		// 返回
		backButton.setOnClickListener(new AddBankCardListCloseListener(this));
		// 选择银行卡
		bankGridView.setOnItemClickListener(new AddBankCardItemClickListener(this));

		loadBankTypes();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_add_bank_card_list);
		loadBankTypes();
		initViews();
	}

}
