/*
 * Month-and-year picker dialog that opens with the day fixed to 1 and titles itself with the year
 * and month as the date changes. After showing, it hides the day column it finds inside its own
 * view tree.
 */
package com.zalvonix.common.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

public class CustomerDatePicker extends DatePickerDialog {

	public void onDateChanged(DatePicker view, int year, int month, int day) {
		super.onDateChanged(view, year, month, day);
		// month is zero-based, so adding 1 gives the calendar month shown; index 11 shows 12.
		setTitle(year + "" + (month + 1) + "");
	}

	public CustomerDatePicker(Context context,
			OnDateSetListener callBack, int year, int monthOfYear) {
		super(context, callBack, year, monthOfYear, 1);
		setTitle(year + "" + (monthOfYear + 1) + "");
	}

    /**
     * Searches depth-first in child order and returns the first DatePicker found, or null when
     * group is null or holds none.
     */
    private DatePicker findDatePicker(ViewGroup group) {
        if (group != null) {
            for (int i = 0, j = group.getChildCount(); i < j; i++) {
                View child = group.getChildAt(i);
                if (child instanceof DatePicker) {
                    return (DatePicker) child;
                } else if (child instanceof ViewGroup) {
                    DatePicker result = findDatePicker((ViewGroup) child);
                    if (result != null)
                        return result;
                }
            }
        }
        return null;
    }

    public void show() {
        // super.show() must run first so that the window's decor view holds the inflated picker to
        // search.
        super.show();            
        DatePicker dp = findDatePicker((ViewGroup) getWindow().getDecorView());
        DebugUtil.e("=========.......", getWindow().getDecorView() + " " + getWindow());
        if (null == dp) {
        	return;
        }
        // 隐藏“日”(按系统id查找，日历模式等没有该控件时不处理)
        View day = dp.findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
        if (day != null) {
        	day.setVisibility(View.GONE);
        }
    }
}
