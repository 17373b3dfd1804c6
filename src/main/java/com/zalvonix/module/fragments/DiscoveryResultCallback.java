/*
 * Handles the product-list response for one DiscoveryFragment tab, remembering which tab index the
 * request was for. It stores the server time in TabState and shows the server message when the
 * response code is not the success code. Otherwise it either toggles the tab's empty-state tip or
 * appends each returned product to that tab's adapter.
 */
package com.zalvonix.module.fragments;

import android.view.View;

import com.zalvonix.common.http.InvokeHTTP;
import com.zalvonix.common.utils.StringUtils;
import com.zalvonix.constant.ResponseCodes;
import com.zalvonix.constants.TabState;

import java.util.ArrayList;
import java.util.Map;

class DiscoveryResultCallback implements InvokeHTTP.InvokeCallback {
	
	final DiscoveryFragment fragment;
	private final int tabIndex;

	DiscoveryResultCallback(DiscoveryFragment discoveryFragment, int id) {
		this.fragment = discoveryFragment;
		this.tabIndex = id;
	}

	@Override
	public void execute(Object result) {
		// A null result is ignored entirely.
		if (result != null) {
			Map<String, Object> hashMap = (Map<String, Object>) result;
			// Server time is recorded before the response code is checked, so it is kept even for
			// failed responses.
			TabState.serverTime = StringUtils.string(hashMap.get("SERTM"));
			String RSPCD = hashMap.get("RSPCD").toString();
			if (!RSPCD.equals(ResponseCodes.successCode)) {
				fragment.alertToast(hashMap.get("RSPMSG").toString());
			} else {
				ArrayList<Map<String, String>> productList = (ArrayList<Map<String, String>>) hashMap
						.get("REC");

				// Without a REC list, the tip is shown only when the tab's adapter is still empty,
				// and hidden otherwise.
				if (productList == null) {
					if (tabIndex == 0) {
						if(fragment.shortAdapter.getCount() > 0){
							fragment.shortTip.setVisibility(View.GONE);
						}else{
							fragment.shortTip.setVisibility(View.VISIBLE);
						}
						
					}else if(tabIndex==1){
						if(fragment.middleAdapter.getCount() > 0){
							fragment.middleTip.setVisibility(View.GONE);
						}else{
							fragment.middleTip.setVisibility(View.VISIBLE);
						}
					}else if(tabIndex==2){
						if(fragment.longAdapter.getCount() > 0){
							fragment.longTip.setVisibility(View.GONE);
						}else{
							fragment.longTip.setVisibility(View.VISIBLE);
						}
					}
				} else {
					// Products are appended to whatever the adapter already holds. For tabIndex 1,
					// each map in REC goes to middleAdapter in list order.
					if (tabIndex == 0) {
						if (productList != null || !productList.isEmpty()) {
							for (Map<String, String> product : productList) {
								fragment.shortAdapter.addObject(product);
							}
						}
					} else if (tabIndex == 1) {

						if (productList != null || !productList.isEmpty()) {
							for (Map<String, String> product : productList) {
								fragment.middleAdapter.addObject(product);
							}
						}
					} else if (tabIndex == 2) {

						if (productList != null || !productList.isEmpty()) {
							for (Map<String, String> product : productList) {
								fragment.longAdapter.addObject(product);
							}
						}
					}
				}
			}

		}

	}
}
