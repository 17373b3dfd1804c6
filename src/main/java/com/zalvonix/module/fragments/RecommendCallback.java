/*
 * Handles the reply to the home page's recommendation request and pushes it into the fields and
 * views of the owning HomeFragment. On each call it hides the progress dialog and replaces the
 * three product bundles. It then records the server time and checks the response code. On success
 * it refreshes the three banner images and saves their addresses, fills in the subscriber count
 * and total amount, and fills up to three product rows; each row's raw fields are copied into the
 * matching bundle for later clicks. A null reply or a non-success code only shows a toast message.
 */
package com.zalvonix.module.fragments;

import android.os.Bundle;
import android.view.View;

import com.zalvonix.common.http.InvokeHTTP;
import com.zalvonix.common.utils.DateUtils;
import com.zalvonix.common.utils.DebugUtil;
import com.zalvonix.common.utils.SharePreStore;
import com.zalvonix.common.utils.StringUtils;
import com.zalvonix.constant.ResponseCodes;
import com.zalvonix.constants.TabState;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Set;

/**
 * desc   ：首页列表数据返回回调
 */
class RecommendCallback implements InvokeHTTP.InvokeCallback  {
    /**
     * Fragment whose package-visible views, bundles and arrays this callback writes directly; it
     * is fixed at construction and never null-checked.
     */
    final HomeFragment fragment;

    RecommendCallback(HomeFragment fragment){
        this.fragment=fragment;
    }

    /**
     * Every branch below calls setText or setVisibility on Android views, so this must run on the
     * UI thread.
     */
    @Override
    public void execute(Object item) {
        // Timestamp logged when the reply arrives; it pairs with the log at the end of the success
        // path to time the rendering.
        DebugUtil.v("wangwu -  ", "qingqiujieshu" + DateUtils.formatDate(new Date(System.currentTimeMillis())));
        //关闭加加载框
        fragment.progressDialog.hide();
        //定义3个 bannerView点击事件动态参数  并初始化
        fragment.product1Params = new Bundle();
        // The three bundles are replaced before any checks, so a failed or null reply still leaves
        // empty bundles rather than the previous products' data.
        fragment.product2Params = new Bundle();
        fragment.product3Params = new Bundle();
        if (item != null) {
            Map map = (Map) item;
            // Server time is stored before the response code is checked, so it is updated even
            // when the request is rejected.
            TabState.serverTime = StringUtils.string(map.get("SERTM"));
            //返回应答码正确的情况
            if (ResponseCodes.successCode.equals(StringUtils.string(map.get("RSPCD")))) {
                //产品标识设为0
                fragment.paras.putString("PRD_FLAG", "0");
                //取得推荐图片地址
                String url1 = StringUtils.string(map.get("URL1"));
                // Each address is read through StringUtils.string, so a missing URL key yields
                // that helper's value for null rather than an exception here.
                String url2 = StringUtils.string(map.get("URL2"));
                String url3 = StringUtils.string(map.get("URL3"));
                DebugUtil.d("sqtest-url1", url1 + " ");
                DebugUtil.d("sqtest-url2", url2 + " ");
                DebugUtil.d("sqtest-url3", url3 + " ");
                // Indices 0 to 2 are written unconditionally, so bannerUrls must have at least
                // three slots; the same array is then handed to the slide view and saved to local
                // storage.
                fragment.bannerUrls[0] = url1;
                fragment.bannerUrls[1] = url2;
                fragment.bannerUrls[2] = url3;
                //Banner图片加载刷新
                fragment.slideShowView.initData(fragment.bannerUrls);
                //将动态图片信息保存到本地
                SharePreStore.saveImgUrlArrary(fragment.context, fragment.bannerUrls);
                //累计认购人数、金额信息刷新
                String TOT_PEOPLE_NUM = StringUtils.string(map.get("TOT_PEOPLE_NUM"));
                // An absent or empty people count is shown as "0" rather than a blank field; the
                // amount on the next lines gets no such default.
                if (TOT_PEOPLE_NUM.length() == 0) {
                    TOT_PEOPLE_NUM = "0";
                }
                //累计认购金额
                String SUM_REV_AMT = StringUtils.string(map.get("SUM_REV_AMT"));
                fragment.sumNumText.setText(TOT_PEOPLE_NUM);
                // The amount is formatted by ObToAmtStr with 2 as its second argument, then passed
                // to getSubAddComma before display.
                fragment.sumAmtText.setText(StringUtils.getSubAddComma(StringUtils.ObToAmtStr(SUM_REV_AMT, 2)));
                //列表数据刷新
                ArrayList<Map> list = (ArrayList) map.get("REC");
                // A missing REC list shows the tip layout with its "no recommendation" text and
                // hides all three buy buttons.
                if (list == null) {
                    fragment.tipLayout.setVisibility(View.VISIBLE);
                    fragment.tipText.setText("暂无推荐");
                    fragment.buyButton1.setVisibility(View.GONE);
                    fragment.buyButton2.setVisibility(View.GONE);
                    fragment.buyButton3.setVisibility(View.GONE);
                } else if (list.isEmpty()) {
                    // An empty list hides the buttons and shows the tip layout, but keeps whatever
                    // tip text the layout already holds.
                    fragment.tipLayout.setVisibility(View.VISIBLE);
                    fragment.buyButton1.setVisibility(View.GONE);
                    fragment.buyButton2.setVisibility(View.GONE);
                    fragment.buyButton3.setVisibility(View.GONE);
                } else {
                    fragment.tipLayout.setVisibility(View.GONE);
                    // Only sizes 1, 2 and 3 change button visibility; for example, with 2 items
                    // the first two buttons show and the third hides.
                    int size = list.size();
                    if (1 == size) {
                        fragment.buyButton1.setVisibility(View.VISIBLE);
                        fragment.buyButton2.setVisibility(View.GONE);
                        fragment.buyButton3.setVisibility(View.GONE);
                    } else if (2 == size) {
                        fragment.buyButton1.setVisibility(View.VISIBLE);
                        fragment.buyButton2.setVisibility(View.VISIBLE);
                        fragment.buyButton3.setVisibility(View.GONE);
                    } else if (3 == size) {
                        fragment.buyButton1.setVisibility(View.VISIBLE);
                        fragment.buyButton2.setVisibility(View.VISIBLE);
                        fragment.buyButton3.setVisibility(View.VISIBLE);
                    }
                    // Each of the three row blocks runs only when its index exists. A list of 2
                    // therefore fills rows 1 and 2 and leaves row 3's texts and bundle as they
                    // were.
                    if (list.size() > 0) {
                        fragment.line1ProText.setText(StringUtils.string(list.get(0).get("PRDSUB")) + StringUtils.string(list.get(0).get("PRDNM")));
                        fragment.line1NumText.setText("参与人数：" + StringUtils.string(list.get(0).get("SUBTOTNUM")));
                        // The yield is scaled by 100 before formatting, so a YINCRT of 0.045
                        // becomes 4.5 and is then passed to ObToAmtStr with 2 and followed by a
                        // percent sign.
                        fragment.line1PercentText.setText(StringUtils.ObToAmtStr(StringUtils.toDouble(list.get(0).get("YINCRT")) * 100, 2) + "%");
                        // The minimum purchase amount is passed to ObToAmtStr with 0 as its second
                        // argument before the currency suffix is added.
                        fragment.line1StartText.setText("起购金额：" + StringUtils.ObToAmtStr(list.get(0).get("MINPUCAMT"), 0) + "元");
                        fragment.line1SupplyText.setText("示例资管");
                        String mountTime = StringUtils.string(list.get(0).get("MOUNTTM"));
                        String unmountTime = StringUtils.string(list.get(0).get("UNMOUNTTM"));
                        fragment.validityPeriod1Text.setText(StringUtils.getDateFormat(mountTime) + "——" + StringUtils.getDateFormat(unmountTime));
                        // An extra rate of 0 blanks the label so that no "+0%" appears; any other
                        // value is scaled by 100 like the yield and prefixed with a plus sign.
                        if (0 == StringUtils.toDouble(list.get(0).get("EXT_RT"))) {
                            fragment.add1Text.setText("");
                        } else {
                            fragment.add1Text.setText("+" + StringUtils.ObToAmtStr(StringUtils.toDouble(list.get(0).get("EXT_RT")) * 100, 2) + "%");
                        }
                        String COM_STR = StringUtils.string(list.get(0).get("COM_STR"));
                        fragment.commentText1.setText(COM_STR);
                        // Every key of the product map is copied into product1Params as a string
                        // for the click handlers. Each key is cast to String, so a non-String key
                        // would throw ClassCastException.
                        Set entries = list.get(0).entrySet();
                        for (Object entrie : entries) {
                            Map.Entry entry1 = (Map.Entry) entrie;
                            DebugUtil.d("sqtest-4080728-entry1", entry1.getKey() + ":" + entry1.getValue());
                            fragment.product1Params.putString((String) entry1.getKey(), StringUtils.string(entry1.getValue()));
                        }
                        DebugUtil.d("sqtest-4080728-1", "----------------" + fragment.product1Params.getString("PRDCD"));
                    }
                    // Same mapping as row 1, reading list index 1 into the line2 views and
                    // product2Params.
                    if (list.size() > 1) {
                        fragment.line2ProText.setText(StringUtils.string(list.get(1).get("PRDSUB")) + StringUtils.string(list.get(1).get("PRDNM")));
                        fragment.line2NumText.setText("参与人数：" + StringUtils.string(list.get(1).get("SUBTOTNUM")));
                        fragment.line2PercentText.setText(StringUtils.ObToAmtStr(StringUtils.toDouble(list.get(1).get("YINCRT")) * 100, 2) + "%");
                        fragment.line2StartText.setText("起购金额：" + StringUtils.ObToAmtStr(list.get(1).get("MINPUCAMT"), 0) + "元");
                        fragment.line2SupplyText.setText("示例资管");
                        String mountTime = StringUtils.string(list.get(1).get("MOUNTTM"));
                        String unmountTime = StringUtils.string(list.get(1).get("UNMOUNTTM"));
                        fragment.validityPeriod2Text.setText(StringUtils.getDateFormat(mountTime) + "——" + StringUtils.getDateFormat(unmountTime));
                        if (0 == StringUtils.toDouble(list.get(1).get("EXT_RT"))) {
                            fragment.add2Text.setText("");
                        } else {
                            fragment.add2Text.setText("+" + StringUtils.ObToAmtStr(StringUtils.toDouble(list.get(1).get("EXT_RT")) * 100, 2) + "%");
                        }
                        String COM_STR = StringUtils.string(list.get(1).get("COM_STR"));
                        fragment.commentText2.setText(COM_STR);
                        Set entries = list.get(1).entrySet();
                        for (Object entrie : entries) {
                            Map.Entry entry1 = (Map.Entry) entrie;
                            DebugUtil.d("sqtest-4080728-entry2", entry1.getKey() + ":" + entry1.getValue());
                            fragment.product2Params.putString((String) entry1.getKey(), StringUtils.string(entry1.getValue()));
                        }
                        DebugUtil.d("sqtest-4080728-2", "----------------" + fragment.product2Params.getString("PRDCD"));
                    }
                    // Same mapping as row 1, reading list index 2 into the line3 views and
                    // product3Params.
                    if (list.size() > 2) {
                        fragment.line3ProText.setText(StringUtils.string(list.get(2).get("PRDSUB")) + StringUtils.string(list.get(2).get("PRDNM")));
                        fragment.line3NumText.setText("参与人数：" + StringUtils.string(list.get(2).get("SUBTOTNUM")));
                        fragment.line3PercentText.setText(StringUtils.ObToAmtStr(StringUtils.toDouble(list.get(2).get("YINCRT")) * 100, 2) + "%");
                        fragment.line3StartText.setText("起购金额：" + StringUtils.ObToAmtStr(list.get(2).get("MINPUCAMT"), 0) + "元");
                        fragment.line3SupplyText.setText("示例资管");
                        String mountTime = StringUtils.string(list.get(2).get("MOUNTTM"));
                        String unmountTime = StringUtils.string(list.get(2).get("UNMOUNTTM"));
                        fragment.validityPeriod3Text.setText(StringUtils.getDateFormat(mountTime) + "——" + StringUtils.getDateFormat(unmountTime));
                        if (0 == StringUtils.toDouble(list.get(2).get("EXT_RT"))) {
                            fragment.add3Text.setText("");
                        } else {
                            fragment.add3Text.setText("+" + StringUtils.ObToAmtStr(StringUtils.toDouble(list.get(2).get("EXT_RT")) * 100, 2) + "%");
                        }
                        String COM_STR = StringUtils.string(list.get(2).get("COM_STR"));
                        fragment.commentText3.setText(COM_STR);
                        Set entries = list.get(2).entrySet();
                        for (Object entrie : entries) {
                            Map.Entry entry1 = (Map.Entry) entrie;
                            DebugUtil.d("sqtest-4080728-entry3", entry1.getKey() + ":" + entry1.getValue());
                            fragment.product3Params.putString((String) entry1.getKey(), StringUtils.string(entry1.getValue()));
                        }
                        DebugUtil.d("sqtest-4080728-3", "----------------" + fragment.product3Params.getString("PRDCD"));
                    }
                    // Logged only after a non-empty list has been rendered, closing the timing
                    // started when the reply arrived.
                    DebugUtil.v("wangwu -  ", "zhanshijieshu" + DateUtils.formatDate(new Date(System.currentTimeMillis())));
                }
            } else {
                // A non-success code shows the server's RSPMSG text and leaves the banners, totals
                // and rows unchanged.
                fragment.alertToast(StringUtils.string(map.get("RSPMSG")));
            }
        } else {
            // A null item is treated as a connection failure, and the user is prompted to check
            // the network.
            fragment.alertToast("网络连接失败,请检查当前网络");
        }
    }

}
