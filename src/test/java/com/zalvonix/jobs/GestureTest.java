package com.zalvonix.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zalvonix.AppTestBase;
import com.zalvonix.R;
import com.zalvonix.common.activity.GesturesPasswordActivity;
import com.zalvonix.common.activity.LoginActivity;
import com.zalvonix.common.activity.SplashActivity;
import com.zalvonix.common.utils.KeyBroadCastReceiver;
import com.zalvonix.db.AccountStore;
import com.zalvonix.module.main.MainActivity;
import com.zalvonix.module.mine.AboutMoreActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class GestureTest extends AppTestBase {

	/** 手势标志是进程内的单例：每个测试像新启动的进程一样从 false 开始 */
	@Before
	public void freshProcess() {
		KeyBroadCastReceiver.getInstance().setFlag(false);
	}

	/** 存有手势密码的用户再次启动：闪屏 → 手势锁 → 画对 → 首页 */
	@Test
	public void storedGestureUnlocksTheStart() throws Exception {
		Activity lock = lockedStart();
		// Points 0, 4 and 8 match the stored gesture "048".
		drawGesture(lock, 0, 4, 8);
		Intent main = awaitNextStarted(lock);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(PHONE, main.getStringExtra("MBLNO"));
	}

	/** 少于 3 个点不算；错 3 次锁定（画对也无效）；忘记手势 → 校验登录密码→ 重画两次 → 新手势保存并进入首页 */
	@Test
	public void lockoutAfterThreeMissesThenForgotRedraws() throws Exception {
		Activity lock = lockedStart();
		// A two-point draw is refused without counting as a miss: after two wrong draws one
		// attempt is left, so three misses lock.
		drawGesture(lock, 0, 4);
		assertEquals("至少连接3个点，请重新绘制", msg(lock));
		drawGesture(lock, 0, 1, 2);
		drawGesture(lock, 0, 1, 2);
		assertEquals("密码错误，还可输入1次", msg(lock));
		drawGesture(lock, 0, 1, 2);
		assertEquals("密码错误次数过多，手势密码已锁定", msg(lock));
		drawGesture(lock, 0, 4, 8);
		// Once locked, even the correct gesture starts nothing.
		assertNull(shadowOf(lock).getNextStartedActivity());

		click(lock, R.id.tv_forget_pwd);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.pay_password)).setText(LOGIN_PWD);
		dialog.findViewById(R.id.confirm).performClick();
		await(() -> "请重新绘制密码".equals(msg(lock)));
		// The new gesture has to be drawn twice the same way. It is stored as the digits joined
		// with no separator, "246".
		drawGesture(lock, 2, 4, 6);
		drawGesture(lock, 2, 4, 6);
		assertEquals(MainActivity.class.getName(), awaitNextStarted(lock).getComponent().getClassName());
		assertEquals("246", AccountStore.loadCredentials(lock, PHONE).get("PWD" + PHONE));
	}

	/** “其他账号登录”：清除手势密码，打开登录页 */
	@Test
	public void otherAccountOpensLogin() throws Exception {
		Activity lock = lockedStart();
		click(lock, R.id.tv_other_login);
		assertEquals(LoginActivity.class.getName(), awaitNextStarted(lock).getComponent().getClassName());
		// Switching account removes the stored account, so the next start does not lock.
		assertFalse(AccountStore.hasAccount(lock, PHONE));
	}

	/** 按 Home 键后回到应用（MainActivity、BaseActivity 的界面）时打开手势锁；不按则不打开 */
	@Test
	public void homeKeyLocksTheNextResume() throws Exception {
		registerUser(PHONE);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtras(login(PHONE));
		AccountStore.saveAccount(RuntimeEnvironment.getApplication(), PHONE, "048");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
		ActivityController<AboutMoreActivity> about = Robolectric.buildActivity(AboutMoreActivity.class).setup();
		for (ActivityController<? extends Activity> c : java.util.Arrays.asList(main, about)) {
			// A plain stop and restart must not lock. Only the home-key broadcast below does.
			c.pause().stop().restart().start().resume();
			assertNull(shadowOf(c.get()).getNextStartedActivity());
			c.pause().stop();
			RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
			// Idling delivers the broadcast to the receiver before the screen resumes.
			ShadowLooper.idleMainLooper();
			c.restart().start().resume();
			Intent next = shadowOf(c.get()).getNextStartedActivity();
			assertEquals(GesturesPasswordActivity.class.getName(), next.getComponent().getClassName());
			assertEquals(1, next.getIntExtra("GesturesPasswordMode", 0));
			KeyBroadCastReceiver.getInstance().setFlag(false); // 手势锁未画，下一个界面重新开始
		}
	}

	/** 注册后首次设置时“跳过”：网络不通时提示，服务器恢复后点“刷新”重新查询用户信息并进入首页 */
	@Test
	public void skipRetriesOnRefreshOnceTheServerIsBack() throws Exception {
		// The page is launched without a login bundle, and the phone later passed to MainActivity
		// comes from this preference.
		RuntimeEnvironment.getApplication().getSharedPreferences("userConfig", Context.MODE_PRIVATE).edit()
				.putString("LoginId", PHONE).commit();
		Bundle firstSet = new Bundle();
		firstSet.putBoolean("isFristSet", true);
		Activity gesture = launch(GesturesPasswordActivity.class, firstSet);
		// Stopping the server before the skip makes the user query fail, which brings up the retry
		// alert.
		server.stop();
		click(gesture, R.id.tv_skip);
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		startServer();
		// The user is registered on the restarted server, so the refresh query finds it.
		registerUser(PHONE);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent main = awaitNextStarted(gesture);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(PHONE, main.getStringExtra("MBLNO"));
	}

	/** 登录过的用户存有手势密码 048，从闪屏启动到手势锁 */
	private Activity lockedStart() throws Exception {
		registerUser(PHONE);
		login(PHONE);
		AccountStore.saveAccount(RuntimeEnvironment.getApplication(), PHONE, "048");
		// The splash opens the lock only because a gesture is stored for the logged-in phone.
		Activity lock = launchNext(launch(SplashActivity.class, null));
		assertEquals(GesturesPasswordActivity.class, lock.getClass());
		return lock;
	}

	private static String msg(Activity lock) {
		return ((TextView) lock.findViewById(R.id.tv_msg)).getText().toString();
	}
}
