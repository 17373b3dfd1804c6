/*
 * An activity that shows trading records in two pull-to-refresh lists, buy-in and redeem, switched
 * by two radio buttons. loadPage stores the page number, points currentAdapter and currentList at
 * the pair chosen by flag, then sends the request. Its TradingDetialLoadCallback copies that pair
 * when constructed, so the selection must come before the callback is created. onCreate calls
 * initViews before initData because initData uses the views it finds. The first load starts as a
 * pull refresh on the buy-in list.
 */
package com.zalvonix.module.wealth;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvonix.R;
import com.zalvonix.common.base.BaseActivity;
import com.zalvonix.common.base.BaseListAdapter;
import com.zalvonix.common.http.InvokeHTTP;
import com.zalvonix.common.utils.StringUtils;
import com.zalvonix.common.utils.TimeTools;
import com.zalvonix.common.view.refresh.PullToRefreshListView;
import com.zalvonix.constant.ApiEndpoints;
import com.zalvonix.constant.AppConfig;
import com.zalvonix.constants.TabState;
import com.zalvonix.ui.TradingBuyInAdapter;
import com.zalvonix.ui.TradingRedeemAdapter;

import java.util.HashMap;
import java.util.Map;

public class TradingDetialPage extends BaseActivity{
	
	private TextView titleView;
	private ImageView backImage;
	private RadioButton buyInRadio,redeemRadio;
	private RelativeLayout buyInTitleLayout,listLayout;
	TradingBuyInAdapter buyInAdapter;
	TradingRedeemAdapter redeemAdapter;
	PullToRefreshListView buyInList,redeemList;
	private ListView buyInListView,redeemListView;
	/**
	 * These values go out as the FLAG request parameter and also choose the list in loadPage.
	 */
	static String BUY_IN_FLAG = "0";
	static String REDEEM_FLAG = "1";
	
	RelativeLayout tipLayout;
	LinearLayout moneyTipLayout;
	TextView sumMoneyText;
	
	/**
	 * One counter shared by both lists. The callback steps it back when a request fails.
	 */
	int pageNo = 1;
	BaseListAdapter currentAdapter = null;
	PullToRefreshListView currentList = null;
	/**
	 * Shown in the sum text only after a page with records arrives; until then it holds this
	 * two-decimal zero.
	 */
	String totalMoney = "0.00";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trading_detial);

		initViews();
		initData();
	}
	
	/**
	 * Any flag other than BUY_IN_FLAG, an unknown one included, selects the redeem list and
	 * adapter.
	 */
	final void loadPage(int pageNo,String flag) {
		this.pageNo = pageNo;
		if(flag.equals(BUY_IN_FLAG)){
			currentAdapter = buyInAdapter;
			currentList = buyInList;
		}else{
			currentAdapter = redeemAdapter;
			currentList = redeemList;
		}
		
		Map<String, String> paramsMap = new HashMap<String, String>();
		// The user ID parameter is read from the MBLNO entry of the activity's paras bundle.
		paramsMap.put("USRID", paras.getString("MBLNO"));
		// Start and end dates both come from the map queryTimeData builds from the stored server
		// time, not the device clock. It is called once for each key.
		paramsMap.put("STRDT", StringUtils.queryTimeData(TabState.serverTime).get("STRDT"));
		paramsMap.put("ENDDT", StringUtils.queryTimeData(TabState.serverTime).get("ENDDT"));
		// The page number is sent as a string, with the page size taken from app config.
		paramsMap.put("PAGNO", StringUtils.string(pageNo));
		paramsMap.put("PAGNUM", AppConfig.pageSize);
		paramsMap.put("FLAG", flag);

		// The callback is created after currentAdapter and currentList are set, which is what lets
		// it keep this request's list.
		InvokeHTTP.getInstance().invoke(ApiEndpoints.tradingDetailPath, paramsMap, new TradingDetialLoadCallback(this));
	}
	
	final void setUpdateTime(PullToRefreshListView list) {
		// The label uses the device's current time in a month-day hour:minute pattern.
		list.setLastUpdatedLabel(TimeTools.getToday("MM-dd HH:mm"));
	}

	private void initViews() {
		titleView = (TextView)findViewById(R.id.t_title);
		backImage = (ImageView)findViewById(R.id.i_back_image);
		buyInList = (PullToRefreshListView)findViewById(R.id.list_buy_in);
		redeemList = (PullToRefreshListView)findViewById(R.id.list_redeem);
		buyInRadio = (RadioButton)findViewById(R.id.btn_buy_in);
		redeemRadio = (RadioButton)findViewById(R.id.btn_redeem);
		buyInTitleLayout = (RelativeLayout)findViewById(R.id.ly_list_title);
		listLayout = (RelativeLayout)findViewById(R.id.ly_list);
		tipLayout = (RelativeLayout)findViewById(R.id.txt_tip);
		moneyTipLayout = (LinearLayout)findViewById(R.id.ly_money_tip);
		sumMoneyText = (TextView)findViewById(R.id.txt_sum_money);
	}

	private void initData() {
		titleView.setText(R.string.trading_detial);
		backImage.setOnClickListener(new TradingDetialBackListener(this));

		// Switching lists is left to the two radio listeners, which receive this activity.
		buyInRadio.setOnCheckedChangeListener(new TradingDetialBuyInCheckListener(this));


		redeemRadio.setOnCheckedChangeListener(new TradingDetialRedeemCheckListener(this));

		// Each adapter is bound to its list's inner ListView before any refresh can start, since
		// the callback appends to it.
		buyInAdapter = new TradingBuyInAdapter(context,paras);
		buyInList.setPullRefreshEnabled(true);
		buyInList.setPullLoadEnabled(true);
		buyInListView = buyInList.getRefreshableView();
		buyInListView.setAdapter(buyInAdapter);

		buyInList.setOnRefreshListener(new TradingDetialBuyInRefreshListener(this));

		redeemAdapter = new TradingRedeemAdapter(context,paras);
		redeemList.setPullRefreshEnabled(true);
		redeemList.setPullLoadEnabled(true);
		redeemListView = redeemList.getRefreshableView();
		redeemListView.setAdapter(redeemAdapter);

		redeemList.setOnRefreshListener(new TradingDetialRedeemRefreshListener(this));	


		// Only the buy-in list is made visible here, matching the first load below.
		buyInList.setVisibility(View.VISIBLE);
		setUpdateTime(buyInList);
		// The update label is stamped first, then the first load starts as a pull refresh on the
		// buy-in list.
		buyInList.doPullRefreshing(true, 500);
	}
	
}
