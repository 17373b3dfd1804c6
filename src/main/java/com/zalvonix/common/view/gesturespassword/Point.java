/*
 * Gesture point: its centre coordinates plus the grid index that LocusPassWordTitView uses to mark
 * a cell.
 */
package com.zalvonix.common.view.gesturespassword;

/**
 * 手势密码的一个点：圆心坐标和序号(0-8)
 */
public class Point {
	public float x;
	public float y;
	public int index;

	public Point(float x, float y, int index) {
		this.x = x;
		this.y = y;
		this.index = index;
	}
}
