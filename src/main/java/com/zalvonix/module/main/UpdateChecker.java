/*
 * Starts a version update request and defines the view callbacks its response handler needs.
 * checkUpdate opens progress only when showProgress is true, then posts an empty parameter map
 * with an UpdateCheckCallback given the same flag, which closes the dialog and decides what to
 * show.
 */
package com.zalvonix.module.main;

import com.zalvonix.common.http.InvokeHTTP;

import java.util.HashMap;
import java.util.Map;

public class UpdateChecker {
    public interface UpdateView {
        void invokeActivity(Class<?> clz, String paraName, Object paras, int requestCode);

        void alertToast(String text);

        void alertToast(int resId);

        void initProgress();

        void dismissProgress();
    }

    public static void checkUpdate(UpdateView view, boolean showProgress) {
        Map<String, String> paras = new HashMap<>();
        if (showProgress)
            view.initProgress();
        InvokeHTTP.getInstance().invoke("OAPPMCA1/APP4080650.do", paras, new UpdateCheckCallback(showProgress, view));
    }

}
