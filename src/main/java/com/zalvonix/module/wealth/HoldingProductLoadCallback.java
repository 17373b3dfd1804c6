/*
 * Handles the reply to one page request for the holding-product list by appending its records to
 * the page's adapter and ending the pull-to-refresh state. A null reply or a failure code shows a
 * toast, steps the page's pageNo back by one and ends both refresh indicators. On success each
 * record in REC is added, the has-more flag is set, the refresh time is stamped, and the tip
 * layout shows only when the adapter holds no rows.
 */
package com.zalvonix.module.wealth;

import android.view.View;

import com.zalvonix.R;
import com.zalvonix.common.http.InvokeHTTP;
import com.zalvonix.constant.ResponseCodes;

import java.util.ArrayList;
import java.util.Map;

class HoldingProductLoadCallback implements InvokeHTTP.InvokeCallback {


	final HoldingProductPage page;

	HoldingProductLoadCallback(HoldingProductPage holdingProductPage) {
		this.page = holdingProductPage;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void execute(Object result) {
		Map<String, Object> noticeMap;
		if (result != null) {
			noticeMap = (Map<String, Object>) result;
			// Any RSPCD other than the success code counts as failure, a missing one included,
			// because equals is called on the constant.
			if (!ResponseCodes.successCode.equals(noticeMap.get("RSPCD"))) {
				page.alertToast(noticeMap.get("RSPMSG").toString());
				page.pageNo--; // 这一页未载入，下次上拉重新请求
				page.listView.onPullDownRefreshComplete();
				page.listView.onPullUpRefreshComplete();
			}else{
				ArrayList<Map<String, Object>> list =(ArrayList<Map<String, Object>>) noticeMap.get("REC");
				page.listView.setHasMoreData(list != null && !list.isEmpty()); // 空页表示已到最后
				if (list != null && !list.isEmpty()) {
					for (Map<String, Object> map : list) {
						page.adapter.addObject(map);
					}
				}
				page.adapter.notifyDataSetChanged();
				page.listView.onPullDownRefreshComplete();
				page.listView.onPullUpRefreshComplete();
				HoldingProductPage.updateRefreshTimeOf(page, page.listView);
				// The tip depends on the adapter's total count, not on this reply, so an empty
				// later page keeps earlier rows and keeps the tip hidden.
				if(page.adapter.getCount()>0){
					page.tipLayout.setVisibility(View.GONE);
				}else{
					page.tipLayout.setVisibility(View.VISIBLE);
				}
			}

		} else {
			page.alertToast(R.string.network_not_work);
			page.pageNo--;
			page.listView.onPullDownRefreshComplete();
			page.listView.onPullUpRefreshComplete();
		}
	}

}
