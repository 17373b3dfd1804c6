/*
 * Handler that logs each message's what and arg1. For the page's progress and complete codes, it
 * posts a ProgressRunnable or CompleteRunnable onto the progress view, so the text change runs
 * through that view's queue on the UI thread.
 */
package com.zalvonix.module.main;

import android.os.Handler;
import android.os.Message;

import com.zalvonix.common.utils.DebugUtil;

class DownloadHandler extends Handler {
    final UpdateToastPage page;
    DownloadHandler(UpdateToastPage page){
        this.page=page;
    }

    @Override
    public void handleMessage(Message msg) {
        DebugUtil.d("apptest-msg.what", msg.what + "--");
        DebugUtil.d("apptest-msg.arg1", msg.arg1 + "--");
        if (msg.what == UpdateToastPage.MSG_DOWNLOAD_PROGRESS) {
            page.progressInfo.post(new ProgressRunnable(this, msg));
        } else if (msg.what == UpdateToastPage.MSG_DOWNLOAD_COMPLETE) {
            page.progressInfo.post(new CompleteRunnable(this));
        }

    }

}
