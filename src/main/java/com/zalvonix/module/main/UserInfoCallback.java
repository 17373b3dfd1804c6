/*
 * Handles the user info response started by MainActivity.queryUserInfo. It always hides the
 * activity's progress dialog, then on a success code copies the user fields from the reply into
 * the activity's paras bundle and pushes that bundle to all four tab fragments. A failure code
 * shows the server message and a null result shows a network error toast; in both cases paras is
 * left as it was.
 */
package com.zalvonix.module.main;

import android.os.Bundle;

import com.zalvonix.common.http.InvokeHTTP;
import com.zalvonix.common.utils.StringUtils;
import com.zalvonix.constant.ResponseCodes;
import com.zalvonix.constants.TabState;

import java.util.Map;

class UserInfoCallback implements InvokeHTTP.InvokeCallback {

    final MainActivity activity;

    UserInfoCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute(Object result) {
        activity.progressDialog.hide();
        Bundle bundle = new Bundle();
        if (result != null) {
            Map results = (Map) result;
            // 保存服务器返回的时间
            TabState.serverTime = StringUtils.string(results.get("SERTM"));
            if (ResponseCodes.successCode.equals(StringUtils.string(results.get("RSPCD")))) {

                activity.paras.putString("IDNO", StringUtils.string(results.get("IDNO")));
                // MBLNO is written back from paras itself, passed through StringUtils.string,
                // since the reply does not carry it.
                activity.paras.putString("MBLNO", StringUtils.string(activity.paras.getString("MBLNO")));
                activity.paras.putString("CUSREALNM", StringUtils.string(results.get("CUSREALNM")));
                activity.paras.putString("RELFLG", StringUtils.string(results.get("RELFLG")));
                activity.paras.putString("YESDAYEARN", StringUtils.string(results.get("YESDAYEARN")));
                activity.paras.putString("HOLDEARN", StringUtils.string(results.get("HOLDEARN")));
                activity.paras.putString("ADDEARN", StringUtils.string(results.get("ADDEARN")));
                activity.paras.putString("HOLDSUMAMT", StringUtils.string(results.get("HOLDSUMAMT")));
                activity.paras.putString("HOLDAMT", StringUtils.string(results.get("HOLDAMT")));
                activity.paras.putString("IMGNM", StringUtils.string(results.get("IMGNM")));
                // All four fragments receive the same bundle; the wealth fragment also has
                // refreshEarnings called after its data refresh.
                activity.mHomeFragment.refreshData(activity.paras);
                activity.mDiscoveryFragment.refreshData(activity.paras);
                activity.mWealthFragment.refreshData(activity.paras);
                activity.mWealthFragment.refreshEarnings();
                activity.mMineFragment.refreshData(activity.paras);
            } else {
                activity.alertToast(StringUtils.string(results.get("RSPMSG")));
            }

        } else {
            activity.alertToast("网络连接失败,请检查当前网络");
        }
    }

}
