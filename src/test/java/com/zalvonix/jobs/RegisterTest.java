/*
 * Exercises RegisterActivity's two pages (phone and login password, then pay password) and its SMS
 * code dialog. A full registration ends on gesture setup and then MainActivity with the phone as
 * MBLNO. Another test checks each validation toast and a wrong code, and a third checks back
 * navigation between pages. page1 and codeDialog fill the pages in order, so each later step
 * assumes the previous one passed.
 */
package com.zalvonix.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalvonix.AppTestBase;
import com.zalvonix.R;
import com.zalvonix.common.activity.GesturesPasswordActivity;
import com.zalvonix.common.activity.HbcAgreementActivity;
import com.zalvonix.common.activity.LoginActivity;
import com.zalvonix.common.activity.RegisterActivity;
import com.zalvonix.common.view.NoSlidingViewPager;
import com.zalvonix.module.main.MainActivity;
import com.zalvonix.stub.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends AppTestBase {

	/** 登录页 → 注册两页 → 短信验证码 → 注册成功 → 首次设置手势密码（画两次）→ 首页 */
	@Test
	public void registerSetsGestureAndOpensMain() throws Exception {
		LoginActivity login = launch(LoginActivity.class, null);
		click(login, R.id.tv_register);
		// The register link must start RegisterActivity.
		RegisterActivity reg = (RegisterActivity) launchNext(login);
		click(reg, R.id.product_message);
		// The agreement link opens HbcAgreementActivity, while reg remains the page being filled
		// in.
		assertEquals(HbcAgreementActivity.class.getName(), awaitNextStarted(reg).getComponent().getClassName());
		Dialog code = codeDialog(reg);
		// The correct code is the last one the server issued for the phone.
		enterCode(code, StubServer.lastCode(PHONE));
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog ok = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("注册成功!", shadowOf(ok).getMessage().toString());
		// Pressing the dialog's positive button starts gesture setup.
		ok.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Activity gesture = launchNext(reg);
		assertEquals(GesturesPasswordActivity.class, gesture.getClass());
		// The same four-point pattern must be drawn both times for setup to complete.
		drawGesture(gesture, 0, 1, 2, 5);
		drawGesture(gesture, 0, 1, 2, 5);
		Intent main = awaitNextStarted(gesture);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// MainActivity receives the new user's phone.
		assertEquals(PHONE, main.getStringExtra("MBLNO"));
	}

	/** 第一页、第二页的输入检查；验证码错误时显示服务器的提示 */
	@Test
	public void badInputAndWrongCodeAreRefused() throws Exception {
		RegisterActivity reg = launch(RegisterActivity.class, null);
		// Each row is phone, password, confirm password and the toast expected from the first
		// page: a short phone, an invalid 11-digit phone, a 7-character password, a password with
		// an underscore, and mismatched passwords.
		String[][] cases = { { "1380013800", LOGIN_PWD, LOGIN_PWD, "请输入11位的手机号码" },
				{ "12800138000", LOGIN_PWD, LOGIN_PWD, "请输入正确的手机号码" }, { PHONE, "abc1234", "abc1234", "请输入密码长度为8-16的密码" },
				{ PHONE, "abcd_1234", "abcd_1234", "请输入密码为8-16位字母或数字的密码" }, { PHONE, LOGIN_PWD, "abcd12345", "两次密码不一致,请重新输入" } };
		for (String[] c : cases) {
			page1(reg, c[0], c[1], c[2]);
			// First-page checks toast without a server call, so no await is used here.
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		((CheckBox) reg.findViewById(R.id.imageView2)).setChecked(false);
		// All fields are valid, so the unticked agreement box is the only thing left to refuse.
		page1(reg, PHONE, LOGIN_PWD, LOGIN_PWD);
		assertEquals("请同意协议", ShadowToast.getTextOfLatestToast());
		((CheckBox) reg.findViewById(R.id.imageView2)).setChecked(true);
		// This passes and leaves the pager on the pay password page for the checks below.
		page1(reg, PHONE, LOGIN_PWD, LOGIN_PWD);
		type(reg, R.id.et_playpwd, "12345");
		type(reg, R.id.et_sure_playpwd, "12345");
		click(reg, R.id.btn_register);
		// Five digits are refused for length before the two entries are compared.
		assertEquals("请输入6位数字支付密码", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.et_sure_playpwd, "654321");
		type(reg, R.id.et_playpwd, PAY_PWD);
		click(reg, R.id.btn_register);
		// With both entries six digits but different, the mismatch message follows.
		assertEquals("两次支付密码不一致,请重新输入", ShadowToast.getTextOfLatestToast());

		Dialog code = codeDialog(reg);
		// Picks a code that cannot equal the issued one: 111111 if the issued code is 000000,
		// otherwise 000000.
		enterCode(code, StubServer.lastCode(PHONE).equals("000000") ? "111111" : "000000");
		await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A rejected code must not show the success alert.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/** 第二页按返回键回到第一页，已填的内容还在 */
	@Test
	public void backOnThePayPasswordPageReturnsToTheFirstPage() {
		RegisterActivity reg = launch(RegisterActivity.class, null);
		page1(reg, PHONE, LOGIN_PWD, LOGIN_PWD);
		NoSlidingViewPager pager = reg.findViewById(R.id.root);
		// After a valid first page the pager is on item 1.
		assertEquals(1, pager.getCurrentItem());
		reg.onBackPressed();
		assertEquals(0, pager.getCurrentItem());
		// Back on the second page moves the pager instead of closing the activity.
		assertFalse(reg.isFinishing());
		assertEquals(PHONE, ((TextView) reg.findViewById(R.id.et_phone)).getText().toString());
	}

	private static void page1(RegisterActivity reg, String phone, String pwd, String sure) {
		type(reg, R.id.et_phone, phone);
		type(reg, R.id.et_login_password, pwd);
		type(reg, R.id.et_sure_password, sure);
		click(reg, R.id.btn_next);
	}

	/** 填好两页，点“注册”后等待验证码对话框 */
	private static Dialog codeDialog(RegisterActivity reg) {
		page1(reg, PHONE, LOGIN_PWD, LOGIN_PWD);
		type(reg, R.id.et_playpwd, PAY_PWD);
		type(reg, R.id.et_sure_playpwd, PAY_PWD);
		click(reg, R.id.btn_register);
		// Requiring the et_code view and the showing state skips any other latest dialog, such as
		// a loading one.
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.et_code) != null
				&& ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	private static void enterCode(Dialog code, String text) {
		((TextView) code.findViewById(R.id.et_code)).setText(text);
		// btn_sure submits the entered code.
		code.findViewById(R.id.btn_sure).performClick();
	}
}
