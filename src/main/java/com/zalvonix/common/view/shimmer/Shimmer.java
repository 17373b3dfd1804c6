/*
 * Starts a 1.5-second, endlessly repeating animator that moves a ShimmerTextView's gradientX from
 * 0 to 1 through its setGradientX setter.
 */
package com.zalvonix.common.view.shimmer;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

/**
 * 文字闪光动画，可同时作用于多个ShimmerTextView
 */
public class Shimmer {
	private static final long DURATION = 1500;

	public void start(ShimmerTextView view) {
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "gradientX", 0f, 1f);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setDuration(DURATION);
		animator.start();
	}
}
