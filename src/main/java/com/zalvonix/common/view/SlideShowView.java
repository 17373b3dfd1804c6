/*
 * Carousel that downloads images on a background thread and shows them in turn in one ImageView
 * every three seconds. Each initData call starts a new round marked by the generation counter.
 * Download results and the rotation task both check that counter, so a later call discards the
 * earlier round's work. The first bitmap to arrive is shown at once and starts the rotation; later
 * ones join it.
 */
package com.zalvonix.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播图：从网络加载图片，定时轮流显示
 */
public class SlideShowView extends FrameLayout {
	private static final long INTERVAL = 3000;

	private final ImageView imageView;
	private final List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	private int current;
	private int generation;
	private Runnable nextTask;

	public SlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void initData(final String[] imageUrls) {
		final int gen = ++generation;
		// 未挂在窗口上时 removeCallbacks 取不回已交给窗口的任务：旧一轮的任务见到新的一轮就不再换图
		removeCallbacks(nextTask);
		bitmaps.clear();
		nextTask = new Runnable() {
			@Override
			public void run() {
				if (gen != generation) {
					return;
				}
				// bitmaps is not empty here, because this round's task is first posted only after
				// a bitmap is added; with three bitmaps, index 2 wraps to 0.
				current = (current + 1) % bitmaps.size();
				imageView.setImageBitmap(bitmaps.get(current));
				postDelayed(this, INTERVAL);
			}
		};
		// 后台线程下载图片
		new Thread() {
			@Override
			public void run() {
				for (String url : imageUrls) {
					final Bitmap bitmap = loadBitmap(url);
					// Images that fail to download or decode are skipped.
					if (bitmap != null) {
						post(new Runnable() {
							@Override
							public void run() {
								// Each result is added on the UI thread, and only if no newer
								// initData call has started.
								if (gen == generation) {
									addBitmap(bitmap);
								}
							}
						});
					}
				}
			}
		}.start();
	}

	private void addBitmap(Bitmap bitmap) {
		bitmaps.add(bitmap);
		if (bitmaps.size() == 1) {
			current = 0;
			imageView.setImageBitmap(bitmap);
			postDelayed(nextTask, INTERVAL);
		}
	}

	private static Bitmap loadBitmap(String url) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
