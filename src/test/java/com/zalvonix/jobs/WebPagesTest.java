package com.zalvonix.jobs;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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
import com.zalvonix.module.purchase.PurchaseInfoActivity;

import org.junit.Test;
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
		Map<String, Object> first = ((List<Map<String, Object>>) call(ApiEndpoints.homeProductsPath).get("REC")).get(0);
		for (Map.Entry<String, Object> e : first.entrySet()) {
			product.putString(e.getKey(), (String) e.getValue());
		}
		MainActivity main = launch(MainActivity.class, null);
		click(main, R.id.ly_mine);
		Activity purchase = launch(PurchaseInfoActivity.class, product);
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

	@Test
	public void serverDownShowsTheNetworkMessage() {
		server.stop();
		server = null;
		ForgetPasswordActivity page = launch(ForgetPasswordActivity.class, null);
		type(page, R.id.et_phone, PHONE);
		click(page, R.id.btn_send);
		await(() -> page.getString(R.string.network_not_work).equals(ShadowToast.getTextOfLatestToast()));
	}
}
