/*
 * Runs the redeem page's closing sequence on the handler's message queue, keyed by message code.
 * Code 0 adds an image to the flipper, plays the scale animation and advances the page's index.
 * Code 1 starts the wallet frame animation and schedules code 2. Code 2 closes the product page if
 * one exists, then this page.
 */
package com.zalvonix.module.wealth;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.zalvonix.R;

class MyProRedeemHandler extends Handler {

	final MyProRedeemPage page;

	MyProRedeemHandler(MyProRedeemPage myProRedeemPage) {
		this.page = myProRedeemPage;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			page.flipper.setVisibility(View.VISIBLE);
			page.flipper.addView(page.createImageView(R.drawable.qiaoba));
			page.showAnim = AnimationUtils.loadAnimation(page.context, R.anim.my_scale_action);
			page.flipper.startAnimation(page.showAnim);
			page.index++;
			break;
		case 1:
			AnimationDrawable animation = (AnimationDrawable) page.getResources().getDrawable(R.anim.anim_in_wallet);
			page.walletAnimView.setBackgroundDrawable(animation);
			animation.start();

			// The 1500 ms delay lets the wallet animation run before message 2 finishes both
			// pages.
			page.handler.sendEmptyMessageDelayed(2, 1500);
			break;
		case 2:
			if (MyProductPage.instance != null) {
				MyProductPage.instance.finish();
			}
			page.finish();
			break;
		}
	}
}
