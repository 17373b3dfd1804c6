/*
 * An activity listing yesterday's earnings in one pull-to-refresh list. loadPage stores the page
 * number and sends a request whose reply goes to YesterdayEarnLoadCallback. That callback appends
 * to the adapter, stamps the label and steps pageNo back on failure. onCreate runs initViews
 * before initData because initData configures the views found there. The first load starts as a
 * pull refresh once the adapter and refresh listener are in place.
 */
package com.zalvonix.module.wealth;

import android.os.Bundle;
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
import com.zalvonix.constants.TabState;
import com.zalvonix.ui.YesterdayEarnAdapter;

import java.util.HashMap;
import java.util.Map;

public class YesterdayEarnPage extends BaseActivity{

	private TextView titleView;
	private ImageView backImage;
	PullToRefreshListView listView;
	private ListView innerListView;
	RelativeLayout tipLayout;

	YesterdayEarnAdapter adapter;

	/**
	 * The callback reads and decrements this value, so it must always match the last page
	 * requested.
	 */
	int pageNo = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yesterday_earn);
		
		initViews();
		initData();
	}
	
	private void initViews() {
		titleView = (TextView)findViewById(R.id.t_title);
		backImage = (ImageView)findViewById(R.id.i_back_image);
		listView = (PullToRefreshListView)findViewById(R.id.list_yesterday_earn);
		tipLayout = (RelativeLayout) findViewById(R.id.txt_tip);
	}

	private void loadPage(int pageNo) {
		// Stored before the request so that a failed reply can step it back from the requested
		// page.
		this.pageNo = pageNo;
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("USRID", paras.getString("MBLNO"));
		// The query date is yesterday relative to the stored server time, not the device clock.
		paramsMap.put("QRYDT", StringUtils.getYesterday(TabState.serverTime));
		paramsMap.put("PAGNO", StringUtils.string(pageNo));
		// The page size comes from app config. Together with PAGNO it selects one slice of the
		// records.
		paramsMap.put("PAGNUM", AppConfig.pageSize);

		InvokeHTTP.getInstance().invoke(ApiEndpoints.yesterdayEarnPath, paramsMap, new YesterdayEarnLoadCallback(this));
	}
	
	private void setUpdateTime(PullToRefreshListView list) {
		// Unlike the query date, the label uses the device's current time in a month-day
		// hour:minute pattern.
		list.setLastUpdatedLabel(TimeTools.getToday("MM-dd HH:mm"));
	}

	// Let the listener and callback classes reach the private helpers.
	static void loadPageOf(YesterdayEarnPage page, int pageNo) {
		page.loadPage(pageNo);
	}

	static void updateRefreshTimeOf(YesterdayEarnPage page, PullToRefreshListView list) {
		page.setUpdateTime(list);
	}

	private void initData() {
		titleView.setText(R.string.my_product);
		backImage.setOnClickListener(new YesterdayEarnBackListener(this));

		// The adapter is created and bound before the refresh listener and the first load, because
		// the callback appends to it.
		adapter = new YesterdayEarnAdapter(context,paras);
		listView.setPullRefreshEnabled(true);
		listView.setPullLoadEnabled(true);
		innerListView = listView.getRefreshableView();
		innerListView.setAdapter(adapter);

		listView.setOnRefreshListener(new YesterdayEarnRefreshListener(this));

		// The label is stamped before the first pull refresh, so it shows a time even before any
		// reply arrives.
		setUpdateTime(listView);
		listView.doPullRefreshing(true, 500);
	}
}
