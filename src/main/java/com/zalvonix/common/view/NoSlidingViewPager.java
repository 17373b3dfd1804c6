/*
 * Both touch hooks return false, so the pager never takes or consumes touches and pages change
 * only through calls such as setCurrentItem.
 */
package com.zalvonix.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 禁止手势滑动的ViewPager，只能通过代码切换页面
 */
public class NoSlidingViewPager extends ViewPager {

	public NoSlidingViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}
}
