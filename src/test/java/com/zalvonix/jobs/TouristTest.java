/*
 * Enters the app as a tourist from the login page and checks both gates that send a tourist back
 * to login. Buying a recommended product opens a registration prompt, and the wealth tab shows a
 * login alert whose positive button opens LoginActivity.
 */
package com.zalvonix.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.zalvonix.AppTestBase;
import com.zalvonix.R;
import com.zalvonix.common.activity.LoginActivity;
import com.zalvonix.module.dialog.ToursRegiestToastDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class TouristTest extends AppTestBase {

	/** 游客：首页推荐产品 → 购买 → 注册提示（去登录）；理财页 → “请先登录”对话框 → 登录页 */
	@Test
	public void touristIsAskedToLogIn() {
		LoginActivity login = launch(LoginActivity.class, null);
		click(login, R.id.tv_tourist_login);
		Activity main = launchNext(login);
		// Waits for the recommended list before clicking the first product.
		await(() -> main.findViewById(R.id.btn_pro1).getVisibility() == View.VISIBLE);
		click(main, R.id.btn_pro1);
		Activity info = launchNext(main);
		click(info, R.id.btn_reservation_purchase);
		Activity prompt = launchNext(info);
		// The tourist purchase prompt is an activity, so it is reached with launchNext.
		assertEquals(ToursRegiestToastDialog.class, prompt.getClass());
		click(prompt, R.id.sure);
		assertEquals(LoginActivity.class.getName(), awaitNextStarted(prompt).getComponent().getClassName());

		click(main, R.id.ly_wealth);
		// The alert is read right after the click without await, so it must be shown
		// synchronously.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您还没有登录,请先登录", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(LoginActivity.class.getName(), awaitNextStarted(main).getComponent().getClassName());
	}
}
