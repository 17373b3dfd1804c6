/*
 * Shows three product lists, indexed 0, 1 and 2, as ViewPager pages with matching tab buttons,
 * each holding a pull-to-refresh list backed by its own ProductAdapter. onCreateView binds tabs
 * and pages, selects defaultTab and requests its products, then configures the lists. Each request
 * carries the tab index, and a DiscoveryResultCallback fills the matching adapter. Swipes, tab
 * clicks and pull-downs all lead into switchToTab or requestProducts, while refreshList ends
 * refresh animations and stamps the update time.
 */
package com.zalvonix.module.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvonix.R;
import com.zalvonix.common.base.BaseFragment;
import com.zalvonix.common.base.BaseListAdapter;
import com.zalvonix.common.http.InvokeHTTP;
import com.zalvonix.common.utils.DebugUtil;
import com.zalvonix.common.utils.TimeTools;
import com.zalvonix.common.view.refresh.PullToRefreshBase;
import com.zalvonix.common.view.refresh.PullToRefreshBase.OnRefreshListener;
import com.zalvonix.common.view.refresh.PullToRefreshListView;
import com.zalvonix.constant.ApiEndpoints;
import com.zalvonix.constants.TabState;
import com.zalvonix.module.main.MainActivity;
import com.zalvonix.ui.ProductAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DiscoveryFragment extends BaseFragment implements
		OnItemClickListener, OnRefreshListener<ListView> {

	private TextView shortTab;
	private TextView middleTab;
	private TextView longTab;

	/**
	 * Package-visible because DiscoveryResultCallback reads and fills them directly, choosing one
	 * by tab index.
	 */
	ProductAdapter shortAdapter;
	ProductAdapter middleAdapter;
	ProductAdapter longAdapter;
	
	private ListView shortListView;
	private ListView middleListView;
	private ListView longListView;

	/**
	 * String forms of the tab indexes, compared in refreshList to pick an adapter and list.
	 */
	private static String shortTabCode = "0";
	private static String middleTabCode = "1";
	private static String longTabCode = "2";

	private ViewPager pager; // 滑动控件
	private List<View> pageViews; // 滑动的页面

	private int pagerPosition = 0; // 当前界面位置

	private PullToRefreshListView shortList;
	private PullToRefreshListView middleList;
	private PullToRefreshListView longList;
	/**
	 * Page counter shared by all three lists. Pull-down sets it to the pulled tab's index, and
	 * pull-up increments it whichever list was pulled.
	 */
	private int currentPage = 1;

	private View shortPage;
	private View middlePage;
	private View longPage;

	private TextView titleText;
	private ImageView backImage;

	/**
	 * Empty-state layouts that the callback shows when a response has no product list and the
	 * tab's adapter holds nothing.
	 */
	RelativeLayout shortTip;
	RelativeLayout middleTip;
	RelativeLayout longTip;
	
	/**
	 * Index of the page shown and requested when the views are built. It is public and static, so
	 * it can be set before the fragment creates its view.
	 */
	public static int defaultTab = 1;
	
	private void initData() {

	}

	/**
	 * 切换tab
	 */
	private void switchToTab(int id) {
		// Requests the tab's products first, then restyles the tab buttons. id is a tab index from
		// 0 to 2.
		requestProducts(id);
		updateTabStyles(id);
	}

	/**
	 * 结束刷新状态并更新刷新时间
	 */
	private void refreshList(int pageIndex, String tabCode) {
		this.currentPage = pageIndex;
		PullToRefreshListView list = null;
		BaseListAdapter adapter = null;
		// The three checks pick the adapter and list for tabCode; for "1" only the middle pair
		// matches.
		if(tabCode.equals(shortTabCode)){
			adapter = shortAdapter;
			list = shortList;
		}
		if(tabCode.equals(middleTabCode)){
			adapter = middleAdapter;
			list = middleList;
		}
		if(tabCode.equals(longTabCode)){
			adapter = longAdapter;
			list = longList;
		}
		
		// Re-enables loading more, notifies the adapter, and ends both the pull-down and pull-up
		// animations before updating the timestamp label.
		list.setHasMoreData(true);
		adapter.notifyDataSetChanged();
		list.onPullDownRefreshComplete();
		list.onPullUpRefreshComplete();
		updateRefreshTime(list);
	}
	
	/**
	 * 更新刷新时间
	 */
	private void updateRefreshTime(PullToRefreshListView list) {
		// The label shows month, day, hours and minutes in the pattern MM-dd HH:mm.
		list.setLastUpdatedLabel(TimeTools
				.getToday("MM-dd HH:mm"));
	}
	
	private void bindViews() {
		// bindTabs must run before initPager, because initPager's switchToTab restyles the tab
		// TextViews. The page views that initPager inflates are what the list lookups below
		// search.
		bindTabs();
		initPager();
		titleText = (TextView) thisView.findViewById(R.id.t_title);
		backImage = (ImageView) thisView.findViewById(R.id.i_back_image);

		shortList = (PullToRefreshListView) shortPage
				.findViewById(R.id.list_pro_short);

		middleList = (PullToRefreshListView) middlePage
				.findViewById(R.id.list_pro_middle);

		longList = (PullToRefreshListView) longPage
				.findViewById(R.id.list_pro_long);

		shortTip = (RelativeLayout) shortPage.findViewById(R.id.txt_tip1);
		middleTip = (RelativeLayout) middlePage.findViewById(R.id.txt_tip2);
		longTip = (RelativeLayout) longPage.findViewById(R.id.txt_tip3);

	}

	private void updateTabStyles(int tabIndex) {
		
		// Gives the selected tab a green background with white text and the other two a white
		// background with green text. Any index outside 0 to 2 leaves the styles untouched.
		switch (tabIndex) {
		case 0:
			shortTab.setBackgroundResource(R.color.bg_green3);
			middleTab.setBackgroundResource(R.color.white);
			longTab.setBackgroundResource(R.color.white);
			shortTab.setTextColor(getResources().getColor(R.color.white));
			middleTab.setTextColor(getResources().getColor(R.color.bg_green3));
			longTab.setTextColor(getResources().getColor(R.color.bg_green3));

			break;
		case 1:
			shortTab.setBackgroundResource(R.color.white);
			middleTab.setBackgroundResource(R.color.bg_green3);
			longTab.setBackgroundResource(R.color.white);
			shortTab.setTextColor(getResources().getColor(R.color.bg_green3));
			middleTab.setTextColor(getResources().getColor(R.color.white));
			longTab.setTextColor(getResources().getColor(R.color.bg_green3));
			break;
		case 2:
			shortTab.setBackgroundResource(R.color.white);
			middleTab.setBackgroundResource(R.color.white);
			longTab.setBackgroundResource(R.color.bg_green3);
			shortTab.setTextColor(getResources().getColor(R.color.bg_green3));
			middleTab.setTextColor(getResources().getColor(R.color.bg_green3));
			longTab.setTextColor(getResources().getColor(R.color.white));
			break;
		default:
			break;
		}
	}

	private void initLists() {
		backImage.setVisibility(View.GONE);
		titleText.setText(getResources().getString(R.string.find));

		// ShortList 列表初始化
		shortAdapter = new ProductAdapter(context, paras);
		shortAdapter.removeAllObject();
		// 开启下拉刷新和上拉加载
		shortList.setPullRefreshEnabled(true);
		shortList.setPullLoadEnabled(true);
		// 设置刷新监听
		shortList.setOnRefreshListener(this);
		shortListView = shortList.getRefreshableView();
		shortListView.setAdapter(shortAdapter);
		shortListView.setSelector(R.color.transparent);
		shortListView.setDivider(getResources().getDrawable(R.color.white));
		shortListView.setItemsCanFocus(true);
		shortListView.setOnItemClickListener(this);

		// MiddleList 列表初始化
		middleAdapter = new ProductAdapter(context, paras);
		middleAdapter.removeAllObject();
		// 开启下拉刷新和上拉加载
		middleList.setPullRefreshEnabled(true);
		middleList.setPullLoadEnabled(true);
		// 设置刷新监听
		middleList.setOnRefreshListener(this);
		middleListView = middleList.getRefreshableView();
		middleListView.setAdapter(middleAdapter);
		middleListView.setSelector(R.color.transparent);
		middleListView.setDivider(getResources().getDrawable(R.color.white));
		middleListView.setItemsCanFocus(true);
		middleListView.setOnItemClickListener(this);

		// LongList 列表初始化
		longAdapter = new ProductAdapter(context, paras);
		longAdapter.removeAllObject();
		// 开启下拉刷新和上拉加载
		longList.setPullRefreshEnabled(true);
		longList.setPullLoadEnabled(true);
		// 设置刷新监听
		longList.setOnRefreshListener(this);
		longListView = longList.getRefreshableView();
		longListView.setAdapter(longAdapter);
		longListView.setSelector(R.color.transparent);
		longListView.setDivider(getResources().getDrawable(R.color.white));
		longListView.setItemsCanFocus(true);
		longListView.setOnItemClickListener(this);

	}

	private void requestProducts(int id) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		// The tab index becomes the PERDTYP value, so 2 is sent as "2". The callback keeps the
		// same index to know which adapter to fill.
		hashMap.put("PERDTYP", id+"");
		InvokeHTTP.getInstance().invoke(ApiEndpoints.productListPath, hashMap, new DiscoveryResultCallback(this, id));
	}

	private void bindTabs() {
		shortTab = (TextView) thisView.findViewById(R.id.btn_short);
		middleTab = (TextView) thisView.findViewById(R.id.btn_middle);
		longTab = (TextView) thisView.findViewById(R.id.btn_long);

		// Each TabClickListener constructor also calls updateTabStyles, so after these three lines
		// the long tab looks selected until initPager's switchToTab restyles the tabs.
		shortTab.setOnClickListener(new TabClickListener(0));
		middleTab.setOnClickListener(new TabClickListener(1));
		longTab.setOnClickListener(new TabClickListener(2));

	}

	private void initPager() {
		pager = (ViewPager) thisView.findViewById(R.id.vp_find);

		pageViews = new ArrayList<View>();

		shortPage = View.inflate(getActivity(),
				R.layout.viewpager_pro_short, null);
		middlePage = View.inflate(getActivity(),
				R.layout.viewpager_pro_middle, null);
		longPage = View.inflate(getActivity(),
				R.layout.viewpager_pro_long, null);

		pageViews.add(shortPage); // 加入产品short
		pageViews.add(middlePage); // 加入产品Middle
		pageViews.add(longPage); // 加入产品long

		// The adapter reuses these three inflated views instead of creating pages on demand.
		DiscoveryPagerAdapter pagerAdapter = new DiscoveryPagerAdapter(pageViews);
		pager.setAdapter(pagerAdapter);
		
		// The page-change listener is attached only afterwards, so this initial selection triggers
		// no onPageSelected. That is why switchToTab is called explicitly on the next line.
		pager.setCurrentItem(DiscoveryFragment.defaultTab);
		
		switchToTab(DiscoveryFragment.defaultTab);
		
		pager.setOnPageChangeListener(new PageChangeListener());
	}

	/**
	 * Serves a fixed list of prebuilt page views. instantiateItem attaches the view at a position
	 * and returns it as the key, destroyItem detaches it, and isViewFromObject compares by
	 * identity.
	 */
	public class DiscoveryPagerAdapter extends PagerAdapter {

		private List<View> pages = null;

		public DiscoveryPagerAdapter(List<View> viewPagerList) {
			this.pages = viewPagerList;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(pages.get(position));
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pages.get(position), 0);
			return pages.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		DebugUtil.d("lhtest-resultCode0",resultCode+"--");
        // Result code 12 switches to the wealth tab and asks the host to query user info. context
        // is cast, so the host must be a MainActivity.
        if (12 == resultCode) {
        	 setCurrentPage(TabState.wealthTabTag);
        	 ((MainActivity)context).queryUserInfo();
        }
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// thisView and context must be set before bindViews and initLists, which look up views in
		// thisView and build adapters with context.
		thisView = inflater.inflate(R.layout.fragment_discovery, null);
		context = getActivity();
		initData();
		bindViews();
		initLists();
		
		return thisView;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	private class TabClickListener implements OnClickListener {
		private int tabIndex = 0;

		public TabClickListener(int tabIndex) {
			this.tabIndex = tabIndex;
			updateTabStyles(tabIndex);
		}

		@Override
		public void onClick(View v) {
			// Only moves the pager. The data request and restyling follow through onPageSelected.
			pager.setCurrentItem(tabIndex);
		}
	}

	public class PageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			pagerPosition = position;
			// The three cases do the same switch; any other position is ignored.
			switch (pagerPosition) {
			case 0:
				switchToTab(pagerPosition);
				break;
			case 1:
				switchToTab(pagerPosition);
				break;
			case 2:
				switchToTab(pagerPosition);
				break;
			}
		}

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down re-requests the pulled list's tab and passes that index as the page number, so
		// currentPage becomes 0, 1 or 2.
		if(refreshView == shortList){
			requestProducts(0);
			refreshList(0, shortTabCode);
		} else if (refreshView == middleList) {
			requestProducts(1);
			refreshList(1,middleTabCode);
		} else  if(refreshView == longList) {
			requestProducts(2);
			refreshList(2,longTabCode);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up sends no request. It only advances currentPage and ends the refresh animations
		// for the pulled list.
		if(refreshView == shortList){
			refreshList(++currentPage,shortTabCode);
		} else if (refreshView == middleList) {
			refreshList(++currentPage,middleTabCode);
		} else  if(refreshView == longList) {
			refreshList(++currentPage,longTabCode);
		}
	}

}
