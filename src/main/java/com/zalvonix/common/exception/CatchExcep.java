/*
 * Installs itself as the process-wide uncaught exception handler and keeps the activities
 * registered with it. On a crash it logs the stack trace, finishes those activities and passes the
 * exception on to the handler that was in place before.
 */
package com.zalvonix.common.exception;

import android.app.Activity;
import android.app.Application;

import com.zalvonix.common.utils.DebugUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 异常捕获类：记录未捕获的异常，关闭已打开的界面后交给系统默认处理
 */
public class CatchExcep extends Application implements Thread.UncaughtExceptionHandler {

	private List<Activity> activities = new ArrayList<Activity>();

	/** 系统默认的异常处理 */
	private Thread.UncaughtExceptionHandler defaultHandler;

	public void init() {
		// The check stops a second init from storing this object as its own previous handler,
		// which would make the hand-off call itself.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/** 界面销毁时移除，不再持有 */
	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		DebugUtil.e("CatchExcep", "程序异常: " + android.util.Log.getStackTraceString(ex));
		for (Activity activity : activities) {
			activity.finish();
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
