/*
 * Shows yesterday's earnings, total earnings and held assets from the paras Bundle on the Wealth
 * tab, and gives each section its own click listener. onCreateView inflates the layout, binds the
 * views, fills in the figures and then checks MBLNO, opening a login dialog for guests.
 * refreshEarnings can be called again after a user-info query to redraw the numbers.
 * onActivityResult switches to the Discovery tab on result 1; on result 12 it reselects this tab
 * and asks MainActivity to query user info again.
 */
package com.zalvonix.module.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvonix.R;
import com.zalvonix.common.base.BaseFragment;
import com.zalvonix.common.utils.StringUtils;
import com.zalvonix.constants.TabState;
import com.zalvonix.module.main.MainActivity;

/**
 * 理财：昨日收益、累计收益、持有资产
 */
public class WealthFragment extends BaseFragment {

	/**
	 * Set from MBLNO in onCreateView; an empty value means a guest.
	 */
	String phoneNo;

	private TextView yesterdayEarnText;
	private TextView totalEarnText;
	private TextView holdingAmtText;

	private void bindViews() {
		TextView titleText = (TextView) thisView.findViewById(R.id.t_title);
		ImageView backImage = (ImageView) thisView.findViewById(R.id.i_back_image);
		backImage.setVisibility(View.GONE);
		titleText.setText("理财");

		yesterdayEarnText = (TextView) thisView.findViewById(R.id.txt_yesterday_earn);
		totalEarnText = (TextView) thisView.findViewById(R.id.txt_total_earn);
		holdingAmtText = (TextView) thisView.findViewById(R.id.txt_holding_amt);

		thisView.setOnClickListener(new EmptyClickListener(this));
		thisView.findViewById(R.id.ly_yesterday_earn).setOnClickListener(new OpenYesterdayEarnListener(this));
		thisView.findViewById(R.id.ly_total_earn).setOnClickListener(new OpenTotalEarnListener(this));
		thisView.findViewById(R.id.ly_my_product).setOnClickListener(new OpenMyProductListener(this));
		thisView.findViewById(R.id.ly_trading_detial).setOnClickListener(new OpenTradingDetailListener(this));
		thisView.findViewById(R.id.ly_bank_card).setOnClickListener(new BankCardClickListener(this));
	}

	/**
	 * 刷新收益数据（用户信息查询返回后调用，页面未创建时忽略）
	 */
	public void refreshEarnings() {
		if (thisView == null || paras == null) {
			return;
		}
		// 持有资产：查询用户信息返回HOLDSUMAMT，登录返回HOLDASSET
		String holdingAmt = StringUtils.string(paras.getString("HOLDSUMAMT"));
		if (holdingAmt.length() == 0) {
			holdingAmt = StringUtils.string(paras.getString("HOLDASSET"));
		}
		// All three figures get two decimals, but only total earnings and held assets also go
		// through getSubAddComma.
		yesterdayEarnText.setText(StringUtils.ObToAmtStr(paras.getString("YESDAYEARN"), 2));
		totalEarnText.setText(StringUtils.getSubAddComma(StringUtils.ObToAmtStr(paras.getString("ADDEARN"), 2)));
		holdingAmtText.setText(StringUtils.getSubAddComma(StringUtils.ObToAmtStr(holdingAmt, 2)));
	}

	/**
	 * 游客提示登录
	 */
	private void showLoginDialog() {
		// setCancelable(false) stops the back key from dismissing the dialog, so the user has to
		// press 登录 or 取消.
		new AlertDialog.Builder(context).setTitle("温馨提示:").setMessage("您还没有登录,请先登录").setCancelable(false)
				.setOnCancelListener(new EmptyCancelListener(this))
				.setPositiveButton("登录", new LoginDialogClickListener(this))
				.setNegativeButton("取消", new FragmentHandleClickListener(this)).create().show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 1) {
			onFragmentListener.onFragmentHandle(TabState.discoveryTabTag);// 去购买：回到发现页面
		}
		// The cast requires the fragment to be hosted by MainActivity; any other host throws
		// ClassCastException here.
		if (12 == resultCode) {
			setCurrentPage(TabState.wealthTabTag);
			((MainActivity) context).queryUserInfo();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		thisView = inflater.inflate(R.layout.fragment_wealth, null);
		context = getActivity();

		bindViews();
		refreshEarnings();

		// Unlike refreshEarnings, this reads paras without a null check, so paras must be set
		// before the view is created.
		phoneNo = StringUtils.string(paras.getString("MBLNO"));
		if (TextUtils.isEmpty(phoneNo)) {
			showLoginDialog();
		}
		return thisView;
	}
}
