package com.zalvonix.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalvonix.AppTestBase;
import com.zalvonix.R;
import com.zalvonix.constant.AppConfig;
import com.zalvonix.module.main.MainActivity;
import com.zalvonix.module.main.UpdateToastPage;
import com.zalvonix.module.mine.AboutMoreActivity;
import com.zalvonix.stub.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 关于更多：版本、意见反馈、链接；版本检查与更新 */
public class AboutTest extends AppTestBase {

	@Test
	public void aboutShowsVersionTakesFeedbackAndOpensLinks() throws Exception {
		registerUser(PHONE);
		MainActivity main = launch(MainActivity.class, login(PHONE));
		click(main, R.id.ly_mine);
		click(main, R.id.ly_about_more);
		Activity about = launchNext(main);
		assertTrue(texts(about).contains("当前版本:V1.0.0"));
		click(about, R.id.ly_advice_click);
		Dialog advice = ShadowDialog.getLatestDialog();
		((TextView) advice.findViewById(R.id.et_content)).setText("希望增加更多长期产品");
		advice.findViewById(R.id.btn_config).performClick();
		await(() -> !advice.isShowing());
		assertEquals("感谢您的建议,我们将不断努力改进", ShadowToast.getTextOfLatestToast());

		click(about, R.id.ly_encourage_us_click);
		assertEquals("http://points.example/topics/100000000000882.html", awaitNextStarted(about).getDataString());
		click(about, R.id.tv_weibo);
		assertEquals("http://weibo.example/u/1000000000", awaitNextStarted(about).getDataString());
	}

	@Test
	public void updateOffersTheDownloadPageWhenTheServerHasANewerVersion() throws Exception {
		AboutMoreActivity about = launch(AboutMoreActivity.class, null);
		click(about, R.id.ly_follow_us_click);
		assertTrue(texts(launchNext(about)).contains("当前已是最新版本"));

		StubServer.setVersion("1.1.0", "2", false);
		MainActivity main = launch(MainActivity.class, null);
		Activity update = launchNext(main);
		assertTrue(texts(update).contains("发现新版本") && texts(update).contains("以后再说"));
		click(update, R.id.btn_upDate);
		Activity download = launchNext(update);
		assertEquals(AppConfig.serverAddress + "download.html",
				shadowOf((WebView) download.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void aMandatoryUpdateHidesLaterAndItsDownloadPageNamesTheVersion() throws Exception {
		StubServer.setVersion("1.3.0", "4", true);
		Activity update = launchNext(launch(MainActivity.class, null));
		assertTrue(update instanceof UpdateToastPage);
		assertTrue(texts(update).contains("立即更新") && !texts(update).contains("以后再说"));
		click(update, R.id.btn_upDate);
		String url = shadowOf((WebView) launchNext(update).findViewById(R.id.webview)).getLastLoadedUrl();
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("最新版本：1.3.0"));
		}
	}
}
