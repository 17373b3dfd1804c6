package com.zalvonix.module.wealth;

import android.view.View;

import com.zalvonix.R;
import com.zalvonix.common.http.InvokeHTTP;
import com.zalvonix.common.utils.StringUtils;
import com.zalvonix.constant.ResponseCodes;

import java.util.ArrayList;
import java.util.Map;

class TradingDetialLoadCallback implements InvokeHTTP.InvokeCallback  {
	
	final TradingDetialPage page;

	TradingDetialLoadCallback(TradingDetialPage tradingDetialPage) {
		this.page = tradingDetialPage;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void execute(Object result) {
		Map<String,Object> noticeMap;
		if(result != null) {
			noticeMap = (Map<String, Object>) result;
			if(!ResponseCodes.successCode.equals(noticeMap.get("RSPCD"))) {
				page.alertToast(noticeMap.get("RSPMSG").toString());
				page.currentList.onPullDownRefreshComplete();
				page.currentList.onPullUpRefreshComplete();
			}else{
				ArrayList<Map<String,Object>> list = (ArrayList<Map<String, Object>>) noticeMap.get("REC");
				if(list != null && !list.isEmpty()) {
					
					page.currentList.setHasMoreData(true);
					for(Map<String,Object> map : list) {
						page.currentAdapter.addObject(map);
					}
					page.totalMoney = StringUtils.ObToAmtStr(noticeMap.get("TOTAL"), 2);
				}
				page.currentAdapter.notifyDataSetChanged();
				page.currentList.onPullDownRefreshComplete();
				page.currentList.onPullUpRefreshComplete();
				page.setUpdateTime(page.currentList);
				if(page.currentAdapter.getCount()>0){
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
			page.currentList.onPullDownRefreshComplete();
			page.currentList.onPullUpRefreshComplete();
		}
	}

	
}
