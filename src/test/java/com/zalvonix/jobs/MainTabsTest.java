/*
 * Logs a registered user into MainActivity, clicks each bottom tab and checks which fragment fills
 * fragment_container, then presses back twice to exit. The wealth tab shows first after login. The
 * masked phone on the mine tab confirms that the user info reply arrived.
 */
package com.zalvonix.jobs;

import android.os.Process;

import com.zalvonix.AppTestBase;
import com.zalvonix.R;
import com.zalvonix.module.fragments.DiscoveryFragment;
import com.zalvonix.module.fragments.HomeFragment;
import com.zalvonix.module.fragments.MineFragment;
import com.zalvonix.module.fragments.WealthFragment;
import com.zalvonix.module.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainTabsTest extends AppTestBase {

	@Test
	public void tabsSwitchTheShownFragmentAndBackTwiceExits() throws Exception {
		registerUser(PHONE);
		MainActivity main = launch(MainActivity.class, login(PHONE));
		// 登录后首先显示理财页
		await(() -> shown(main) instanceof WealthFragment && texts(main).contains("持有资产"));

		click(main, R.id.ly_home);
		assertTrue(shown(main) instanceof HomeFragment);
		click(main, R.id.ly_discovery);
		assertTrue(shown(main) instanceof DiscoveryFragment);
		click(main, R.id.ly_mine);
		assertTrue(shown(main) instanceof MineFragment);
		// The phone appears masked, with its middle four digits shown as asterisks.
		await(() -> texts(main).contains("138****8000"));
		click(main, R.id.ly_wealth);
		assertTrue(shown(main) instanceof WealthFragment);
		// 用户信息的应答排在启动时的版本检查之后：替身答复已是最新，不弹更新页
		await(() -> !main.progressDialog.isShowing());
		// The version check must not have started any activity.
		assertNull(shadowOf(main).getNextStartedActivity());

		// 按一次返回只提示，两秒内再按一次退出
		main.onBackPressed();
		// The first back press only shows a toast and leaves the activity open.
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
		// The second press both finishes the activity and kills the app's own process, which
		// ShadowProcess records.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	private static Object shown(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}
}
