/*
 * Handles the update check response and decides whether to open UpdateToastPage. The showProgress
 * flag passed from checkUpdate controls both dismissing the progress dialog and whether failures
 * and optional updates are shown at all. Without progress, a null result or an error code ends
 * silently.
 */
package com.zalvonix.module.main;

import android.os.Bundle;

import com.zalvonix.R;
import com.zalvonix.common.http.InvokeHTTP;
import com.zalvonix.common.utils.StringUtils;
import com.zalvonix.constant.ResponseCodes;

import java.util.Map;

class UpdateCheckCallback implements InvokeHTTP.InvokeCallback {
    private final boolean showProgress;
    private final UpdateChecker.UpdateView view;

    UpdateCheckCallback(boolean showProgress, UpdateChecker.UpdateView view) {
        this.showProgress = showProgress;
        this.view = view;
    }

    @Override
    public void execute(Object result) {
        // Dismissed only when it was opened, matching checkUpdate.
        if (showProgress)
            view.dismissProgress();

        // 获得网络数据
        if (result == null) {
            if (showProgress)
                view.alertToast(R.string.network_not_work);
            return;
        }

        Map resultMap = (Map) result;
        if (ResponseCodes.successCode.equals(StringUtils.string(resultMap.get("RSPCD")))) {
            String updFlag = StringUtils.string(resultMap.get("UPD_FLAG"));
            Bundle bundle = new Bundle();
            bundle.putString("UPD_FLAG", updFlag);
            bundle.putString("MUST_UPD", StringUtils.string(resultMap.get("MUST_UPD")));
            bundle.putString("LOAD_URL", StringUtils.string(resultMap.get("LOAD_URL")));
            // UPD_FLAG "0" opens the page with request code 4 even on a silent check; any other
            // value opens it only when showProgress is true. With MainActivity's call, which
            // passes false, only "0" leads to the page.
            if ("0".equals(updFlag)) {
                view.invokeActivity(UpdateToastPage.class, null, bundle, 4);
            } else {
                if (showProgress) {
                    view.invokeActivity(UpdateToastPage.class, null, bundle, 4);
                }
            }

        } else {
            if (showProgress)
                view.alertToast(StringUtils.string(resultMap.get("RSP_MSG")));
        }
    }
}
