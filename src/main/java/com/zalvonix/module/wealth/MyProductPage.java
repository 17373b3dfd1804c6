/*
 * Shows the user's products on three tabs: buying, holding and redeemed. Each tab is a ViewPager
 * page with its own pull-to-refresh list and adapter. Tapping a tab moves the pager, and selecting
 * a page recolours the tabs, swaps the earnings label and starts a refresh if that tab's adapter
 * is empty. Pulling down reloads page 1 of a tab, and pulling up asks for the page after the one
 * stored in pageNo. loadPage points the shared current* fields at the chosen tab's widgets and
 * sends the query with a MyProductLoadCallback carrying the flag. onCreate must run initViews
 * before setupViews.
 */
package com.zalvonix.module.wealth;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvonix.R;
import com.zalvonix.common.base.BaseActivity;
import com.zalvonix.common.base.BaseListAdapter;
import com.zalvonix.common.http.InvokeHTTP;
import com.zalvonix.common.utils.DebugUtil;
import com.zalvonix.common.utils.StringUtils;
import com.zalvonix.common.utils.TimeTools;
import com.zalvonix.common.view.refresh.PullToRefreshBase;
import com.zalvonix.common.view.refresh.PullToRefreshListView;
import com.zalvonix.constant.ApiEndpoints;
import com.zalvonix.constant.AppConfig;
import com.zalvonix.constants.TabState;
import com.zalvonix.ui.MyProductAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyProductPage extends BaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener<ListView> {
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this activity. This
	 * way a newer instance is not wiped by an older one being destroyed.
	 */
	public static MyProductPage instance;
	/**
	 * The flag strings serve both as the FLAG request value and, through Integer.parseInt, as
	 * indices into pageNo. "0" to "2" must therefore line up with pager positions 0 to 2.
	 */
	private static String FLAG_BUYING = "0";
	private static String FLAG_HOLDING = "1";
	private static String FLAG_REDEEMED = "2";

	private RelativeLayout titleLayout;
	private RelativeLayout buyingTipLayout;
	private RelativeLayout holdingTipLayout;
	private RelativeLayout redeemedTipLayout;
	private Button buyingButton;
	private Button holdingButton;
	private Button redeemedButton;
	private LinearLayout buyingMoneyTip;
	private LinearLayout holdingMoneyTip;
	private LinearLayout redeemedMoneyTip;
	private TextView buyingInvestMoney;
	private TextView holdingInvestMoney;
	private TextView redeemedInvestMoney;
	private TextView buyingEarn;
	private TextView holdingEarn;
	private TextView redeemedEarn;
	/**
	 * The current* fields point at the widgets of whichever tab loadPage was last called for. Each
	 * call overwrites them, and they are package-visible.
	 */
	LinearLayout currentMoneyTip;
	TextView currentInvestMoney;
	TextView currentEarn;
	private TextView earnLabel;

	private TextView titleView;
	private ImageView backButton;

	private MyProductAdapter buyingAdapter;
	private MyProductAdapter holdingAdapter;
	private MyProductAdapter redeemedAdapter;
	private PullToRefreshListView buyingList;
	private PullToRefreshListView holdingList;
	private PullToRefreshListView redeemedList;
	private ListView buyingListView;
	private ListView holdingListView;
	private ListView redeemedListView;

	private ViewPager pager;// viewpager管理页卡
	private List<View> pageViews;
	private TextView buyingTab;
	private TextView holdingTab;
	private TextView redeemedTab;

	private View buyingPage, holdingPage, redeemedPage;

	// 各页卡(申购中/持有中/已赎回，下标即FLAG)已载入的页数
	int[] pageNo = { 1, 1, 1 };
	private int currentPage = 0;

	/**
	 * Null, and currentStatus empty, until the first loadPage call.
	 */
	BaseListAdapter currentAdapter = null;
	PullToRefreshListView currentList = null;
	RelativeLayout currentTipLayout = null;
	String currentStatus = "";

	String totalAmount = "0.00";
	String totalEarn = "0.00";

	/**
	 * The constructor already calls updateTabs. Because initTabs builds listeners for 0, 1 and 2
	 * in turn, the redeemed tab ends up highlighted until initPager calls updateTabs(0).
	 */
	private class TabClickListener implements android.view.View.OnClickListener {
		private int tabIndex = 0;

		public TabClickListener(int i) {
			tabIndex = i;
			updateTabs(tabIndex);
		}

		@Override
		public void onClick(View v) {
			// Only moves the pager. The tab colours change when PageChangeListener.onPageSelected
			// fires.
			pager.setCurrentItem(tabIndex);
		}

	}

	/**
	 * initTabs and initPager run first because the per-tab lookups below search inside buyingPage,
	 * holdingPage and redeemedPage, which initPager inflates. Scoping each search to its page lets
	 * the same ids, such as txt_tip or btn_to_buy, resolve to a different view per tab.
	 */
	private void initViews() {
		initTabs();
		initPager();
		titleView = (TextView) findViewById(R.id.t_title);
		backButton = (ImageView) findViewById(R.id.i_back_image);
		// Searched in the activity layout. The per-tab txt_earn views below are searched within
		// their own pages instead.
		earnLabel = (TextView) findViewById(R.id.txt_earn);
		buyingList = (PullToRefreshListView) buyingPage.findViewById(R.id.list_mypro_buying);
		holdingList = (PullToRefreshListView) holdingPage.findViewById(R.id.list_mypro_holding);
		redeemedList = (PullToRefreshListView) redeemedPage.findViewById(R.id.list_mypro_redeemed);
		titleLayout = (RelativeLayout) findViewById(R.id.ly_list_title);
		buyingTipLayout = (RelativeLayout) buyingPage.findViewById(R.id.txt_tip);
		holdingTipLayout = (RelativeLayout) holdingPage.findViewById(R.id.txt_tip);
		redeemedTipLayout = (RelativeLayout) redeemedPage.findViewById(R.id.txt_tip);
		buyingButton = (Button) buyingPage.findViewById(R.id.btn_to_buy);
		holdingButton = (Button) holdingPage.findViewById(R.id.btn_to_buy);
		redeemedButton = (Button) redeemedPage.findViewById(R.id.btn_to_buy);
		buyingMoneyTip = (LinearLayout) buyingPage.findViewById(R.id.ly_money_tip1);
		holdingMoneyTip = (LinearLayout) holdingPage.findViewById(R.id.ly_money_tip2);
		redeemedMoneyTip = (LinearLayout) redeemedPage.findViewById(R.id.ly_money_tip3);
		buyingInvestMoney = (TextView) buyingPage.findViewById(R.id.txt_invest_money);
		holdingInvestMoney = (TextView) holdingPage.findViewById(R.id.txt_invest_money);
		redeemedInvestMoney = (TextView) redeemedPage.findViewById(R.id.txt_invest_money);
		buyingEarn = (TextView) buyingPage.findViewById(R.id.txt_earn);
		holdingEarn = (TextView) holdingPage.findViewById(R.id.txt_earn);
		redeemedEarn = (TextView) redeemedPage.findViewById(R.id.txt_earn);
	}

	/**
	 * For index 0 to 2, gives the chosen tab a green background with white text and the other two
	 * a white background with green text. Any other index leaves the colours unchanged.
	 */
	private void updateTabs(int index) {
		switch (index) {
		case 0:
			buyingTab.setBackgroundResource(R.color.bg_green3);
			holdingTab.setBackgroundResource(R.color.white);
			redeemedTab.setBackgroundResource(R.color.white);
			buyingTab.setTextColor(getResources().getColor(R.color.white));
			holdingTab.setTextColor(getResources().getColor(R.color.bg_green3));
			redeemedTab.setTextColor(getResources().getColor(R.color.bg_green3));
			break;
		case 1:
			buyingTab.setBackgroundResource(R.color.white);
			holdingTab.setBackgroundResource(R.color.bg_green3);
			redeemedTab.setBackgroundResource(R.color.white);
			buyingTab.setTextColor(getResources().getColor(R.color.bg_green3));
			holdingTab.setTextColor(getResources().getColor(R.color.white));
			redeemedTab.setTextColor(getResources().getColor(R.color.bg_green3));
			break;
		case 2:
			buyingTab.setBackgroundResource(R.color.white);
			holdingTab.setBackgroundResource(R.color.white);
			redeemedTab.setBackgroundResource(R.color.bg_green3);
			buyingTab.setTextColor(getResources().getColor(R.color.bg_green3));
			holdingTab.setTextColor(getResources().getColor(R.color.bg_green3));
			redeemedTab.setTextColor(getResources().getColor(R.color.white));
			break;

		default:
			break;
		}
	}

	/**
	 * For example, loadPage(2, "1") sets pageNo[1] to 2, points the current* fields at the holding
	 * widgets and sends PAGNO built from 2 with FLAG "1". A sta outside "0" to "2" throws from
	 * parseInt or the array index before any request is made.
	 */
	private void loadPage(int pn, String sta) {
		// Recorded before sending, so the next pull-up continues from this page.
		pageNo[Integer.parseInt(sta)] = pn;
		if (sta.equals(FLAG_BUYING)) {
			currentAdapter = buyingAdapter;
			currentList = buyingList;
			currentMoneyTip = buyingMoneyTip;
			currentTipLayout = buyingTipLayout;
			currentInvestMoney = buyingInvestMoney;
			currentEarn = buyingEarn;
			currentStatus = "申购中";
		} else if (sta.equals(FLAG_HOLDING)) {
			currentAdapter = holdingAdapter;
			currentList = holdingList;
			currentMoneyTip = holdingMoneyTip;
			currentTipLayout = holdingTipLayout;
			currentInvestMoney = holdingInvestMoney;
			currentEarn = holdingEarn;
			currentStatus = "持有中";
		} else if (sta.equals(FLAG_REDEEMED)) {
			currentAdapter = redeemedAdapter;
			currentList = redeemedList;
			currentMoneyTip = redeemedMoneyTip;
			currentTipLayout = redeemedTipLayout;
			currentInvestMoney = redeemedInvestMoney;
			currentEarn = redeemedEarn;
			currentStatus = "已赎回";
		}

		Map<String, String> data = new HashMap<String, String>();
		data.put("USRID", paras.getString("MBLNO"));
		// The start and end dates both come from StringUtils.queryTimeData applied to
		// TabState.serverTime, called once per key.
		data.put("STRDT", StringUtils.queryTimeData(TabState.serverTime).get("STRDT"));
		data.put("ENDDT", StringUtils.queryTimeData(TabState.serverTime).get("ENDDT"));
		data.put("PAGNO", StringUtils.string(pn));
		data.put("PAGNUM", AppConfig.pageSize);
		data.put("FLAG", sta);

		// The callback receives the flag along with the page, so the reply can be tied to the tab
		// it was requested for.
		InvokeHTTP.getInstance().invoke(ApiEndpoints.myProductsPath, data,
				new MyProductLoadCallback(MyProductPage.this, sta));
	}

	private void updateRefreshTime(PullToRefreshListView listView) {
		String time = TimeTools.getToday("MM-dd HH:mm");
		listView.setLastUpdatedLabel(time);
	}

	// Let the listener and callback classes reach the private helpers.
	static void updateRefreshTimeOf(MyProductPage page, PullToRefreshListView list) {
		page.updateRefreshTime(list);
	}

	private void setupViews() {
		titleView.setText(R.string.my_product2);
		// The back image and all three buttons route to onClick. The three buttons share the id
		// btn_to_buy, so one case handles them all.
		backButton.setOnClickListener(this);
		buyingButton.setOnClickListener(this);
		holdingButton.setOnClickListener(this);
		redeemedButton.setOnClickListener(this);

		buyingAdapter = new MyProductAdapter(context, paras);
		buyingList.setPullRefreshEnabled(true);
		buyingList.setPullLoadEnabled(true);
		// All three lists register this activity as their refresh listener. onPullDownToRefresh
		// and onPullUpToRefresh tell them apart by comparing the view reference.
		buyingList.setOnRefreshListener(this);
		buyingListView = buyingList.getRefreshableView();
		buyingListView.setAdapter(buyingAdapter);

		holdingAdapter = new MyProductAdapter(context, paras);
		holdingList.setPullRefreshEnabled(true);
		holdingList.setPullLoadEnabled(true);
		holdingList.setOnRefreshListener(this);
		holdingListView = holdingList.getRefreshableView();
		holdingListView.setAdapter(holdingAdapter);

		redeemedAdapter = new MyProductAdapter(context, paras);
		redeemedList.setPullRefreshEnabled(true);
		redeemedList.setPullLoadEnabled(true);
		redeemedList.setOnRefreshListener(this);
		redeemedListView = redeemedList.getRefreshableView();
		redeemedListView.setAdapter(redeemedAdapter);

		// Only the buying list refreshes at start. The other two first load when their page is
		// selected while their adapter is empty.
		buyingList.doPullRefreshing(true, 500);
	}

	private void initTabs() {
		buyingTab = (TextView) findViewById(R.id.t_buying);
		holdingTab = (TextView) findViewById(R.id.t_holding);
		redeemedTab = (TextView) findViewById(R.id.t_redeemed);

		buyingTab.setOnClickListener(new TabClickListener(0));
		holdingTab.setOnClickListener(new TabClickListener(1));
		redeemedTab.setOnClickListener(new TabClickListener(2));
	}

	/**
	 * Pages are added in buying, holding, redeemed order so that pager positions match tab indices
	 * and flags. The page listener is attached after setCurrentItem(0), so that first selection is
	 * coloured by the explicit updateTabs(0) rather than by onPageSelected.
	 */
	private void initPager() {
		pager = (ViewPager) findViewById(R.id.vp_pro);
		pageViews = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		// Inflated without a parent. PageAdapter.instantiateItem adds each view to the pager's
		// container later.
		buyingPage = inflater.inflate(R.layout.viewpager_mypro_buying, null);
		holdingPage = inflater.inflate(R.layout.viewpager_mypro_holding, null);
		redeemedPage = inflater.inflate(R.layout.viewpager_mypro_redeemed, null);

		pageViews.add(buyingPage);
		pageViews.add(holdingPage);
		pageViews.add(redeemedPage);

		pager.setAdapter(new PageAdapter(pageViews));
		pager.setCurrentItem(0);
		updateTabs(0);
		pager.setOnPageChangeListener(new PageChangeListener());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_product);
		instance = this;
		initViews();
		setupViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		DebugUtil.d("sqtest-MyProductPage-resultCode", "----MyProductPage----" + resultCode);
		if (resultCode == 1) {
			setResult(1);
			finish();
			return;
		}
	}

	@Override
	public void onClick(View v) {
		// btn_to_buy finishes with result 1. The back image finishes without setting a result.
		switch (v.getId()) {
		case R.id.btn_to_buy:
			setResult(1);
			finish();
			break;
		case R.id.i_back_image:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (refreshView == buyingList) {
			buyingAdapter.removeAllObject();
			loadPage(1, FLAG_BUYING);
		} else if (refreshView == holdingList) {
			holdingAdapter.removeAllObject();
			loadPage(1, FLAG_HOLDING);
		} else if (refreshView == redeemedList) {
			redeemedAdapter.removeAllObject();
			loadPage(1, FLAG_REDEEMED);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (refreshView == buyingList) {
			loadPage(pageNo[0] + 1, FLAG_BUYING);
		} else if (refreshView == holdingList) {
			loadPage(pageNo[1] + 1, FLAG_HOLDING);
		} else if (refreshView == redeemedList) {
			loadPage(pageNo[2] + 1, FLAG_REDEEMED);
		}
	}

	public class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			currentPage = position;
			updateTabs(currentPage);
			switch (currentPage) {
			case 0:
				earnLabel.setText(getResources().getString(R.string.exp_earn));
				buyingList.onPullDownRefreshComplete();

				if (buyingAdapter.getCount() <= 0) {
					buyingList.doPullRefreshing(true, 500);
				}
				break;
			case 1:
				earnLabel.setText(getResources().getString(R.string.exp_earn));
				holdingList.onPullDownRefreshComplete();

				if (holdingAdapter.getCount() <= 0) {
					holdingList.doPullRefreshing(true, 500);
				}
				break;
			case 2:
				earnLabel.setText(getResources().getString(R.string.exp_earn2));
				redeemedList.onPullDownRefreshComplete();

				if (redeemedAdapter.getCount() <= 0) {
					redeemedList.doPullRefreshing(true, 500);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Serves the fixed list of three pre-inflated page views. Each view is its own key, so
	 * isViewFromObject is a reference comparison. destroyItem only detaches a view from the
	 * container, and the list keeps it for reuse when the page is instantiated again.
	 */
	public class PageAdapter extends PagerAdapter {

		private List<View> pageViews;

		public PageAdapter(List<View> views) {
			pageViews = views;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(pageViews.get(position));
		}

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Inserted at child index 0 of the container. The same view is then returned as the
			// key.
			container.addView(pageViews.get(position), 0);
			return pageViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

}
