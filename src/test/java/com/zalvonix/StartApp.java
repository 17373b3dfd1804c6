package com.zalvonix;

import android.app.Activity;
import android.content.Intent;

import com.zalvonix.common.activity.SplashActivity;
import com.zalvonix.constant.AppConfig;
import com.zalvonix.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.URI;

import static org.robolectric.Shadows.shadowOf;

/**
 * 启动命令（不在默认测试里）：先在地址设置的端口上启动后台替身，再像桌面图标那样启动 SplashActivity，
 * 让闪屏动画和之后自己跳转的界面运行，打印到达的每个界面的名字和可见文字，停在第一个等待用户的界面。
 * mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		StubServer server = StubServer.start(URI.create(AppConfig.serverAddress).getPort());
		try {
			Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setClass(org.robolectric.RuntimeEnvironment.getApplication(), SplashActivity.class);
			Activity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
			while (activity != null) {
				print(activity);
				Intent next = null;
				for (int i = 0; i < 50 && next == null; i++) {
					ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
					Thread.sleep(20);
					next = shadowOf(activity).getNextStartedActivity();
				}
				activity = next == null ? null : (Activity) Robolectric.buildActivity(
						Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			}
		} finally {
			server.stop();
		}
	}

	private static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getName() + AppTestBase.texts(activity));
	}
}
