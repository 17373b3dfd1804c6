/*
 * Drives MainActivity's home tab under Robolectric against the test base's server. The first test
 * waits for the recommended products and banner images to load, checks the platform totals, then
 * follows a product button and the long-financing entry. The second detaches the banner view
 * before handing it new images. The third walks the freshman financing page through its earnings
 * calculator, share chooser and risk evaluation. Home data arrives asynchronously, so each step
 * waits on a view condition with await before it asserts.
 */
package com.zalvonix.jobs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvonix.AppTestBase;
import com.zalvonix.R;
import com.zalvonix.common.view.SlideShowView;
import com.zalvonix.constant.AppConfig;
import com.zalvonix.module.fragments.DiscoveryFragment;
import com.zalvonix.module.home.FreshmanFinancingPage;
import com.zalvonix.module.home.RiskEvaluationPage;
import com.zalvonix.module.main.MainActivity;
import com.zalvonix.module.purchase.PurchaseInfoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HomeTest extends AppTestBase {

	@Test
	public void homeShowsBannersFiguresAndRecommendedProducts() {
		MainActivity main = launch(MainActivity.class, null);
		// btn_pro3 becoming visible signals that the recommended list has been filled, so the text
		// checks below do not race the reply.
		await(() -> main.findViewById(R.id.btn_pro3).getVisibility() == View.VISIBLE);
		String home = texts(main);
		// The collected page text is passed as the failure message, so a failed check shows what
		// the page actually displayed.
		assertTrue(home, home.contains("新手专享稳盈30天") && home.contains("短期月月盈60天") && home.contains("中期季季盈3个月"));
		// On a server with no purchases yet, the participant count and the accumulated amount read
		// zero; PurchaseTest checks the same fields after a buy.
		assertEquals("0", text(main, R.id.txt_sum_num));
		assertEquals("0.00", text(main, R.id.txt_sum_amt));
		// Banner 图片从后台下载后显示
		ImageView banner = (ImageView) ((ViewGroup) main.findViewById(R.id.slideshowView)).getChildAt(0);
		await(() -> banner.getDrawable() != null);

		click(main, R.id.btn_pro2);
		// The second product button must open PurchaseInfoActivity carrying that product's code
		// under the PRDCD extra.
		Intent detail = awaitNextStarted(main);
		assertEquals(PurchaseInfoActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("P0002", detail.getStringExtra("PRDCD"));

		click(main, R.id.rly_long_financing);
		// The long-financing block swaps MainActivity's fragment container in place instead of
		// starting an activity.
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof DiscoveryFragment);
	}

	@Test
	public void aSecondBannerLoadAfterTheViewLeftTheScreenDoesNotCrash() {
		MainActivity main = launch(MainActivity.class, null);
		SlideShowView slides = (SlideShowView) main.findViewById(R.id.slideshowView);
		await(() -> ((ImageView) slides.getChildAt(0)).getDrawable() != null);
		// 切到别的页签时首页的视图被取下，之后又来一次首页产品的应答
		((ViewGroup) slides.getParent()).removeView(slides);
		// The view is already off screen when the new image URLs arrive, which is the case this
		// test covers.
		slides.initData(new String[] { AppConfig.serverAddress + "images/banner1.png", AppConfig.serverAddress + "images/banner2.png" });
		// Idling four seconds lets the image loads and any slideshow timing run; the test passes
		// as long as none of them throws.
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
	}

	@Test
	public void freshmanFinancingCalculatesSharesAndEvaluatesRisk() {
		MainActivity main = launch(MainActivity.class, null);
		click(main, R.id.rly_freshman_financing);
		Activity page = launchNext(main);
		assertTrue(page instanceof FreshmanFinancingPage);

		// 收益计算：6个月 × 5万元
		click(page, R.id.t_six_month);
		type(page, R.id.edt_specific_amount, "50000");
		// 1750.00 equals 50000 × 7% × 6/12, using the 7% rate shown in tv_hbc_year; await is used
		// because the figure updates after typing.
		await(() -> "1750.00".equals(text(page, R.id.txt_hcb_percent)));
		assertEquals("512.50", text(page, R.id.txt_bank_percent));
		assertEquals("7%", text(page, R.id.tv_hbc_year));

		// 分享：交给系统的分享选择框
		click(page, R.id.btn_share);
		Intent chooser = awaitNextStarted(page);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The text handed to the chooser must include the download page address.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(AppConfig.downloadPageUrl));

		// 风险评估 → 评估结果
		click(page, R.id.financing_preference_evaluate);
		Activity risk = launchNext(page);
		assertTrue(risk instanceof RiskEvaluationPage);
		click(risk, R.id.start_evaluation);
		Activity result = launchNext(risk);
		assertTrue(texts(result), texts(result).contains(result.getString(R.string.risk_evaluation_type1)));
	}

	/**
	 * Reads the current text of a view; the id must belong to a TextView or the cast fails.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
