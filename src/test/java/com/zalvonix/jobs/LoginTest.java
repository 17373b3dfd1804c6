/*
 * Exercises LoginActivity in two tests. The first buys a product through direct API calls, logs in
 * with remember-me, and checks the holding figure and the prefilled phone on a later login page.
 * The second feeds invalid phone and password pairs and reads each refusal toast.
 */
package com.zalvonix.jobs;

import android.widget.CheckBox;
import android.widget.TextView;

import com.zalvonix.AppTestBase;
import com.zalvonix.R;
import com.zalvonix.common.activity.LoginActivity;
import com.zalvonix.common.http.MD5CryptImpl;
import com.zalvonix.constant.ApiEndpoints;
import com.zalvonix.stub.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

	/** 登录（记住我）→ 首页理财页显示该用户的持有资产；再开登录页时手机号已填好 */
	@Test
	public void loginShowsTheUsersFiguresAndRemembersThePhone() throws Exception {
		registerUser(PHONE);
		bindCard(PHONE, "6222020200112233445");
		// The first bound card's AGRNO is needed to place the order.
		Map<?, ?> card = (Map<?, ?>) ((List<?>) call(ApiEndpoints.boundCardsPath, "USRID", PHONE).get("REC")).get(0);
		// SUBAMT is in hundredths, so 200000 is the 2,000.00 the holding field must later show.
		// The pay password is sent as an MD5 of the phone, the pay password and a fixed suffix,
		// the same form WealthTest.buy uses.
		Map<String, Object> order = call(ApiEndpoints.purchaseOrderPath, "USRID", PHONE, "PRDCD", "P0001", "SUBAMT", "200000",
				"AGRNO", (String) card.get("AGRNO"), "PAYPWD", MD5CryptImpl.cryptMd5(PHONE + PAY_PWD + 612));
		// Confirming with the last SMS code the server issued for the phone completes the purchase
		// before the UI is opened.
		call(ApiEndpoints.purchaseConfirmPath, "USRID", PHONE, "SUBORDNO", (String) order.get("SUBORDNO"), "SMSCD", StubServer.lastCode(PHONE));

		LoginActivity login = launch(LoginActivity.class, null);
		type(login, R.id.et_login_phone, PHONE);
		type(login, R.id.et_login_password, LOGIN_PWD);
		((CheckBox) login.findViewById(R.id.cb_rememb)).setChecked(true);
		click(login, R.id.btn_login);
		TextView holding = (TextView) launchNext(login).findViewById(R.id.txt_holding_amt);
		await(() -> "2,000.00".equals(holding.getText().toString()));
		// A new LoginActivity opened afterwards must already have the phone filled in, because
		// cb_rememb was checked.
		assertEquals(PHONE, ((TextView) launch(LoginActivity.class, null).findViewById(R.id.et_login_phone)).getText().toString());
	}

	/** 手机号、密码的输入检查；密码错误时显示服务器的提示 */
	@Test
	public void badInputAndWrongPasswordAreRefused() throws Exception {
		registerUser(PHONE);
		LoginActivity login = launch(LoginActivity.class, null);
		// Each row is phone, password and expected toast: a 10-digit phone, an 11-digit phone that
		// fails the format check, a 7-character password, and a well-formed but wrong password
		// whose message comes from the server.
		String[][] cases = { { "1380013800", LOGIN_PWD, "请输入11位的手机号码" }, { "12800138000", LOGIN_PWD, "请输入正确的手机号码" },
				{ PHONE, "abc1234", "请输入密码长度为8-16的密码" }, { PHONE, "abcd12345", "密码错误" } };
		for (String[] c : cases) {
			type(login, R.id.et_login_phone, c[0]);
			type(login, R.id.et_login_password, c[1]);
			click(login, R.id.btn_login);
			// await covers the last case, whose toast appears only after the server replies.
			await(() -> c[2].equals(ShadowToast.getTextOfLatestToast()));
		}
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
