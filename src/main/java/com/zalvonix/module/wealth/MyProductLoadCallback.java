/*
 * Handles the reply to one page request for the product list on the tab named by flag. It writes
 * into the adapter, list, tip and money views taken from the page at construction. flag is parsed
 * as an index into page.pageNo, so it must be a decimal string within that array's range. A null
 * reply or a failure code steps that tab's page number back and ends both refresh indicators. On
 * success the records are tagged and added, and the shared totals are refreshed and shown whenever
 * the adapter has rows.
 */
package com.zalvonix.module.wealth;

import android.view.View;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvonix.R;
import com.zalvonix.common.base.BaseListAdapter;
import com.zalvonix.common.http.InvokeHTTP;
import com.zalvonix.common.utils.StringUtils;
import com.zalvonix.common.view.refresh.PullToRefreshListView;
import com.zalvonix.constant.ResponseCodes;

import java.util.ArrayList;
import java.util.Map;

class MyProductLoadCallback implements InvokeHTTP.InvokeCallback {

	final MyProductPage page;
	private final String flag;
	// 发出请求时的页卡：应答到达前切换了页卡，结果仍放回这一页卡
	private final BaseListAdapter adapter;
	private final PullToRefreshListView listView;
	private final RelativeLayout tipLayout;
	private final LinearLayout moneyTip;
	private final TextView investMoney, earn;
	
	/**
	 * Reads page.current* here, so the page must set them to the requesting tab before it builds
	 * this callback.
	 */
	MyProductLoadCallback(MyProductPage myProductPage, String flag) {
		this.page = myProductPage;
		this.flag = flag;
		adapter = page.currentAdapter;
		listView = page.currentList;
		tipLayout = page.currentTipLayout;
		moneyTip = page.currentMoneyTip;
		investMoney = page.currentInvestMoney;
		earn = page.currentEarn;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void execute(Object result) {
		
		if(result != null) {
			Map<String, Object> noticeMap = (Map<String, Object>) result;
			if (!ResponseCodes.successCode.equals(noticeMap.get("RSPCD"))) {
				page.alertToast(noticeMap.get("RSPMSG").toString());
				page.pageNo[Integer.parseInt(flag)]--; // 这一页未载入，下次上拉重新请求
				listView.onPullDownRefreshComplete();
				listView.onPullUpRefreshComplete();
			} else {
				ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) noticeMap.get("REC");
				listView.setHasMoreData(list != null && !list.isEmpty()); // 空页表示已到最后
				if (list != null && !list.isEmpty()) {
					for (Map<String, Object> map : list) {
						// Each row map from the reply is tagged in place with the tab's flag
						// before the adapter gets it.
						map.put("FLAG", flag);
						adapter.addObject(map);
					}
					// Totals change only when this page has records, so an empty page keeps the
					// earlier totals, and they still show if the adapter holds rows. Both are
					// formatted to two decimals.
					page.totalAmount = StringUtils.ObToAmtStr(noticeMap.get("TOTAL"), 2);
					page.totalEarn = StringUtils.ObToAmtStr(noticeMap.get("TOTALAIAMT"), 2);
				}
				adapter.notifyDataSetChanged();
				listView.onPullDownRefreshComplete();
				listView.onPullUpRefreshComplete();
				MyProductPage.updateRefreshTimeOf(page, listView);

				// The money tip and the empty tip are mutually exclusive, and the choice follows
				// the adapter's total count, not this reply.
				if(adapter.getCount() > 0) {
					tipLayout.setVisibility(View.GONE);
					moneyTip.setVisibility(View.VISIBLE);
					investMoney.setText(page.totalAmount);
					earn.setText(page.totalEarn);
				} else {
					tipLayout.setVisibility(View.VISIBLE);
					moneyTip.setVisibility(View.GONE);
				}
			}
		} else {
			page.alertToast(R.string.network_not_work);
			page.pageNo[Integer.parseInt(flag)]--;
			listView.onPullDownRefreshComplete();
			listView.onPullUpRefreshComplete();
		}
	}

}
