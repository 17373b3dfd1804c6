/*
 * Builds the home screen: a slideshow, three recommended product rows with buy buttons, and links
 * to the long-term and freshman financing screens. onCreateView inflates the layout, binds views,
 * starts the shimmer effect and calls loadProducts. loadProducts hides the buy buttons, shows a
 * loading tip and progress dialog, and posts a request handled by RecommendCallback. A buy button
 * opens PurchaseInfoActivity with its product's Bundle merged into the shared paras, or reloads
 * when that Bundle is empty.
 */
package com.zalvonix.module.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvonix.R;
import com.zalvonix.common.base.BaseFragment;
import com.zalvonix.common.http.InvokeHTTP;
import com.zalvonix.common.utils.DateUtils;
import com.zalvonix.common.utils.DebugUtil;
import com.zalvonix.common.view.SlideShowView;
import com.zalvonix.common.view.shimmer.Shimmer;
import com.zalvonix.common.view.shimmer.ShimmerTextView;
import com.zalvonix.constant.ApiEndpoints;
import com.zalvonix.constants.TabState;
import com.zalvonix.module.home.FreshmanFinancingPage;
import com.zalvonix.module.main.MainActivity;
import com.zalvonix.module.purchase.PurchaseInfoActivity;

import java.util.Date;
import java.util.HashMap;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
	
	/**
	 * Per-product extras merged into paras when the matching buy button is pressed. An empty
	 * Bundle makes the click reload the products instead of opening a purchase.
	 */
	Bundle product1Params;
	Bundle product2Params;
	Bundle product3Params;

	TextView line1ProText;
	TextView line2ProText;
	TextView line3ProText;
	
	TextView validityPeriod1Text;
	TextView validityPeriod2Text;
	TextView validityPeriod3Text;

	TextView line1NumText;
	TextView line2NumText;
	TextView line3NumText;

	TextView line1StartText;
	TextView line2StartText;
	TextView line3StartText;

	TextView line1PercentText;
	TextView line2PercentText;
	TextView line3PercentText;

	TextView line1SupplyText;
	TextView line2SupplyText;
	TextView line3SupplyText;

	TextView add1Text;
	TextView add2Text;
	TextView add3Text;
	
	TextView commentText1;
	TextView commentText2;
	TextView commentText3;

	RelativeLayout buyButton1;
	RelativeLayout buyButton2;
	RelativeLayout buyButton3;
	RelativeLayout tipLayout;

	TextView tipText;
	
	private Shimmer shimmer;
	private ShimmerTextView shimmerText1;
	private ShimmerTextView shimmerText2;
	private ShimmerTextView shimmerText3;

	private RelativeLayout longFinancingLayout;
	private RelativeLayout freshmanFinancingLayout;
	
	
	String[] bannerUrls = new String[3];

	SlideShowView slideShowView;
	
	private int selectedIndex = 0;
	
	TextView sumNumText;
	TextView sumAmtText;

	private MainActivity mainActivity;

	private void bindViews() {
		slideShowView = (SlideShowView) thisView.findViewById(R.id.slideshowView);
		longFinancingLayout = (RelativeLayout) thisView.findViewById(R.id.rly_long_financing);
		freshmanFinancingLayout = (RelativeLayout) thisView.findViewById(R.id.rly_freshman_financing);
		shimmerText1 = (ShimmerTextView) thisView.findViewById(R.id.shimmer_1);
		shimmerText2 = (ShimmerTextView) thisView.findViewById(R.id.shimmer_2);
		shimmerText3 = (ShimmerTextView) thisView.findViewById(R.id.shimmer_3);
		tipText = (TextView) thisView.findViewById(R.id.txt_tip);
		line1ProText = (TextView) thisView.findViewById(R.id.txt_line1_pro);
		line2ProText = (TextView) thisView.findViewById(R.id.txt_line2_pro);
		line3ProText = (TextView) thisView.findViewById(R.id.txt_line3_pro);

		line1NumText = (TextView) thisView.findViewById(R.id.txt_line1_num);
		line2NumText = (TextView) thisView.findViewById(R.id.txt_line2_num);
		line3NumText = (TextView) thisView.findViewById(R.id.txt_line3_num);

		line1StartText = (TextView) thisView.findViewById(R.id.txt_line1_start);
		line2StartText = (TextView) thisView.findViewById(R.id.txt_line2_start);
		line3StartText = (TextView) thisView.findViewById(R.id.txt_line3_start);

		line1PercentText = (TextView) thisView
				.findViewById(R.id.txt_line1_percent);
		line2PercentText = (TextView) thisView
				.findViewById(R.id.txt_line2_percent);
		line3PercentText = (TextView) thisView
				.findViewById(R.id.txt_line3_percent);

		line1SupplyText = (TextView) thisView
				.findViewById(R.id.txt_line1_supply);
		line2SupplyText = (TextView) thisView
				.findViewById(R.id.txt_line2_supply);
		line3SupplyText = (TextView) thisView
				.findViewById(R.id.txt_line3_supply);

		validityPeriod1Text = (TextView) thisView
				.findViewById(R.id.txt_validity_period1);
		validityPeriod2Text = (TextView) thisView
				.findViewById(R.id.txt_validity_period2);
		validityPeriod3Text = (TextView) thisView
				.findViewById(R.id.txt_validity_period3);

		add1Text = (TextView) thisView.findViewById(R.id.txt_line1_add);
		add2Text = (TextView) thisView.findViewById(R.id.txt_line2_add);
		add3Text = (TextView) thisView.findViewById(R.id.txt_line3_add);
		
		commentText1 = (TextView) thisView.findViewById(R.id.txt_comstr1);
		commentText2 = (TextView) thisView.findViewById(R.id.txt_comstr2);
		commentText3 = (TextView) thisView.findViewById(R.id.txt_comstr3);

		buyButton1 = (RelativeLayout) thisView.findViewById(R.id.btn_pro1);
		buyButton2 = (RelativeLayout) thisView.findViewById(R.id.btn_pro2);
		buyButton3 = (RelativeLayout) thisView.findViewById(R.id.btn_pro3);

		tipLayout = (RelativeLayout) thisView.findViewById(R.id.ly_tip);

		sumNumText = (TextView) thisView.findViewById(R.id.txt_sum_num);
		sumAmtText = (TextView) thisView.findViewById(R.id.txt_sum_amt);

		// All five click targets share this fragment's onClick, which dispatches by view id.
		buyButton1.setOnClickListener(this);
		buyButton2.setOnClickListener(this);
		buyButton3.setOnClickListener(this);

		longFinancingLayout.setOnClickListener(this);
		freshmanFinancingLayout.setOnClickListener(this);
	}

	private void startShimmer() {
		// The tip is hidden here, but in onCreateView loadProducts runs right after and shows it
		// again with the loading text.
		tipLayout.setVisibility(View.GONE);
		shimmer = new Shimmer();
		shimmer.start(shimmerText1);
		shimmer.start(shimmerText2);
		shimmer.start(shimmerText3);
	}
	
	/**
	 * 显示加载提示并请求首页产品
	 */
	public void loadProducts(){
		// progressDialog must already exist; onCreateView creates it before the first call.
		progressDialog.show();

		tipLayout.setVisibility(View.VISIBLE);
		tipText.setText("正在加载...");
		// Buy buttons are hidden while the request is pending.
		buyButton1.setVisibility(View.GONE);
		buyButton2.setVisibility(View.GONE);
		buyButton3.setVisibility(View.GONE);

		HashMap<String, String> hashMap = new HashMap<String, String>();
		DebugUtil.v("lihua -  ", "kaishi" + DateUtils.formatDate(new Date(System.currentTimeMillis())));
		// The request sends no parameters. The callback receives this fragment so it can update
		// its views.
		InvokeHTTP.getInstance().invoke(ApiEndpoints.homeProductsPath, hashMap, new RecommendCallback(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 sends the host to the discovery tab. Code 12 switches to the wealth tab
		// and refreshes user info through the host, which must be a MainActivity for the cast to
		// succeed. The two checks are independent, and other codes do nothing.
		if (resultCode == 1) {
			onFragmentListener.onFragmentHandle(TabState.discoveryTabTag);// 回到发现页面
		}
        if (12 == resultCode) {
        	 setCurrentPage(TabState.wealthTabTag);
        	 ((MainActivity)context).queryUserInfo();
        }
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_pro1:
			if (product1Params.isEmpty()) {
				loadProducts();
				return;
			}
			// putAll merges into the shared paras, so keys left by an earlier product stay unless
			// this Bundle overwrites them.
			paras.putAll(product1Params);
			invokeActivity(PurchaseInfoActivity.class, paras, 0);
			break;
		case R.id.btn_pro2:
			if (product2Params.isEmpty()) {
				loadProducts();
				return;
			}
			paras.putAll(product2Params);
			invokeActivity(PurchaseInfoActivity.class, paras, 0);
			break;
		case R.id.btn_pro3:
			if (product3Params.isEmpty()) {
				loadProducts();
				return;
			}
			paras.putAll(product3Params);
			invokeActivity(PurchaseInfoActivity.class, paras, 0);
			break;
		case R.id.rly_long_financing:
			// Leaves period_financing set to 1 in paras, then asks the host to show the discovery
			// tab.
			paras.putInt("period_financing",1);
			this.onFragmentListener.onFragmentHandle(TabState.discoveryTabTag);
			break;
		case R.id.rly_freshman_financing:
			invokeActivity(FreshmanFinancingPage.class, paras, 0);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		thisView = inflater.inflate(R.layout.fragment_home, null);
		context = getActivity();
		mainActivity = new MainActivity();
		// Created before loadProducts, which shows it. bindViews also has to run first, since
		// startShimmer and loadProducts use the bound views.
		progressDialog = alertProgressDialog2(context);
		
		bindViews();
		startShimmer();
		loadProducts();

		return thisView;
	}
}
