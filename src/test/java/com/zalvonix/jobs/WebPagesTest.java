/*
 * Tests that the app's web pages load from the server named by AppConfig.serverAddress, and that a
 * dead server gives the network message. Screens are started and driven through the AppTestBase
 * helpers (launch, click, launchNext, type, await, call). Each page check finds the WebView in the
 * window's view tree and reads the URL Robolectric recorded as last loaded. One test fakes an LTE
 * mobile connection and checks the WebView's cache mode. Another stops the shared server field
 * before sending an SMS request.
 */
package com.zalvonix.jobs;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zalvonix.AppTestBase;
import com.zalvonix.R;
import com.zalvonix.common.activity.ForgetPasswordActivity;
import com.zalvonix.common.activity.RegisterActivity;
import com.zalvonix.constant.ApiEndpoints;
import com.zalvonix.constant.AppConfig;
import com.zalvonix.module.discovery.AddBankCardPage;
import com.zalvonix.module.discovery.AddBankCardTipsPage;
import com.zalvonix.module.main.MainActivity;
import com.zalvonix.module.main.WebViewActivity;
import com.zalvonix.module.purchase.PurchaseInfoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 网页：协议、帮助、支付服务协议、银行限额、产品介绍、常见问题都从地址设置的服务器载入；服务器不通时的提示 */
public class WebPagesTest extends AppTestBase {

	/**
	 * Depth-first search that returns the view itself if it is a WebView, otherwise the first
	 * WebView found among its children in order. It returns null when the tree has none; a view
	 * that is not a ViewGroup skips the loop because the loop condition checks the type on every
	 * pass.
	 */
	private static WebView webView(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			WebView found = webView(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * The shadow only records the URL and fetches nothing, so a real HTTP request confirms the
	 * server actually answers it with 200. The URL is used as the assertion message so a failure
	 * shows which page it was.
	 */
	private static void assertServedPage(Activity page) throws Exception {
		String url = shadowOf(webView(page.getWindow().getDecorView())).getLastLoadedUrl();
		assertTrue(url, url.startsWith(AppConfig.serverAddress));
		assertEquals(url, 200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
	}

	@Test
	public void pagesLoadFromTheAddressSetting() throws Exception {
		Bundle user = new Bundle();
		user.putString("MBLNO", PHONE);
		Bundle product = new Bundle(user);
		// Takes the first record in the REC list of the home-products response and copies each
		// field into the bundle as a string, on top of the MBLNO already copied from user. A value
		// that is not a String would throw ClassCastException here.
		Map<String, Object> first = ((List<Map<String, Object>>) call(ApiEndpoints.homeProductsPath).get("REC")).get(0);
		for (Map.Entry<String, Object> e : first.entrySet()) {
			product.putString(e.getKey(), (String) e.getValue());
		}
		MainActivity main = launch(MainActivity.class, null);
		click(main, R.id.ly_mine);
		Activity purchase = launch(PurchaseInfoActivity.class, product);
		// Each row pairs an activity with the id of the view to click on it; launchNext then gives
		// the page that click opened. The purchase screen appears twice because two of its links
		// are checked.
		Object[][] links = { { launch(RegisterActivity.class, null), R.id.product_message }, { main, R.id.ly_help },
				{ launch(AddBankCardPage.class, user), R.id.quick_pay_agreement_xieyi },
				{ purchase, R.id.ly_product_content_zear }, { purchase, R.id.btn_pro_desc } };
		for (Object[] link : links) {
			click((Activity) link[0], (Integer) link[1]);
			assertServedPage(launchNext((Activity) link[0]));
		}
		// 银行卡管理页上的银行限额
		assertServedPage(launch(AddBankCardTipsPage.class, user));
	}

	/** 移动网络（如4G）也算联网：网页不走缓存，从服务器载入 */
	@Test
	public void anyMobileNetworkCountsAsConnected() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setBackgroundDataSetting(true);
		// Fakes a connected active network of type TYPE_MOBILE with subtype LTE, with background
		// data turned on.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
		Bundle page = new Bundle();
		page.putString("web_url", AppConfig.downloadPageUrl);
		WebViewActivity web = launch(WebViewActivity.class, page);
		// LOAD_NO_CACHE here shows the activity treated the mobile connection as online.
		assertEquals(WebSettings.LOAD_NO_CACHE, webView(web.getWindow().getDecorView()).getSettings().getCacheMode());
	}

	@Test
	public void serverDownShowsTheNetworkMessage() {
		// With the server stopped, the request sent by the send button cannot connect.
		server.stop();
		server = null;
		ForgetPasswordActivity page = launch(ForgetPasswordActivity.class, null);
		type(page, R.id.et_phone, PHONE);
		click(page, R.id.btn_send);
		// Polls until the latest toast text equals the app's network_not_work string.
		await(() -> page.getString(R.string.network_not_work).equals(ShadowToast.getTextOfLatestToast()));
	}
}
