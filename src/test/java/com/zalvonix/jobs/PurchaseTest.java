/*
 * Follows a purchase from the home tab through product detail, amount entry, a six-digit pay
 * password, the SMS code and the result page. It then hands each finished page's result back to
 * its opener until MainActivity shows the wealth tab with the new holding and updated home totals.
 * A second test launches the amount page directly with the first home product's fields and checks
 * the validation toast for each amount.
 */
package com.zalvonix.jobs;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalvonix.AppTestBase;
import com.zalvonix.R;
import com.zalvonix.constant.ApiEndpoints;
import com.zalvonix.module.fragments.WealthFragment;
import com.zalvonix.module.main.MainActivity;
import com.zalvonix.module.purchase.PurchaseInputMoneyActivity;
import com.zalvonix.stub.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PurchaseTest extends AppTestBase {

	private static final String CARD = "6222021234567890123";

	@Test
	public void buyFromHomeThenWealthShowsTheHolding() throws Exception {
		registerUser(PHONE);
		bindCard(PHONE, CARD);
		MainActivity main = launch(MainActivity.class, login(PHONE));
		click(main, R.id.ly_home);
		// Waits for the recommended products before clicking the first one.
		await(() -> main.findViewById(R.id.btn_pro1).getVisibility() == View.VISIBLE);
		click(main, R.id.btn_pro1);

		// 产品详情 → 输入金额（已绑银行卡）
		Activity info = launchNext(main);
		assertTrue(texts(info).contains("新手专享稳盈30天"));
		((CheckBox) info.findViewById(R.id.imageView2)).setChecked(true);
		click(info, R.id.btn_reservation_purchase);
		Activity money = launchNext(info);
		// The bound card's bank name appearing shows that the card query has returned.
		await(() -> texts(money).contains("工商银行"));
		type(money, R.id.edt_sale_money, "2000");
		((CheckBox) money.findViewById(R.id.imageView2)).setChecked(true);
		click(money, R.id.btn_reservation_purchase);

		// 支付密码输满六位自动提交 → 下单并发短信 → 验证并支付
		Activity payPwd = launchNext(money);
		((TextView) ((ViewGroup) payPwd.findViewById(R.id.gpv_length)).getChildAt(0)).setText(PAY_PWD);
		// Text was only set on the first child of gpv_length, yet the SMS page must already have
		// been started, with no button press.
		Activity code = launchNext(payPwd);
		click(code, R.id.send);
		await(() -> "短信已发送".equals(ShadowToast.getTextOfLatestToast()));
		type(code, R.id.register_tel, StubServer.lastCode(PHONE));
		click(code, R.id.btn_reservation_purchase);
		Activity result = launchNext(code);
		// Both the success text and the amount formatted with a thousands separator must appear.
		assertTrue(texts(result).contains("购买成功") && texts(result).contains("2,000.00元"));

		// 完成：结果码 12 一路交回 MainActivity，切到理财页并刷新
		click(result, R.id.btn_reservation_purchase);
		// Each returnTo hands back one level, innermost first; skipping a level would leave its
		// parent without a result to pass on.
		returnTo(code, result);
		returnTo(payPwd, code);
		returnTo(money, payPwd);
		returnTo(info, money);
		returnTo(main, info);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof WealthFragment);
		await(() -> "2,000.00".equals(((TextView) main.findViewById(R.id.txt_holding_amt)).getText().toString()));

		// 首页的平台累计与产品参与人数随之变化
		click(main, R.id.ly_home);
		await(() -> "2,000.00".equals(((TextView) main.findViewById(R.id.txt_sum_amt)).getText().toString()));
		// One buyer so far, so both the platform count and the first product's participant count
		// read 1.
		assertEquals("1", ((TextView) main.findViewById(R.id.txt_sum_num)).getText().toString());
		assertEquals("参与人数：1", ((TextView) main.findViewById(R.id.txt_line1_num)).getText().toString());
	}

	@Test
	public void amountRules() throws Exception {
		registerUser(PHONE);
		bindCard(PHONE, CARD);
		// 首页推荐的第一个产品：起投 1000，递增 100，限购 50000
		Bundle paras = new Bundle();
		// Copies every field of the first home product into the extras as strings, so the page
		// gets the same limits the home tab would pass; the cast assumes every value is a String.
		for (Map.Entry<?, ?> e : ((List<Map<?, ?>>) call(ApiEndpoints.homeProductsPath).get("REC")).get(0).entrySet()) {
			paras.putString((String) e.getKey(), (String) e.getValue());
		}
		paras.putString("MBLNO", PHONE);
		PurchaseInputMoneyActivity money = launch(PurchaseInputMoneyActivity.class, paras);
		await(() -> texts(money).contains("工商银行"));
		((CheckBox) money.findViewById(R.id.imageView2)).setChecked(true);

		// Checked against a start of 1000, a step of 100 and a limit of 50000: empty input, 2050
		// (not a multiple of 100), then 60000 (over the limit).
		assertEquals("购买金额不能为空", submit(money, ""));
		assertEquals("购买金额必须是100的倍数", submit(money, "2050"));
		assertEquals("对不起，该产品累计购买金额已超过购买限额", submit(money, "60000"));
		// 比起投金额少整数个递增金额（如0）也不放行
		assertEquals("购买金额不能低于起投金额1,000元", submit(money, "0"));
		// None of the refused amounts may start the next page.
		assertNull(shadowOf(money).getNextStartedActivity());
	}

	private static String submit(Activity money, String amount) {
		// The reset means each call returns only the toast from its own submit, or null if none
		// was shown.
		ShadowToast.reset();
		type(money, R.id.edt_sale_money, amount);
		click(money, R.id.btn_reservation_purchase);
		return ShadowToast.getTextOfLatestToast();
	}

	/** 子界面结束后，把它的结果交回打开它的界面 */
	private static void returnTo(Activity parent, Activity child) {
		// The child must have finished before its result is forwarded.
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		// Runs the parent's result handling, which is queued on the main looper.
		ShadowLooper.idleMainLooper();
	}
}
