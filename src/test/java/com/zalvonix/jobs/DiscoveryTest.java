package com.zalvonix.jobs;

import android.content.Intent;
import android.widget.ListView;

import com.zalvonix.AppTestBase;
import com.zalvonix.R;
import com.zalvonix.common.view.refresh.PullToRefreshListView;
import com.zalvonix.module.main.MainActivity;
import com.zalvonix.module.purchase.PurchaseInfoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DiscoveryTest extends AppTestBase {

	@Test
	public void discoveryListsProductsByTermAndOpensTheDetail() {
		MainActivity main = launch(MainActivity.class, null);
		click(main, R.id.ly_discovery);
		// 默认显示中期
		ListView middle = list(main, R.id.list_pro_middle);
		await(() -> texts(middle).contains("中期季季盈3个月") && texts(middle).contains("中期半年盈6个月"));

		click(main, R.id.btn_long);
		ListView longList = list(main, R.id.list_pro_long);
		await(() -> texts(longList).contains("长期年年盈12个月") && texts(longList).contains("长期稳健24个月"));
		// Each term has its own list, so middle-term products must not appear in the long-term
		// one.
		assertFalse(texts(longList).contains("季季盈"));

		click(main, R.id.btn_short);
		ListView shortList = list(main, R.id.list_pro_short);
		await(() -> texts(shortList).contains("新手专享稳盈30天") && texts(shortList).contains("短期月月盈60天"));

		// 点击长期列表的第二行打开购买页
		longList.getChildAt(1).findViewById(R.id.ly_item).performClick();
		Intent detail = awaitNextStarted(main);
		assertEquals(PurchaseInfoActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("P0006", detail.getStringExtra("PRDCD"));
		assertEquals("0", detail.getStringExtra("PRD_FLAG"));
	}

	private static ListView list(MainActivity main, int id) {
		// Idling lets the tab switch attach the views before the lookup. The inner ListView holds
		// the rows.
		ShadowLooper.idleMainLooper();
		return ((PullToRefreshListView) main.findViewById(id)).getRefreshableView();
	}
}
