/*
 * Lists the bank cards bound to the user and shows a web page of bank amount limits. onCreate
 * registers the page in ActivityStack.secondaryActivities and requests the bound cards for the
 * MBLNO number. It then builds a deletable swipe list backed by BankCardListAdapter. The add
 * button opens AddBankCardPage with the same parameters, and a result code of 10 from a started
 * page refreshes the list.
 */
package com.zalvonix.module.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvonix.R;
import com.zalvonix.common.base.BaseActivity;
import com.zalvonix.common.http.InvokeHTTP;
import com.zalvonix.common.utils.SwipeListView;
import com.zalvonix.constant.ApiEndpoints;
import com.zalvonix.constant.AppConfig;
import com.zalvonix.stack.ActivityStack;
import com.zalvonix.ui.BankCardListAdapter;

import java.util.HashMap;

/**
 * 添加银行卡
 **/
public class AddBankCardTipsPage extends BaseActivity implements View.OnClickListener {

	SwipeListView cardListView;
	BankCardListAdapter cardAdapter;

	private Button addCardButton;
	private String mobileNo;
	private ImageView backImage;
	private TextView titleText;
	private WebView limitWebView;

	// 查询用户绑定的所有的银行卡
	private void loadBankCards() {
		// mobileNo stays null if no parameters were passed, and it is still sent as USRID.
		if (paras != null) {
			mobileNo = paras.getString("MBLNO");
		}

		HashMap<String, String> bindedBankCards = new HashMap<String, String>();
		bindedBankCards.put("USRID", mobileNo);
		// AddBankCardTipsCallback receives this page and handles the bound-card reply.
		InvokeHTTP.getInstance().invoke(ApiEndpoints.boundCardsPath, bindedBankCards, new AddBankCardTipsCallback(this));
	}

	private void initViews() {

		backImage = (ImageView) findViewById(R.id.i_back_image);
		titleText = (TextView) findViewById(R.id.t_title);
		addCardButton = (Button) findViewById(R.id.lly_add_debit_cards);

		cardListView = (SwipeListView) findViewById(R.id.swip_bank_card_list);
		limitWebView = (WebView) findViewById(R.id.web_url_bank);

		cardListView.setDeleteAble(true);
		backImage.setOnClickListener(this);
		addCardButton.setOnClickListener(this);
		// The adapter is given the list's right view width, and init runs before the adapter is
		// attached to the list.
		cardAdapter = new BankCardListAdapter(context, cardListView.getRightViewWidth());
		cardAdapter.init();
		cardListView.setAdapter(cardAdapter);

		cardListView.setDeleteAble(true);
		// Item events from the adapter go to AddBankCardTipsItemListener, which receives this
		// page.
		cardAdapter.setItemListener(new AddBankCardTipsItemListener(this));

	}

	private void showTitleAndLimitPage() {
		titleText.setText(R.string.add_bank_card_desc);
		// The limit page URL is the configured server address plus a fixed relative path.
		limitWebView.loadUrl(AppConfig.serverAddress + "xyfin/pages/bank_amt_limit.html");
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent i) {
		super.onActivityResult(requestCode, resultCode, i);

		// Result code 10 redraws the card list from the adapter's current data and invalidates its
		// container. Other result codes change nothing.
		if (10 == resultCode) {
			cardAdapter.notifyDataSetChanged();
			findViewById(R.id.lly_listview).invalidate();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lly_add_debit_cards:
			invokeActivity(AddBankCardPage.class, paras, 0);
			break;
		case R.id.i_back_image:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		ActivityStack.secondaryActivities.add(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_add_bank_card_tips);
		loadBankCards();
		initViews();
		showTitleAndLimitPage();
	}

}
