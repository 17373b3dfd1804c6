package com.zalvonix.jobs;

import android.app.Activity;
import android.os.Bundle;

import com.zalvonix.AppTestBase;
import com.zalvonix.R;
import com.zalvonix.common.activity.ForgetPasswordActivity;
import com.zalvonix.common.activity.LoginActivity;
import com.zalvonix.common.http.MD5CryptImpl;
import com.zalvonix.constant.ApiEndpoints;
import com.zalvonix.module.discovery.DeleteBankCard;
import com.zalvonix.module.main.MainActivity;
import com.zalvonix.stub.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 找回密码：登录页“忘记密码”重置登录密码，支付密码页“忘记支付密码”重置支付密码 */
public class ForgetPasswordTest extends AppTestBase {

	/** 在找回密码页上发验证码并提交新密码，返回重置后的提示 */
	private static String reset(Activity page, String pwd) {
		// The SMS code is sent asynchronously, so the code is read only after the stub has
		// recorded it. Waiting for the page to finish makes the returned toast the reset result.
		type(page, R.id.et_phone, PHONE);
		click(page, R.id.btn_send);
		await(() -> StubServer.lastCode(PHONE) != null);
		type(page, R.id.et_code, StubServer.lastCode(PHONE));
		type(page, R.id.et_new_password, pwd);
		type(page, R.id.et_sure_password, pwd);
		click(page, R.id.btn_reset);
		await(page::isFinishing);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void resetLoginAndPayPasswords() throws Exception {
		registerUser(PHONE);
		LoginActivity login = launch(LoginActivity.class, null);
		click(login, R.id.tv_forget_password);
		Activity page = launchNext(login);
		assertTrue(texts(page).contains("找回登录密码"));
		assertEquals("登录密码重置成功", reset(page, "newpass88"));
		// 新登录密码可以登录
		type(login, R.id.et_login_phone, PHONE);
		type(login, R.id.et_login_password, "newpass88");
		click(login, R.id.btn_login);
		assertEquals(MainActivity.class.getName(), awaitNextStarted(login).getComponent().getClassName());

		// 删除银行卡的支付密码页：忘记支付密码
		Bundle card = new Bundle();
		card.putString("MBLNO", PHONE);
		DeleteBankCard delete = launch(DeleteBankCard.class, card);
		click(delete, R.id.tv_xieyi_btn);
		page = launchNext(delete);
		assertTrue(texts(page).contains("找回支付密码"));
		// This user has no bound card, so once the new pay password is accepted the delete can
		// only fail on the unknown agreement A0.
		assertEquals("支付密码重置成功", reset(page, "654321"));
		// 后台认新支付密码：删卡只因卡不存在而失败（旧密码则是“支付密码错误”）
		assertEquals("银行卡不存在", call(ApiEndpoints.deleteBankCardPath, "USRID", PHONE, "AGRNO", "A0",
				"PAYPSW", MD5CryptImpl.cryptMd5(PHONE + "654321" + 612)).get("RSPMSG"));
	}

	@Test
	public void inputRulesAndWrongCode() throws Exception {
		registerUser(PHONE);
		Bundle extras = new Bundle();
		extras.putInt("PWD_TYPE", 3);
		ForgetPasswordActivity pay = launch(ForgetPasswordActivity.class, extras);
		// These cases are all refused on the device by a toast, so each is asserted without
		// waiting. The 10-digit number fails the length check. The 11-digit 128 number fails the
		// number check.
		String[][] cases = { // 手机号, 验证码, 新密码, 确认密码, 提示
				{ "1380013800", "1", "123456", "123456", "请输入11位的手机号码" },
				{ "12800138000", "1", "123456", "123456", "请输入正确的手机号码" },
				{ PHONE, "", "123456", "123456", "请输入验证码" },
				{ PHONE, "1", "12345a", "12345a", "请输入6位数字支付密码" },
				{ PHONE, "1", "123456", "123457", "两次支付密码不一致,请重新输入" } };
		for (String[] c : cases) {
			type(pay, R.id.et_phone, c[0]);
			type(pay, R.id.et_code, c[1]);
			type(pay, R.id.et_new_password, c[2]);
			type(pay, R.id.et_sure_password, c[3]);
			click(pay, R.id.btn_reset);
			assertEquals(c[4], ShadowToast.getTextOfLatestToast());
		}
		// Without PWD_TYPE the page checks login passwords: "abc1234" has 7 characters, below 8.
		// "abcd_1234" has 9 characters but fails the character rule. The confirmation is still
		// empty, so the new password is checked before the two are compared.
		ForgetPasswordActivity page = launch(ForgetPasswordActivity.class, null);
		type(page, R.id.et_phone, PHONE);
		type(page, R.id.et_code, "000000");
		for (String[] c : new String[][] { { "abc1234", "请输入密码长度为8-16的密码" },
				{ "abcd_1234", "请输入密码为" + page.getString(R.string.psw_tip) + "的密码" } }) {
			type(page, R.id.et_new_password, c[0]);
			click(page, R.id.btn_reset);
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
		}
		// 验证码错误：显示服务器的应答
		type(page, R.id.et_new_password, "newpass88");
		type(page, R.id.et_sure_password, "newpass88");
		click(page, R.id.btn_reset);
		// The code is checked by the server, so its answer arrives asynchronously.
		await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
	}
}
