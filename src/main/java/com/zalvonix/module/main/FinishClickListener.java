/*
 * Click listener that finishes the WebViewActivity given to its constructor, whichever view was
 * clicked.
 */
package com.zalvonix.module.main;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final WebViewActivity activity;

    FinishClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
