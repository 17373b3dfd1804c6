/*
 * Covers the mine tab. In the first test a tourist sees only the login entry and logs in; each
 * entry row must then start its expected activity before the user logs out. The second test runs
 * real-name authentication and checks that the mine tab refreshes to the authenticated state. The
 * third stops the server before submitting authentication to exercise the network error path.
 */
package com.zalvonix.jobs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.zalvonix.AppTestBase;
import com.zalvonix.R;
import com.zalvonix.common.activity.GesturesPasswordActivity;
import com.zalvonix.common.activity.LoginActivity;
import com.zalvonix.common.activity.QAndAActivity;
import com.zalvonix.common.activity.SplashActivity;
import com.zalvonix.db.AccountStore;
import com.zalvonix.module.discovery.AuthenticationPersonalInfoPage;
import com.zalvonix.module.introduction.PushMessageFond;
import com.zalvonix.module.main.MainActivity;
import com.zalvonix.module.mine.AboutMoreActivity;
import com.zalvonix.module.mine.MineShareActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** “我的”页：用户信息、各入口、安全退出；实名认证 */
public class MineTest extends AppTestBase {

	@Test
	public void mineShowsTheUserOpensItsPagesAndLogsOut() throws Exception {
		registerUser(PHONE);
		// 游客：只有登录入口
		MainActivity tourist = launch(MainActivity.class, null);
		click(tourist, R.id.ly_mine);
		// A tourist sees no logout text.
		assertFalse(texts(tourist).contains("安全退出"));
		click(tourist, R.id.txt_login);
		Activity login = launchNext(tourist);
		type(login, R.id.et_login_phone, PHONE);
		type(login, R.id.et_login_password, LOGIN_PWD);
		click(login, R.id.btn_login);
		// The extras of the intent that login started are used to launch a logged-in MainActivity
		// directly.
		MainActivity main = launch(MainActivity.class, awaitNextStarted(login).getExtras());
		click(main, R.id.ly_mine);
		await(() -> texts(main).contains("138****8000"));
		assertTrue(texts(main).contains("未认证"));

		// Each row pairs an entry's view id with the activity class its click must start; the rows
		// are clicked in order on the same MainActivity.
		Object[][] entries = { { R.id.ly_about_more, AboutMoreActivity.class }, { R.id.ly_share, MineShareActivity.class },
				{ R.id.ly_help, QAndAActivity.class }, { R.id.ly_message, PushMessageFond.class },
				{ R.id.ly_gesture_password, GesturesPasswordActivity.class } };
		Activity next = null;
		for (Object[] e : entries) {
			click(main, (Integer) e[0]);
			next = launchNext(main);
			assertEquals(e[1], next.getClass());
		}
		// After the loop, next holds the last row's activity, the gesture password page, which
		// must have been opened in mode 2.
		assertEquals(2, next.getIntent().getIntExtra("GesturesPasswordMode", 0));

		// 安全退出：回到登录页，下次启动不进手势密码（已设手势密码）
		AccountStore.saveAccount(main, PHONE, "0,1,2");
		click(main, R.id.btn_logout);
		assertEquals(LoginActivity.class.getName(), awaitNextStarted(main).getComponent().getClassName());
		assertTrue(main.isFinishing());
		// Logout leaves CompleteExit set to true in the userConfig preferences.
		assertTrue(main.getSharedPreferences("userConfig", Context.MODE_PRIVATE).getBoolean("CompleteExit", false));
		SplashActivity splash = launch(SplashActivity.class, null);
		// With CompleteExit set, the splash goes to MainActivity even though a gesture is saved.
		assertEquals(MainActivity.class.getName(), awaitNextStarted(splash).getComponent().getClassName());
	}

	@Test
	public void realNameAuthenticationFromMine() throws Exception {
		registerUser(PHONE);
		MainActivity main = launch(MainActivity.class, login(PHONE));
		click(main, R.id.ly_mine);
		await(() -> texts(main).contains("未认证"));
		click(main, R.id.ly_authentication);
		Activity tip = launchNext(main);
		click(tip, R.id.btn_authentication);
		Activity info = launchNext(tip);
		type(info, R.id.edt_authentication_name, "张三");
		type(info, R.id.edt_authentication_id, "11010119900101123X");
		click(info, R.id.btn_authentication_next);
		// The result comes back as an alert dialog once the server answers, so the test waits for
		// it.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("认证成功!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// 回到“我的”页，重新查询的用户信息显示已认证
		click(main, R.id.ly_home);
		click(main, R.id.ly_mine);
		await(() -> texts(main).contains("已认证"));
		// The name shows masked, with its first character replaced by an asterisk.
		assertTrue(texts(main).contains("*三"));
	}

	/** 实名认证时服务器不通：提示网络连接失败，加载框关闭 */
	@Test
	public void authenticationWithTheServerDownShowsTheNetworkMessage() {
		Bundle user = new Bundle();
		user.putString("MBLNO", PHONE);
		AuthenticationPersonalInfoPage info = launch(AuthenticationPersonalInfoPage.class, user);
		// The page is launched first, so only the submit request meets a stopped server.
		server.stop();
		server = null;
		type(info, R.id.edt_authentication_name, "张三");
		type(info, R.id.edt_authentication_id, "11010119900101123X");
		click(info, R.id.btn_authentication_next);
		await(() -> info.getString(R.string.network_not_work).equals(ShadowToast.getTextOfLatestToast()));
		// Besides the toast, the loading dialog must be dismissed on failure.
		assertFalse(info.progressDialog.isShowing());
	}
}
