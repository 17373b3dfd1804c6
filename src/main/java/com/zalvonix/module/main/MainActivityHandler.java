/*
 * Handler holding a MainActivity; handleMessage switches on msg.what, yet case 0 and the default
 * both just break, so no message changes anything.
 */
package com.zalvonix.module.main;

import android.os.Handler;
import android.os.Message;

class MainActivityHandler extends Handler {
    final MainActivity activity;
    MainActivityHandler(MainActivity activity){
        this.activity=activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                break;
            default:
                break;
        }
    }

}
