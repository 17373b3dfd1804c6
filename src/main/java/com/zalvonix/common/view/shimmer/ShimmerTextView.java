/*
 * Draws the text with a moving white highlight. Each setGradientX call stores the position, turns
 * shimmering on and asks for a redraw. onDraw then paints the text through a gradient shifted by
 * that position.
 */
package com.zalvonix.common.view.shimmer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 带闪光效果的文字，由Shimmer驱动gradientX
 */
public class ShimmerTextView extends TextView {
	private final Matrix matrix = new Matrix();
	private boolean shimmering;
	private float gradientX;

	public ShimmerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public float getGradientX() {
		return gradientX;
	}

	// 0~1：高光从左移到右
	public void setGradientX(float gradientX) {
		this.gradientX = gradientX;
		shimmering = true;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Before layout the width is 0, so the shader is only built once the view has a size.
		if (shimmering && getWidth() > 0) {
			int w = getWidth();
			int color = getCurrentTextColor();
			// The gradient spans one view width to the left of the view (-w to 0): text colour,
			// white at its middle, then text colour again. CLAMP extends the text colour beyond
			// that span.
			LinearGradient gradient = new LinearGradient(-w, 0, 0, 0, new int[] { color, Color.WHITE, color },
					new float[] { 0f, 0.5f, 1f }, Shader.TileMode.CLAMP);
			// The white midpoint moves from -w/2 at 0 to 3w/2 at 1. With w=200 and gradientX 0.5,
			// the shift is 200, so white sits at x=100, the view's centre.
			matrix.setTranslate(2 * w * gradientX, 0);
			gradient.setLocalMatrix(matrix);
			getPaint().setShader(gradient);
		}
		super.onDraw(canvas);
	}
}
