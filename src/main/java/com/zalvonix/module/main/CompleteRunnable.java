/*
 * Runnable posted to the progress view that replaces its text with the download-complete message.
 */
package com.zalvonix.module.main;

class CompleteRunnable implements Runnable {
    final DownloadHandler handler;
    CompleteRunnable(DownloadHandler handler){
        this.handler=handler;
    }

    @Override
    public void run() {
        handler.page.progressInfo.setText("下载完成");
    }
}
