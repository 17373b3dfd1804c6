/*
 * Runnable that DownloadHandler builds around one progress message; when run, it makes the page's
 * progress view visible and shows arg1 as a percentage, so arg1 of 42 shows the downloaded-42%
 * text.
 */
package com.zalvonix.module.main;

import android.os.Message;
import android.view.View;

import com.zalvonix.common.utils.DebugUtil;

class ProgressRunnable implements Runnable {
    final DownloadHandler handler;
    private final Message message;

    ProgressRunnable(DownloadHandler handler,Message message){
        this.handler=handler;
        this.message=message;

    }

    @Override
    public void run() {
        handler.page.progressInfo.setVisibility(View.VISIBLE);
        DebugUtil.d("apptest-msg.arg1", (message.arg1 + "") + "--");
        handler.page.progressInfo.setText("已经下载" + message.arg1 + "%");
    }
}
