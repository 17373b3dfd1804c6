/*
 * Touch handler for the redeem page that hides its flipper and sends message 1 to the page's
 * handler whenever page.index is above 0.
 */
package com.zalvonix.module.wealth;

import android.view.MotionEvent;
import android.view.View;

class MyProRedeemTouchListener implements View.OnTouchListener {

	final MyProRedeemPage page;

	MyProRedeemTouchListener(MyProRedeemPage myProRedeemPage) {
		this.page = myProRedeemPage;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (page.index > 0) {
			page.flipper.setVisibility(View.GONE);
			page.handler.sendEmptyMessage(1);
		}
		// Returning false leaves the event unconsumed, so the touched view still gets it.
		return false;
	}

}
