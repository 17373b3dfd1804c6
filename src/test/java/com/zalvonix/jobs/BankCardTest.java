package com.zalvonix.jobs;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvonix.AppTestBase;
import com.zalvonix.R;
import com.zalvonix.constant.ApiEndpoints;
import com.zalvonix.module.discovery.AddBankBoundCardPayPwd;
import com.zalvonix.module.discovery.AddBankCardTipsPage;
import com.zalvonix.module.discovery.BindBankCardInfoPage;
import com.zalvonix.module.main.MainActivity;
import com.zalvonix.stub.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 任务13：理财页“我的银行卡” → 绑卡（选银行、短信、支付密码）→ 列表 → 左滑删除 */
public class BankCardTest extends AppTestBase {

	/**
	 * The list later shows this number masked: 19 digits, the first 4 and last 4 kept and 11
	 * asterisks between, giving "6222***********3445".
	 */
	private static final String CARD = "6222020200112233445";

	@Test
	public void bindListAndDeleteACardFromTheWealthTab() throws Exception {
		registerUser(PHONE);
		MainActivity main = launch(MainActivity.class, login(PHONE));
		click(main, R.id.ly_bank_card);
		Activity tips = launchNext(main);
		assertTrue(tips instanceof AddBankCardTipsPage);

		// 添加银行卡：选择银行（4080200）
		click(tips, R.id.lly_add_debit_cards);
		Activity add = launchNext(tips);
		click(add, R.id.lLy_t_bind_card_bankname);
		Activity banks = launchNext(add);
		GridView grid = banks.findViewById(R.id.gv_bank_debit);
		await(() -> grid.getAdapter().getCount() > 0);
		grid.performItemClick(null, 0, 0);
		// Robolectric does not return the picker's result to the bind page by itself. Passing the
		// picker's result code and intent here makes the chosen bank show up.
		shadowOf(add).receiveResult(banks.getIntent(), shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
		assertEquals("工商银行", ((TextView) add.findViewById(R.id.t_bind_card_bankname)).getText().toString());

		// 持卡人信息 → 获取短信验证码（4080212）
		type(add, R.id.edt_hold_card_name, "张三");
		type(add, R.id.edt_hold_card_id, "110101199001011234");
		type(add, R.id.edt_card_no, CARD);
		type(add, R.id.edt_reserved_phone, PHONE);
		click(add, R.id.send);
		awaitToast("短信已发送");
		((CheckBox) add.findViewById(R.id.imageView2)).setChecked(true);

		// 验证码错误：支付密码页显示服务器的提示
		type(add, R.id.register_tel, "000000");
		// The wrong code only fails at the pay password step, so the server's message appears
		// there and not on the bind page.
		Activity pay = next(add, R.id.btn_bind_bandcard_next);
		payPassword(pay, PAY_PWD, R.id.btn_bound_reservation_purchase);
		awaitToast("验证码错误");
		// Closing the password page leaves the bind page open, so the next attempt can submit
		// again with the right code.
		click(pay, R.id.btn_close);

		// 正确的验证码；支付密码错误时同样显示服务器的提示，再输入正确的支付密码（4080213）
		type(add, R.id.register_tel, StubServer.lastCode(PHONE));
		pay = next(add, R.id.btn_bind_bandcard_next);
		payPassword(pay, "654321", R.id.btn_bound_reservation_purchase);
		awaitToast("支付密码错误");
		payPassword(pay, PAY_PWD, R.id.btn_bound_reservation_purchase);
		awaitToast("添加银行卡成功");
		// A successful bind finishes the tips, bind and password pages together, so the next tap
		// on the bank card entry opens a fresh tips page.
		assertTrue(pay.isFinishing() && add.isFinishing() && tips.isFinishing());

		// 再次打开：列表（4080250）中有新卡
		click(main, R.id.ly_bank_card);
		tips = launchNext(main);
		ListView cards = tips.findViewById(R.id.swip_bank_card_list);
		// The card list loads asynchronously; the single row only appears after the list request
		// answers.
		await(() -> cards.getChildCount() == 1);
		assertTrue(texts(cards).contains("工商银行"));
		assertTrue(texts(cards).contains("6222***********3445"));

		// 左滑显示删除，删除需支付密码（4080610）
		View row = cards.getChildAt(0);
		swipeLeft(cards, row);
		// A positive scrollX means the row slid left far enough to reveal its delete button.
		assertTrue(row.getScrollX() > 0);
		row.findViewById(R.id.txt_delete).performClick();
		Activity delete = launchNext(tips);
		click(delete, R.id.tv_xieyi_btn); // 忘记支付密码
		// The forgot link opens the reset page with PWD_TYPE 3, the value that makes
		// ForgetPasswordActivity apply the six-digit pay password rules.
		assertEquals(3, shadowOf(delete).getNextStartedActivity().getIntExtra("PWD_TYPE", 0));
		payPassword(delete, "654321", R.id.btn_del_bank_sure);
		awaitToast("支付密码错误");
		payPassword(delete, PAY_PWD, R.id.btn_del_bank_sure);
		awaitToast("删除银行卡成功");
		assertTrue(delete.isFinishing() && tips.isFinishing());

		// The server's card list must be empty too, not only the screen.
		assertTrue(((List<?>) call(ApiEndpoints.boundCardsPath, "USRID", PHONE).get("REC")).isEmpty());
	}

	/** 支付密码为空只提示、不留下加载框；绑卡信息页选择银行后回到本页并显示所选银行 */
	@Test
	public void emptyPayPasswordAndChoosingTheBankOnTheBindInfoPage() {
		AddBankBoundCardPayPwd pay = launch(AddBankBoundCardPayPwd.class, null);
		click(pay, R.id.btn_bound_reservation_purchase);
		assertEquals("支付密码不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(pay.progressDialog.isShowing());

		Activity info = launch(BindBankCardInfoPage.class, null);
		click(info, R.id.t_bind_card_bankname);
		Activity banks = launchNext(info);
		assertFalse(info.isFinishing());
		GridView grid = banks.findViewById(R.id.gv_bank_debit);
		await(() -> grid.getAdapter().getCount() > 0);
		grid.performItemClick(null, 0, 0);
		shadowOf(info).receiveResult(banks.getIntent(), shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
		assertEquals("工商银行", ((TextView) info.findViewById(R.id.t_bind_card_bankname)).getText().toString());
	}

	private static Activity next(Activity from, int buttonId) {
		click(from, buttonId);
		return launchNext(from);
	}

	/**
	 * The whole password goes into the first child of the gpv_length view, and then the given
	 * button submits it.
	 */
	private static void payPassword(Activity page, String pwd, int buttonId) {
		((TextView) ((ViewGroup) page.findViewById(R.id.gpv_length)).getChildAt(0)).setText(pwd);
		click(page, buttonId);
	}

	private static void awaitToast(String text) {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Starts 20 px from the right edge and moves 30 px, then 250 px left, with events 20 ms apart.
	 * On a 480 px wide list x runs 460, 430, 210, 210. Idling the looper lets the row's scroll
	 * finish before it is checked.
	 */
	private static void swipeLeft(View list, View row) {
		long t = SystemClock.uptimeMillis();
		float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() - 20;
		float[] xs = { x, x - 30, x - 250, x - 250 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < xs.length; i++) {
			// Each event comes from the shared pool and is recycled right after dispatch.
			MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], xs[i], y, 0);
			list.dispatchTouchEvent(e);
			e.recycle();
		}
		ShadowLooper.idleMainLooper();
	}
}
