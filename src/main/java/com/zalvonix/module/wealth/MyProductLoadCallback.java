package com.zalvonix.module.wealth;

import android.view.View;

import com.zalvonix.R;
import com.zalvonix.common.http.InvokeHTTP;
import com.zalvonix.common.utils.StringUtils;
import com.zalvonix.constant.ResponseCodes;

import java.util.ArrayList;
import java.util.Map;

class MyProductLoadCallback implements InvokeHTTP.InvokeCallback {

	final MyProductPage page;
	private final String flag;
	
	MyProductLoadCallback(MyProductPage myProductPage, String flag) {
		this.page = myProductPage;
		this.flag = flag;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void execute(Object result) {
		
		if(result != null) {
			Map<String, Object> noticeMap = (Map<String, Object>) result;
			if (!ResponseCodes.successCode.equals(noticeMap.get("RSPCD"))) {
				page.alertToast(noticeMap.get("RSPMSG").toString());
				page.currentList.onPullDownRefreshComplete();
				page.currentList.onPullUpRefreshComplete();
			} else {
				ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) noticeMap.get("REC");
				page.currentList.setHasMoreData(true);
				if (list != null && !list.isEmpty()) {
					for (Map<String, Object> map : list) {
						map.put("FLAG", flag);
						page.currentAdapter.addObject(map);
					}
					page.totalAmount = StringUtils.ObToAmtStr(noticeMap.get("TOTAL"), 2);
					page.totalEarn = StringUtils.ObToAmtStr(noticeMap.get("TOTALAIAMT"), 2);
				}
				page.currentAdapter.notifyDataSetChanged();
				page.currentList.onPullDownRefreshComplete();
				page.currentList.onPullUpRefreshComplete();
				MyProductPage.updateRefreshTimeOf(page, page.currentList);

				if(page.currentAdapter.getCount() > 0) {
					page.currentTipLayout.setVisibility(View.GONE);
					page.currentMoneyTip.setVisibility(View.VISIBLE);
					page.currentInvestMoney.setText(page.totalAmount);
					page.currentEarn.setText(page.totalEarn);
				} else {
					page.currentTipLayout.setVisibility(View.VISIBLE);
					page.currentMoneyTip.setVisibility(View.GONE);
				}
			}
		} else {
			page.alertToast(R.string.network_not_work);
			page.currentList.onPullDownRefreshComplete();
			page.currentList.onPullUpRefreshComplete();
		}
	}

}
