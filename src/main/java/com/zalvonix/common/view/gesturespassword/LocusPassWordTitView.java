/*
 * Small 3×3 indicator that draws a filled green circle for each checked point and a grey outline
 * for the rest; setCheckedPoint replaces the whole selection and redraws.
 */
package com.zalvonix.common.view.gesturespassword;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * 手势密码上方的小九宫格，显示已绘制的点
 */
public class LocusPassWordTitView extends View {
	private final boolean[] checked = new boolean[9];
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LocusPassWordTitView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStrokeWidth(2);
	}

	public void setCheckedPoint(List<Point> points) {
		for (int i = 0; i < 9; i++) {
			checked[i] = false;
		}
		if (points != null) {
			for (Point p : points) {
				// Each index must be 0 to 8; a repeated point marks the same cell again.
				checked[p.index] = true;
			}
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The grid is a centred square on the smaller side: a 300×240 view gets cell 80, left 30
		// and top 0, so index 4 is drawn at (150, 120) with radius 20.
		float cell = Math.min(getWidth(), getHeight()) / 3f;
		float left = (getWidth() - cell * 3) / 2;
		float top = (getHeight() - cell * 3) / 2;
		for (int i = 0; i < 9; i++) {
			paint.setStyle(checked[i] ? Paint.Style.FILL : Paint.Style.STROKE);
			paint.setColor(checked[i] ? Color.parseColor("#3DB36B") : Color.GRAY);
			canvas.drawCircle(left + cell * (i % 3 + 0.5f), top + cell * (i / 3 + 0.5f), cell / 4, paint);
		}
	}
}
