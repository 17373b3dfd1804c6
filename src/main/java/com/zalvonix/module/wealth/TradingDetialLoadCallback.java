/*
 * Handles the reply to one trading-detail page request, adding records to the buy-in or redeem
 * adapter and list captured when the callback was built. The tip layout, money tip and sum text
 * are single views on the page shared by both lists, and so is pageNo. A null reply or a failure
 * code shows a toast, steps pageNo back and ends both refresh indicators. On success the records
 * are added and, when the adapter has rows, the page's totalMoney is shown.
 */
package com.zalvonix.module.wealth;

import android.view.View;

import com.zalvonix.R;
import com.zalvonix.common.base.BaseListAdapter;
import com.zalvonix.common.http.InvokeHTTP;
import com.zalvonix.common.utils.StringUtils;
import com.zalvonix.common.view.refresh.PullToRefreshListView;
import com.zalvonix.constant.ResponseCodes;

import java.util.ArrayList;
import java.util.Map;

class TradingDetialLoadCallback implements InvokeHTTP.InvokeCallback  {
	
	final TradingDetialPage page;
	// 发出请求时的列表：应答到达前切换了买入/赎回，结果仍放回这一列表
	private final BaseListAdapter adapter;
	private final PullToRefreshListView listView;

	/**
	 * The page must point currentAdapter and currentList at the requesting list before this runs.
	 * loadPage does so before it creates the callback.
	 */
	TradingDetialLoadCallback(TradingDetialPage tradingDetialPage) {
		this.page = tradingDetialPage;
		adapter = page.currentAdapter;
		listView = page.currentList;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void execute(Object result) {
		Map<String,Object> noticeMap;
		if(result != null) {
			noticeMap = (Map<String, Object>) result;
			if(!ResponseCodes.successCode.equals(noticeMap.get("RSPCD"))) {
				page.alertToast(noticeMap.get("RSPMSG").toString());
				page.pageNo--; // 这一页未载入，下次上拉重新请求
				listView.onPullDownRefreshComplete();
				listView.onPullUpRefreshComplete();
			}else{
				ArrayList<Map<String,Object>> list = (ArrayList<Map<String, Object>>) noticeMap.get("REC");
				listView.setHasMoreData(list != null && !list.isEmpty()); // 空页表示已到最后
				if(list != null && !list.isEmpty()) {
					
					for(Map<String,Object> map : list) {
						adapter.addObject(map);
					}
					// totalMoney is replaced only when the page carries records, formatted to two
					// decimals. An empty page leaves the previous total on screen.
					page.totalMoney = StringUtils.ObToAmtStr(noticeMap.get("TOTAL"), 2);
				}
				adapter.notifyDataSetChanged();
				listView.onPullDownRefreshComplete();
				listView.onPullUpRefreshComplete();
				// Stamps the label on the captured list, which may not be the one now on screen.
				page.setUpdateTime(listView);
				if(adapter.getCount()>0){
					page.tipLayout.setVisibility(View.GONE);
					page.moneyTipLayout.setVisibility(View.VISIBLE);
					page.sumMoneyText.setText(page.totalMoney);
				}else{
					page.tipLayout.setVisibility(View.VISIBLE);
					page.moneyTipLayout.setVisibility(View.GONE);
				}
			}
			
		} else {
			page.alertToast(R.string.network_not_work);
			page.pageNo--;
			listView.onPullDownRefreshComplete();
			listView.onPullUpRefreshComplete();
		}
	}

	
}
