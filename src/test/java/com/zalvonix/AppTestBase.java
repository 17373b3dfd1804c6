package com.zalvonix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvonix.common.activity.LoginActivity;
import com.zalvonix.common.http.MD5CryptImpl;
import com.zalvonix.common.utils.HttpUtils;
import com.zalvonix.constant.ApiEndpoints;
import com.zalvonix.constant.AppConfig;
import com.zalvonix.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 测试共用：每个测试在地址设置的端口上启动一个新的后台替身，并提供驱动界面的小工具。 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static final String PHONE = "13800138000";
	protected static final String LOGIN_PWD = "abcd1234";
	protected static final String PAY_PWD = "123456";

	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		StubServer.setToday(null);
		server = StubServer.start(URI.create(AppConfig.serverAddress).getPort());
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	/** 让主线程处理消息，直到条件成立（后台线程的应答经 Handler 回到主线程），最多约 10 秒 */
	public static void await(BooleanSupplier condition) {
		for (int i = 0; i < 200; i++) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	public static <T extends Activity> T launch(Class<T> cls, Bundle extras) {
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** 启动 activity 已经发出的下一个 Intent 所指的界面 */
	public static Activity launchNext(Activity from) {
		Intent next = awaitNextStarted(from);
		try {
			return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	public static Intent awaitNextStarted(Activity from) {
		Intent[] next = new Intent[1];
		await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	/** 界面上可见的全部文字 */
	public static String texts(Activity activity) {
		StringBuilder texts = new StringBuilder();
		collect(activity.getWindow().getDecorView(), texts);
		return texts.toString();
	}

	public static String texts(View view) {
		StringBuilder texts = new StringBuilder();
		collect(view, texts);
		return texts.toString();
	}

	private static void collect(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append("\n   ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** 直接向后台替身发一次请求（准备数据用） */
	protected static Map<String, Object> call(String path, String... keyValues) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2) {
			params.put(keyValues[i], keyValues[i + 1]);
		}
		return HttpUtils.invokeHTTP(path, params);
	}

	/** 在后台替身上注册一个用户（登录密码 LOGIN_PWD，支付密码 PAY_PWD） */
	protected static void registerUser(String phone) throws Exception {
		call(ApiEndpoints.sendSmsCodePath, "MBLNO", phone, "USETYP", "1");
		call(ApiEndpoints.registerPath, "NODEID", "", "USRID", phone,
				"LOGPWD", MD5CryptImpl.cryptMd5(phone + LOGIN_PWD + 612),
				"PAYPWD", MD5CryptImpl.cryptMd5(phone + PAY_PWD + 612), "MSGPSW", StubServer.lastCode(phone));
	}

	/** 为用户绑定一张银行卡（两步，验证码取自短信替身） */
	protected static void bindCard(String phone, String cardNo) throws Exception {
		Map<String, Object> step1 = call(ApiEndpoints.bindCardSmsPath, "USRID", phone, "USRNO", "", "CRDNO", cardNo,
				"BNKPHONE", phone, "CRDTYP", "0", "CAPCRDNM", "张三", "IDTYP", "00", "IDNO", "110101199001011234");
		call(ApiEndpoints.bindCardConfirmPath, "CRDNO", cardNo, "USRID", phone, "SMSCD", StubServer.lastCode(phone),
				"JRNNO", (String) step1.get("JRNNO"), "PAYPSW", MD5CryptImpl.cryptMd5(phone + PAY_PWD + 612));
	}

	/** 通过登录界面登录，返回登录后打开 MainActivity 所带的 paras */
	protected static Bundle login(String phone) {
		LoginActivity login = launch(LoginActivity.class, null);
		type(login, R.id.et_login_phone, phone);
		type(login, R.id.et_login_password, LOGIN_PWD);
		click(login, R.id.btn_login);
		return awaitNextStarted(login).getExtras();
	}

	/** 在手势密码九宫格（R.id.gesturespassword）上依次划过这些格子（0-8，按行），抬起后让主线程处理 1 秒 */
	public static void drawGesture(Activity activity, int... cells) {
		View v = activity.findViewById(R.id.gesturespassword);
		float cell = Math.min(v.getWidth(), v.getHeight()) / 3f, left = (v.getWidth() - cell * 3) / 2, top = (v.getHeight() - cell * 3) / 2;
		for (int i = 0; i <= cells.length; i++) {
			int c = cells[Math.min(i, cells.length - 1)];
			int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i < cells.length ? android.view.MotionEvent.ACTION_MOVE : android.view.MotionEvent.ACTION_UP;
			v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, left + cell * (c % 3 + 0.5f), top + cell * (c / 3 + 0.5f), 0));
		}
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}
}
