/*
 * ListView whose rows can be dragged left to reveal a delete button while deleteAble is set. A
 * touch down records the start point and the touched row. isSwiping then decides once per gesture
 * whether the drag is horizontal or vertical, and onTouchEvent scrolls the row's content and snaps
 * it open or shut on release. openRow remembers the row left open; it closes when another row is
 * touched or the list is dragged vertically.
 */
package com.zalvonix.common.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * 左滑显示删除按钮的ListView
 * 每行是一个横向容器：第一个子View宽度MATCH_PARENT，第二个子View是宽度为getRightViewWidth()的删除按钮
 */
public class SwipeListView extends ListView {
	private static final int DIR_NONE = 0, DIR_HORIZONTAL = 1, DIR_VERTICAL = 2;

	private final int rightViewWidth;
	private final int touchSlop;
	private boolean deleteAble;
	private float downX, downY;
	private int direction;
	private int startScrollX;
	private View touchRow;
	private View openRow;

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The button width is 80dp, e.g. 160px at density 2, and is the farthest a row can scroll.
		rightViewWidth = (int) (80 * context.getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setDeleteAble(boolean deleteAble) {
		this.deleteAble = deleteAble;
	}

	public int getRightViewWidth() {
		return rightViewWidth;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With deleteAble false, every event goes straight to normal ListView handling.
		if (deleteAble) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				touchDown(ev);
			} else if (ev.getAction() == MotionEvent.ACTION_MOVE && isSwiping(ev)) {
				// Intercepting a horizontal move takes the gesture from the row's children so the
				// list can drag the row.
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (deleteAble) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				if (isSwiping(ev)) {
					// x is the row's new scroll offset, clamped to 0..rightViewWidth: a closed row
					// with the finger 50px to the left gives 0 - (-50) = 50, and a drag to the
					// right clamps to 0.
					int x = startScrollX - (int) (ev.getX() - downX);
					touchRow.scrollTo(Math.max(0, Math.min(rightViewWidth, x)), 0);
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (direction == DIR_HORIZONTAL) {
					// 超过一半则展开删除按钮，否则收回
					boolean open = touchRow.getScrollX() > rightViewWidth / 2;
					touchRow.scrollTo(open ? rightViewWidth : 0, 0);
					// Only a row left open is remembered, and direction is reset so the next
					// gesture is classified afresh.
					openRow = open ? touchRow : null;
					direction = DIR_NONE;
					return true;
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	private void touchDown(MotionEvent ev) {
		downX = ev.getX();
		downY = ev.getY();
		direction = DIR_NONE;
		int position = pointToPosition((int) downX, (int) downY);
		// touchRow is null for a touch outside any row, which keeps isSwiping false for that whole
		// gesture.
		touchRow = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
		if (openRow != null && openRow != touchRow) {
			closeOpenRow();
		}
		// Starting from the current offset lets an open row be dragged shut from where it sits.
		startScrollX = touchRow == null ? 0 : touchRow.getScrollX();
	}

	// 判断是否为横向滑动
	private boolean isSwiping(MotionEvent ev) {
		// The direction is fixed on the first move past touchSlop and kept until the next down.
		if (direction == DIR_NONE && touchRow != null) {
			float dx = Math.abs(ev.getX() - downX), dy = Math.abs(ev.getY() - downY);
			if (dx > touchSlop && dx > dy) {
				direction = DIR_HORIZONTAL;
				// 取消列表自身的按下状态
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			} else if (dy > touchSlop) {
				direction = DIR_VERTICAL;
				closeOpenRow();
			}
		}
		return direction == DIR_HORIZONTAL;
	}

	private void closeOpenRow() {
		if (openRow != null) {
			openRow.scrollTo(0, 0);
			openRow = null;
		}
	}
}
