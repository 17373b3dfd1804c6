/*
 * Shows the user's holding products in a pull-to-refresh list that is filled from the server one
 * page at a time. onCreate sets the layout, then initViews looks up the widgets and setupViews
 * wires the adapter and listeners and starts a pull-down refresh. Requests go through loadPage,
 * which records the page number and sends the user id, page number and page size to the
 * holding-products endpoint. A HoldingProductLoadCallback holding this page handles the reply. The
 * refresh listener, back listener and callback reach back in through the package-visible fields
 * and the static helpers.
 */
package com.zalvonix.module.wealth;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvonix.R;
import com.zalvonix.common.base.BaseActivity;
import com.zalvonix.common.http.InvokeHTTP;
import com.zalvonix.common.utils.StringUtils;
import com.zalvonix.common.utils.TimeTools;
import com.zalvonix.common.view.refresh.PullToRefreshListView;
import com.zalvonix.constant.ApiEndpoints;
import com.zalvonix.constant.AppConfig;
import com.zalvonix.ui.HoldingProductAdapter;

import java.util.HashMap;
import java.util.Map;

public class HoldingProductPage extends BaseActivity {
	private TextView titleView;
	private ImageView backButton;

	PullToRefreshListView listView;
	private ListView refreshableListView;
	HoldingProductAdapter adapter;
	/**
	 * Last page number requested, starting at 1. loadPage sets it before sending, and it is
	 * package-visible.
	 */
	int pageNo = 1;
	RelativeLayout tipLayout;
	private RelativeLayout titleLayout;

	/**
	 * Must run before setupViews, which uses every field set here.
	 */
	private void initViews() {
		titleView = (TextView) findViewById(R.id.t_title);
		backButton = (ImageView) findViewById(R.id.i_back_image);
		listView = (PullToRefreshListView) findViewById(R.id.list_holding_product);
		titleLayout = (RelativeLayout) findViewById(R.id.ly_list_title);
		tipLayout = (RelativeLayout) findViewById(R.id.txt_tip);
	}

	/**
	 * Stores pn in pageNo first, so pageNo always names the page last asked for. The user id is
	 * read from the MBLNO entry of the inherited paras bundle, and the page size comes from
	 * AppConfig.
	 */
	private void loadPage(int pn) {
		pageNo = pn;

		Map<String, String> data = new HashMap<String, String>();
		data.put("USRID", paras.getString("MBLNO"));
		data.put("PAGNO", StringUtils.string(pageNo));
		data.put("PAGNUM", AppConfig.pageSize);

		InvokeHTTP.getInstance().invoke(ApiEndpoints.holdingProductsPath, data,
				new HoldingProductLoadCallback(HoldingProductPage.this));
	}

	/**
	 * Sets the list's last-updated label to the time from TimeTools.getToday, in month-day
	 * hour:minute form.
	 */
	private void updateRefreshTime(PullToRefreshListView listView) {
		String time = TimeTools.getToday("MM-dd HH:mm");
		listView.setLastUpdatedLabel(time);
	}

	// Let the listener and callback classes reach the private helpers.
	static void loadPageOf(HoldingProductPage page, int pageNo) {
		page.loadPage(pageNo);
	}

	/**
	 * Package-private and static, so helper classes can pass the page in explicitly without
	 * reaching private members.
	 */
	static void updateRefreshTimeOf(HoldingProductPage page, PullToRefreshListView list) {
		page.updateRefreshTime(list);
	}

	private void setupViews() {
		titleView.setText(R.string.holding_product);
		backButton.setOnClickListener(new HoldingProductBackListener(HoldingProductPage.this));
		// The adapter is created before it is attached to the inner ListView below.
		adapter = new HoldingProductAdapter(context, paras);

		listView.setPullRefreshEnabled(true);
		listView.setPullLoadEnabled(true);
		refreshableListView = listView.getRefreshableView();
		refreshableListView.setAdapter(adapter);
		listView.setOnRefreshListener(new HoldingProductRefreshListener(HoldingProductPage.this));
		listView.setVisibility(View.VISIBLE);
		// Stamps the label once before the automatic refresh below.
		updateRefreshTime(listView);

		// 启动后自动刷新
		listView.doPullRefreshing(true, 500);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initViews, because findViewById searches it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_holding_product);
		initViews();
		setupViews();
	}
}
