/*
 * Places orders through the server API, shifts the server's date with StubServer.shiftDays, then
 * logs in and checks the wealth tab figures, the paged yesterday and total earnings lists, the
 * my-products tabs and the trading details list. The lists fill ten rows on the first load, and a
 * pull-up from the bottom adds the next page. buy and registerAndBuy place orders directly, so
 * each test starts from a known set of orders and dates. One helper holds the server's monitor so
 * that a tab switch happens while a reply is still pending.
 */
package com.zalvonix.jobs;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvonix.AppTestBase;
import com.zalvonix.R;
import com.zalvonix.common.http.MD5CryptImpl;
import com.zalvonix.common.utils.StringUtils;
import com.zalvonix.common.view.refresh.PullToRefreshListView;
import com.zalvonix.constant.ApiEndpoints;
import com.zalvonix.module.fragments.DiscoveryFragment;
import com.zalvonix.module.main.MainActivity;
import com.zalvonix.module.wealth.MyProDetialPage;
import com.zalvonix.module.wealth.MyProRedeemPage;
import com.zalvonix.stub.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 任务15–18：理财页的收益概览、昨日/累计收益列表、我的理财、交易明细 */
public class WealthTest extends AppTestBase {

	/** 任务15：一笔1万元“月月盈60天”（年化6.8%）起息3天后，理财页显示昨日收益、累计收益、持有资产 */
	@Test
	public void wealthTabShowsTheEarningsOfTheUsersOrders() throws Exception {
		MainActivity main = loginWithOrders(1, "10000", 10);
		// 1.86 is one day's earnings on 10000: 10000 × 6.8% / 365 = 1.863, rounded.
		await(() -> "1.86".equals(text(main, R.id.txt_yesterday_earn)));
		// The total 5.58 is three days of the rounded 1.86, not 3 × 1.863 rounded (5.59); the
		// holding adds it to the 10000 principal.
		assertEquals("5.58", text(main, R.id.txt_total_earn));
		assertEquals("10,005.58", text(main, R.id.txt_holding_amt));
	}

	/** 任务16：昨日收益页，打开时下拉刷新载入第一页，上拉载入下一页 */
	@Test
	public void yesterdayEarningsArePaged() throws Exception {
		// Each 1000 order earns 1000 × 6.8% / 365 = 0.186 a day, shown as 0.19.
		earningsPaged(R.id.ly_yesterday_earn, R.id.list_yesterday_earn, "0.19");
	}

	/** 任务16：累计收益页，同上（每笔起息3天：0.57） */
	@Test
	public void totalEarningsArePaged() throws Exception {
		// 0.57 is three days of the rounded 0.19.
		earningsPaged(R.id.ly_total_earn, R.id.list_total_earn, "0.57");
	}

	/** 任务17：我的理财：申购中的产品 → 产品详情 → 赎回页；持有中为空时“去购买”回到发现页 */
	@Test
	public void myProductsOpenDetailRedeemAndGoBuy() throws Exception {
		MainActivity main = loginWithOrders(1, "2000", 0);
		click(main, R.id.ly_my_product);
		Activity products = launchNext(main);
		ListView buying = ((PullToRefreshListView) products.findViewById(R.id.list_mypro_buying)).getRefreshableView();
		// A single order, so the buying list has one row.
		await(() -> buying.getChildCount() == 1);
		View row = buying.getChildAt(0);
		assertTrue(texts(row).contains("月月盈60天") && texts(row).contains("2000.00") && texts(row).contains("申购中"));
		// The tab's summed amount matches the single order.
		assertEquals("2000.00", ((TextView) tab(products, R.id.list_mypro_buying).findViewById(R.id.txt_invest_money)).getText().toString());

		row.findViewById(R.id.ly_item).performClick(); // 展开明细
		View redeem = row.findViewById(R.id.btn_isRedeem);
		// Expanding the row makes the redeem button visible.
		assertTrue(redeem.isShown());
		redeem.performClick();
		Activity detail = launchNext(products);
		assertTrue(detail instanceof MyProDetialPage);
		click(detail, R.id.btn_confirm);
		assertTrue(launchNext(detail) instanceof MyProRedeemPage);

		click(products, R.id.t_holding);
		View holdingTip = tab(products, R.id.list_mypro_holding).findViewById(R.id.txt_tip);
		// The holding tab shows its empty tip, because the only order is still in the buying
		// state.
		await(holdingTip::isShown);
		holdingTip.findViewById(R.id.btn_to_buy).performClick();
		// "Go buy" finishes the products page; forwarding its result code with no data must switch
		// MainActivity to the discovery fragment.
		assertTrue(products.isFinishing());
		shadowOf(main).receiveResult(products.getIntent(), shadowOf(products).getResultCode(), null);
		ShadowLooper.idleMainLooper();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof DiscoveryFragment);
	}

	/** 任务18：交易明细：买入记录分页；到期后赎回记录（本金+收益） */
	@Test
	public void tradingDetailsListBuyInAndRedeemRecords() throws Exception {
		MainActivity main = loginWithOrders(11, "1000", 0);
		click(main, R.id.ly_trading_detial);
		Activity page = launchNext(main);
		PullToRefreshListView buyIn = page.findViewById(R.id.list_buy_in);
		// Eleven orders: ten on the first page, the eleventh after a pull-up.
		await(() -> buyIn.getRefreshableView().getCount() == 10);
		pullUp(buyIn);
		await(() -> buyIn.getRefreshableView().getCount() == 11);
		// The sum is 11 × 1000.
		assertEquals("11000.00", text(page, R.id.txt_sum_money));

		// 60天产品到期后（起息日+60天）回到理财页再打开，切换到赎回
		click(page, R.id.i_back_image);
		// Shifting 67 days moves past the 60-day term, so the orders are redeemed and the holding
		// falls to 0.00.
		StubServer.shiftDays(67);
		click(main, R.id.ly_wealth);
		await(() -> "0.00".equals(text(main, R.id.txt_holding_amt)));
		click(main, R.id.ly_trading_detial);
		page = launchNext(main);
		click(page, R.id.btn_redeem);
		ListView redeem = ((PullToRefreshListView) page.findViewById(R.id.list_redeem)).getRefreshableView();
		await(() -> redeem.getCount() == 10);
		// Each redeemed record is 1000 principal plus 60 × 0.19 = 11.40 in earnings, giving
		// 1011.40.
		assertTrue(texts(redeem).contains("1011.40"));
		// 11 × 1011.40 = 11125.40.
		assertEquals("11125.40", text(page, R.id.txt_sum_money));
	}

	/** 任务17：各页卡分别分页：持有中载入第1页后，已赎回上拉到第2页，回到持有中上拉载入的是持有中的第2页 */
	@Test
	public void myProductTabsArePagedEachOnItsOwn() throws Exception {
		registerAndBuy("P0001", 11, "1000"); // 30天：40天后已赎回
		buy("P0002", 21, "1000"); // 60天：40天后持有中
		StubServer.shiftDays(40);
		MainActivity main = launch(MainActivity.class, login(PHONE));
		click(main, R.id.ly_my_product);
		Activity products = launchNext(main);
		PullToRefreshListView holding = products.findViewById(R.id.list_mypro_holding);
		click(products, R.id.t_holding);
		// Holding has 21 orders, so its first page is 10.
		await(() -> holding.getRefreshableView().getCount() == 10);
		click(products, R.id.t_redeemed);
		PullToRefreshListView redeemed = products.findViewById(R.id.list_mypro_redeemed);
		await(() -> redeemed.getRefreshableView().getCount() == 10);
		pullUp(redeemed);
		await(() -> redeemed.getRefreshableView().getCount() == 11);
		click(products, R.id.t_holding);
		pullUp(holding);
		// Twenty rows is holding's own second page; redeemed's 11 orders are all shown after its
		// page 2, so those rows cannot have come from it.
		await(() -> holding.getRefreshableView().getCount() == 20);
	}

	/** 任务17、18：请求未返回时切换页卡，应答仍进发出请求的列表，不混入新页卡 */
	@Test
	public void switchingTabsWhileALoadIsPendingKeepsTheListsApart() throws Exception {
		MainActivity main = loginWithOrders(1, "2000", 0);
		click(main, R.id.ly_trading_detial);
		Activity trading = launchNext(main);
		ListView buyIn = list(trading, R.id.list_buy_in), redeem = list(trading, R.id.list_redeem);
		switchWhilePending(trading, R.id.btn_redeem);
		// The buy-in list receives the one order while the redeem tab shows its empty tip; redeem
		// staying at zero rows shows the pending reply did not land in the newly shown list.
		await(() -> buyIn.getCount() == 1 && trading.findViewById(R.id.txt_tip).isShown());
		assertEquals(0, redeem.getCount());

		click(trading, R.id.i_back_image);
		click(main, R.id.ly_my_product);
		Activity products = launchNext(main);
		ListView buying = list(products, R.id.list_mypro_buying), holding = list(products, R.id.list_mypro_holding);
		switchWhilePending(products, R.id.t_holding);
		await(() -> buying.getCount() == 1 && tab(products, R.id.list_mypro_holding).findViewById(R.id.txt_tip).isShown());
		assertEquals(0, holding.getCount());
	}

	/** 金额按十进制值四舍五入；查询起始日为上月同日，上月没有这一天时取上月最后一天 */
	@Test
	public void amountsRoundHalfUpAndTheQueryStartIsARealDay() {
		// 1.005 as a double is slightly below 1.005, so rounding must use the decimal value to
		// reach 1.01; 0.125 is exact and half-up gives 0.13.
		assertEquals("1.01", StringUtils.ObToAmtStr(1.005, 2));
		assertEquals("0.13", StringUtils.ObToAmtStr(0.125, 2));
		// The 30th has no match in a 28-day February, so the start falls back to that month's last
		// day, the 28th.
		assertEquals("20260228", StringUtils.queryTimeData("20260330").get("STRDT"));
	}

	/** 打开页面时的下拉刷新已发出请求、后台替身尚未应答时切换到另一页卡（另一页卡随之请求），再放行应答 */
	private void switchWhilePending(Activity page, int tabId) {
		// Both looper runs and the click happen inside the monitor; replies can only arrive after
		// the block exits and later awaits run the looper.
		synchronized (server) {
			ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
			click(page, tabId);
			ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		}
	}

	private void earningsPaged(int blockId, int listId, String earn) throws Exception {
		// Eleven orders of 1000 with the date shifted ten days, so each has earned for some days.
		MainActivity main = loginWithOrders(11, "1000", 10);
		click(main, blockId);
		Activity page = launchNext(main);
		PullToRefreshListView list = page.findViewById(listId);
		await(() -> list.getRefreshableView().getCount() == 10);
		pullUp(list);
		await(() -> list.getRefreshableView().getCount() == 11);
		assertTrue(texts(list).contains("月月盈60天"));
		assertTrue(texts(list).contains(earn));
	}

	/** 注册、绑卡，经后台替身买 n 笔“月月盈60天”，服务器日期后移 days 天，再登录打开主界面 */
	private MainActivity loginWithOrders(int n, String yuan, int days) throws Exception {
		// P0002 is the product whose name the lists are checked for.
		registerAndBuy("P0002", n, yuan);
		StubServer.shiftDays(days);
		return launch(MainActivity.class, login(PHONE));
	}

	/** 注册、绑卡，经后台替身买 n 笔产品 prdcd */
	private static void registerAndBuy(String prdcd, int n, String yuan) throws Exception {
		registerUser(PHONE);
		bindCard(PHONE, "6222020200112233445");
		buy(prdcd, n, yuan);
	}

	private static void buy(String prdcd, int n, String yuan) throws Exception {
		// Orders are placed on the first bound card's agreement number.
		List<?> cards = (List<?>) call(ApiEndpoints.boundCardsPath, "USRID", PHONE).get("REC");
		String agrno = (String) ((Map<?, ?>) cards.get(0)).get("AGRNO");
		for (int i = 0; i < n; i++) {
			// Appending "00" turns yuan into the hundredths that SUBAMT expects: "1000" becomes
			// "100000".
			Map<String, Object> order = call(ApiEndpoints.purchaseOrderPath, "USRID", PHONE, "PRDCD", prdcd, "CMCCTAFNO", "",
					"SUBAMT", yuan + "00", "AGRNO", agrno, "PAYPWD", MD5CryptImpl.cryptMd5(PHONE + PAY_PWD + 612));
			call(ApiEndpoints.purchaseConfirmPath, "USRID", PHONE, "SUBORDNO", (String) order.get("SUBORDNO"), "SMSCD",
					StubServer.lastCode(PHONE));
		}
	}

	private static ListView list(Activity page, int id) {
		return ((PullToRefreshListView) page.findViewById(id)).getRefreshableView();
	}

	/** 我的理财的一个页卡 */
	private static View tab(Activity products, int listId) {
		// The list's parent is the tab's container, which holds that tab's tip and sum views.
		return (View) products.findViewById(listId).getParent();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** 滚到列表底部后向上拖动 */
	private static void pullUp(PullToRefreshListView list) {
		ListView inner = list.getRefreshableView();
		// Selecting the last item scrolls to the bottom, so the drag counts as loading more;
		// idling lets the scroll lay out first.
		inner.setSelection(inner.getCount() - 1);
		ShadowLooper.idleMainLooper();
		long t = SystemClock.uptimeMillis();
		// The touch starts at mid-width, 10 px above the list's bottom edge.
		float x = list.getWidth() / 2f, y = list.getHeight() - 10;
		// The finger moves up 30 px, then 400 px in total, and lifts there; events are 20 ms apart
		// from a single down time.
		float[] ys = { y, y - 30, y - 400, y - 400 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++) {
			MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], x, ys[i], 0);
			list.dispatchTouchEvent(e);
			e.recycle();
		}
	}
}
