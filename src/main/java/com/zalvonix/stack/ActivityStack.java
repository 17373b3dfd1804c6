/*
 * Holds three static, publicly mutable lists of Activity objects that callers edit directly.
 */
package com.zalvonix.stack;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * activity 界面堆栈管理
 */
public class ActivityStack {
	/**
	 * Listed activities stay strongly referenced until a caller removes them.
	 */
	public static List<Activity> activities = new ArrayList<Activity>();
	public static List<Activity> secondaryActivities = new ArrayList<Activity>();
	public static List<Activity> tertiaryActivities = new ArrayList<Activity>();
}
