/*
 * Vertical container that places a view made by the subclass between a header bar and a footer
 * bar, and turns drags at its ends into refresh and load-more requests. onInterceptTouchEvent
 * claims a drag once it passes touchSlop at an end the subclass reports as ready. onTouchEvent
 * then grows the matching bar by half the finger distance, and a release beyond the bar height
 * starts the request. The refreshing and loading flags allow one request at a time and stay set
 * until the owner calls the matching complete method, which also hides the bar.
 */
package com.zalvonix.common.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的容器：头部提示 + 可刷新的View + 底部提示
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final int PULL_NONE = 0, PULL_DOWN = 1, PULL_UP = 2;

	private final TextView headerView;
	private final TextView footerView;
	private final T refreshableView;
	private final int touchSlop;
	private final int barHeight;
	private OnRefreshListener<T> refreshListener;
	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled;
	private boolean hasMoreData = true;
	private boolean refreshing;
	private boolean loading;
	private CharSequence lastUpdatedLabel;
	private float downY;
	private int pullState = PULL_NONE;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// barHeight (50dp, e.g. 100px at density 2) is both the release threshold and the bar
		// height while a request runs.
		barHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
		headerView = createBar(context);
		footerView = createBar(context);
		// Called from this constructor before the subclass's own fields are initialised, so an
		// implementation must not rely on them.
		refreshableView = createRefreshableView(context, attrs);
		// The bars start at zero height and appear only through setBar; the middle view takes the
		// remaining space through weight 1.
		addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	private TextView createBar(Context context) {
		TextView bar = new TextView(context);
		bar.setGravity(Gravity.CENTER);
		bar.setTextSize(12);
		return bar;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	// 列表在顶部，可以下拉刷新
	protected abstract boolean isReadyForPullDown();

	// 列表在底部，可以上拉加载
	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setPullRefreshEnabled(boolean enabled) {
		pullRefreshEnabled = enabled;
	}

	public void setPullLoadEnabled(boolean enabled) {
		pullLoadEnabled = enabled;
	}

	public void setHasMoreData(boolean hasMoreData) {
		this.hasMoreData = hasMoreData;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		refreshListener = listener;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		lastUpdatedLabel = label;
	}

	// 延迟后开始刷新（页面打开时加载第一页）
	public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
		// smoothScroll is not used; the delay only postpones startRefreshing, which does nothing
		// while a request is running.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				startRefreshing();
			}
		}, delayMillis);
	}

	public void onPullDownRefreshComplete() {
		refreshing = false;
		setBar(headerView, 0, null);
	}

	public void onPullUpRefreshComplete() {
		loading = false;
		setBar(footerView, 0, null);
	}

	private void startRefreshing() {
		if (refreshing || loading) {
			return;
		}
		refreshing = true;
		setBar(headerView, barHeight, "正在刷新...");
		if (refreshListener != null) {
			refreshListener.onPullDownToRefresh(this);
		}
	}

	protected void startLoading() {
		// Loading also needs pull-to-load enabled and more data, so setHasMoreData(false) stops
		// both dragged and scroll-triggered loads.
		if (refreshing || loading || !pullLoadEnabled || !hasMoreData) {
			return;
		}
		loading = true;
		setBar(footerView, barHeight, "正在加载...");
		if (refreshListener != null) {
			refreshListener.onPullUpToRefresh(this);
		}
	}

	private void setBar(TextView bar, int height, String text) {
		// The last-updated label is appended only to the header, and only when text is shown.
		if (bar == headerView && text != null && lastUpdatedLabel != null) {
			text = text + "  最后更新：" + lastUpdatedLabel;
		}
		bar.setText(text);
		bar.getLayoutParams().height = height;
		bar.requestLayout();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pullState = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			// Once a direction is chosen, or while a request runs, later moves do not change the
			// decision.
			if (pullState != PULL_NONE || refreshing || loading) {
				break;
			}
			if (dy > touchSlop && pullRefreshEnabled && isReadyForPullDown()) {
				pullState = PULL_DOWN;
			} else if (dy < -touchSlop && pullLoadEnabled && hasMoreData && isReadyForPullUp()) {
				pullState = PULL_UP;
			}
			break;
		}
		// Returning true sends the rest of the gesture to onTouchEvent.
		return pullState != PULL_NONE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (pullState == PULL_NONE) {
			return false;
		}
		// Halving makes the drag feel resisted: a 240px drag shows a 120px bar, which reads
		// release-to-refresh when barHeight is 100.
		int distance = (int) Math.abs(ev.getY() - downY) / 2;
		boolean down = pullState == PULL_DOWN;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (down) {
				setBar(headerView, distance, distance > barHeight ? "松开刷新" : "下拉刷新");
			} else {
				setBar(footerView, distance, distance > barHeight ? "松开加载更多" : "上拉加载更多");
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pullState = PULL_NONE;
			setBar(down ? headerView : footerView, 0, null);
			// A cancel only hides the bar; only an up beyond barHeight starts a request, and that
			// request still runs its own guard checks.
			if (distance > barHeight && ev.getAction() == MotionEvent.ACTION_UP) {
				if (down) {
					startRefreshing();
				} else {
					startLoading();
				}
			}
			break;
		}
		return true;
	}
}
