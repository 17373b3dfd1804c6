/*
 * Checks where SplashActivity leads: to the guide on a fresh install, and to MainActivity with the
 * phone once a user has logged in. It also checks that the start button on the guide's last page
 * leads to MainActivity.
 */
package com.zalvonix.jobs;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.zalvonix.AppTestBase;
import com.zalvonix.R;
import com.zalvonix.common.activity.GuideActivity;
import com.zalvonix.common.activity.SplashActivity;
import com.zalvonix.module.main.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StartTest extends AppTestBase {

	/** 新安装：闪屏 → 引导页；登录过的用户（无手势密码）再次启动：闪屏 → 首页 */
	@Test
	public void splashOpensGuideThenMain() throws Exception {
		assertEquals(GuideActivity.class.getName(), awaitNextStarted(launch(SplashActivity.class, null)).getComponent().getClassName());
		registerUser(PHONE);
		// The extras returned by login are not used; the second splash start must find the
		// logged-in user on its own.
		login(PHONE);
		android.content.Intent next = awaitNextStarted(launch(SplashActivity.class, null));
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(PHONE, next.getStringExtra("MBLNO"));
	}

	/** 引导页翻到最后一页出现“立即体验”，点击进入首页 */
	@Test
	public void guideLastPageStartsTheApp() {
		GuideActivity guide = (GuideActivity) launchNext(launch(SplashActivity.class, null));
		View start = guide.findViewById(R.id.tv_start);
		// The start button stays hidden on the first guide page.
		assertEquals(View.GONE, start.getVisibility());
		((ViewPager) guide.findViewById(R.id.vp_guide)).setCurrentItem(4);
		// Index 4 is the last guide page, where the button appears.
		assertEquals(View.VISIBLE, start.getVisibility());
		click(guide, R.id.tv_start);
		assertEquals(MainActivity.class.getName(), awaitNextStarted(guide).getComponent().getClassName());
	}
}
