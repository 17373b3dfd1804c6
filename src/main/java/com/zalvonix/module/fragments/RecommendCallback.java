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
    final HomeFragment activity;

    RecommendCallback(HomeFragment activity){
        this.activity=activity;
    }

    @Override
    public void execute(Object item) {
        DebugUtil.v("wangwu -  ", "qingqiujieshu" + DateUtils.formatDate(new Date(System.currentTimeMillis())));
        //关闭加加载框
        activity.progressDialog.hide();
        //定义3个 bannerView点击事件动态参数  并初始化
        new Bundle();
        activity.product1Params = new Bundle();
        activity.product2Params = new Bundle();
        activity.product3Params = new Bundle();
        if (item != null) {
            Map map = (Map) item;
            TabState.emptyTabTag = StringUtils.string(map.get("SERTM"));
            //返回应答码正确的情况
            if (ResponseCodes.successCode.equals(StringUtils.string(map.get("RSPCD")))) {
                //产品标识设为0
                activity.paras.putString("PRD_FLAG", "0");
                //取得推荐图片地址
                String url1 = StringUtils.string(map.get("URL1"));
                String url2 = StringUtils.string(map.get("URL2"));
                String url3 = StringUtils.string(map.get("URL3"));
                DebugUtil.d("sqtest-url1", url1 + " ");
                DebugUtil.d("sqtest-url2", url2 + " ");
                DebugUtil.d("sqtest-url3", url3 + " ");
                activity.productCodes[0] = url1;
                activity.productCodes[1] = url2;
                activity.productCodes[2] = url3;
                //Banner图片加载刷新
                activity.slideShowView.initData(activity.productCodes);
                //将动态图片信息保存到本地
                SharePreStore.saveImgUrlArrary(activity.context, activity.productCodes);
                //累计认购人数、金额信息刷新
                String TOT_PEOPLE_NUM = StringUtils.string(map.get("TOT_PEOPLE_NUM"));
                if (TOT_PEOPLE_NUM.length() == 0) {
                    TOT_PEOPLE_NUM = "0";
                }
                //累计认购金额
                String SUM_REV_AMT = StringUtils.string(map.get("SUM_REV_AMT"));
                activity.sumNumText.setText(TOT_PEOPLE_NUM);
                activity.sumAmtText.setText(StringUtils.getSubAddComma(StringUtils.ObToAmtStr(SUM_REV_AMT, 2)));
                //列表数据刷新
                ArrayList<Map> list = (ArrayList) map.get("REC");
                if (list == null) {
                    activity.tipLayout.setVisibility(View.VISIBLE);
                    activity.tipText.setText("暂无推荐");
                    activity.buyButton1.setVisibility(View.GONE);
                    activity.buyButton2.setVisibility(View.GONE);
                    activity.buyButton3.setVisibility(View.GONE);
                } else if (list.isEmpty()) {
                    activity.tipLayout.setVisibility(View.VISIBLE);
                    activity.buyButton1.setVisibility(View.GONE);
                    activity.buyButton2.setVisibility(View.GONE);
                    activity.buyButton3.setVisibility(View.GONE);
                } else {
                    activity.tipLayout.setVisibility(View.GONE);
                    int size = list.size();
                    if (1 == size) {
                        activity.buyButton1.setVisibility(View.VISIBLE);
                        activity.buyButton2.setVisibility(View.GONE);
                        activity.buyButton3.setVisibility(View.GONE);
                    } else if (2 == size) {
                        activity.buyButton1.setVisibility(View.VISIBLE);
                        activity.buyButton2.setVisibility(View.VISIBLE);
                        activity.buyButton3.setVisibility(View.GONE);
                    } else if (3 == size) {
                        activity.buyButton1.setVisibility(View.VISIBLE);
                        activity.buyButton2.setVisibility(View.VISIBLE);
                        activity.buyButton3.setVisibility(View.VISIBLE);
                    }
                    if (list.size() > 0) {
                        activity.line1ProText.setText(StringUtils.string(list.get(0).get("PRDSUB")) + StringUtils.string(list.get(0).get("PRDNM")));
                        activity.line1NumText.setText("参与人数：" + StringUtils.string(list.get(0).get("SUBTOTNUM")));
                        activity.line1PercentText.setText(StringUtils.ObToAmtStr(StringUtils.toDouble(list.get(0).get("YINCRT")) * 100, 2) + "%");
                        activity.line1StartText.setText("起购金额：" + StringUtils.ObToAmtStr(list.get(0).get("MINPUCAMT"), 0) + "元");
                        activity.line1SupplyText.setText("示例资管");
                        String line1StartText = StringUtils.string(list.get(0).get("MOUNTTM"));
                        String line1SupplyText = StringUtils.string(list.get(0).get("UNMOUNTTM"));
                        activity.validityPeriod1Text.setText(StringUtils.getDateFormat(line1StartText) + "——" + StringUtils.getDateFormat(line1SupplyText));
                        if (0 == StringUtils.toDouble(list.get(0).get("EXT_RT"))) {
                            activity.add1Text.setText("");
                        } else {
                            activity.add1Text.setText("+" + StringUtils.ObToAmtStr(StringUtils.toDouble(list.get(0).get("EXT_RT")) * 100, 2) + "%");
                        }
                        String COM_STR = StringUtils.string(list.get(0).get("COM_STR"));
                        activity.commentText1.setText(COM_STR);
                        Set entries = list.get(0).entrySet();
                        for (Object entrie : entries) {
                            Map.Entry entry1 = (Map.Entry) entrie;
                            DebugUtil.d("sqtest-4080728-entry1", entry1.getKey() + ":" + entry1.getValue());
                            activity.product1Params.putString((String) entry1.getKey(), StringUtils.string(entry1.getValue()));
                        }
                        DebugUtil.d("sqtest-4080728-1", "----------------" + activity.product1Params.getString("PRDCD"));
                    }
                    if (list.size() > 1) {
                        activity.line2ProText.setText(StringUtils.string(list.get(1).get("PRDSUB")) + StringUtils.string(list.get(1).get("PRDNM")));
                        activity.line2NumText.setText("参与人数：" + StringUtils.string(list.get(1).get("SUBTOTNUM")));
                        activity.line2PercentText.setText(StringUtils.ObToAmtStr(StringUtils.toDouble(list.get(1).get("YINCRT")) * 100, 2) + "%");
                        activity.line2StartText.setText("起购金额：" + StringUtils.ObToAmtStr(list.get(1).get("MINPUCAMT"), 0) + "元");
                        activity.line2SupplyText.setText("示例资管");
                        String line1StartText = StringUtils.string(list.get(1).get("MOUNTTM"));
                        String line1SupplyText = StringUtils.string(list.get(1).get("UNMOUNTTM"));
                        activity.validityPeriod2Text.setText(StringUtils.getDateFormat(line1StartText) + "——" + StringUtils.getDateFormat(line1SupplyText));
                        if (0 == StringUtils.toDouble(list.get(1).get("EXT_RT"))) {
                            activity.add2Text.setText("");
                        } else {
                            activity.add2Text.setText("+" + StringUtils.ObToAmtStr(StringUtils.toDouble(list.get(1).get("EXT_RT")) * 100, 2) + "%");
                        }
                        String COM_STR = StringUtils.string(list.get(1).get("COM_STR"));
                        activity.commentText2.setText(COM_STR);
                        Set entries = list.get(1).entrySet();
                        for (Object entrie : entries) {
                            Map.Entry entry1 = (Map.Entry) entrie;
                            DebugUtil.d("sqtest-4080728-entry2", entry1.getKey() + ":" + entry1.getValue());
                            activity.product2Params.putString((String) entry1.getKey(), StringUtils.string(entry1.getValue()));
                        }
                        DebugUtil.d("sqtest-4080728-2", "----------------" + activity.product2Params.getString("PRDCD"));
                    }
                    if (list.size() > 2) {
                        activity.line3ProText.setText(StringUtils.string(list.get(2).get("PRDSUB")) + StringUtils.string(list.get(2).get("PRDNM")));
                        activity.line3NumText.setText("参与人数：" + StringUtils.string(list.get(2).get("SUBTOTNUM")));
                        activity.line3PercentText.setText(StringUtils.ObToAmtStr(StringUtils.toDouble(list.get(2).get("YINCRT")) * 100, 2) + "%");
                        activity.line3StartText.setText("起购金额：" + StringUtils.ObToAmtStr(list.get(2).get("MINPUCAMT"), 0) + "元");
                        activity.line3SupplyText.setText("示例资管");
                        String line1StartText = StringUtils.string(list.get(2).get("MOUNTTM"));
                        String line1SupplyText = StringUtils.string(list.get(2).get("UNMOUNTTM"));
                        activity.validityPeriod3Text.setText(StringUtils.getDateFormat(line1StartText) + "——" + StringUtils.getDateFormat(line1SupplyText));
                        if (0 == StringUtils.toDouble(list.get(2).get("EXT_RT"))) {
                            activity.add3Text.setText("");
                        } else {
                            activity.add3Text.setText("+" + StringUtils.ObToAmtStr(StringUtils.toDouble(list.get(2).get("EXT_RT")) * 100, 2) + "%");
                        }
                        String COM_STR = StringUtils.string(list.get(2).get("COM_STR"));
                        activity.commentText3.setText(COM_STR);
                        Set entries = list.get(2).entrySet();
                        for (Object entrie : entries) {
                            Map.Entry entry1 = (Map.Entry) entrie;
                            DebugUtil.d("sqtest-4080728-entry3", entry1.getKey() + ":" + entry1.getValue());
                            activity.product3Params.putString((String) entry1.getKey(), StringUtils.string(entry1.getValue()));
                        }
                        DebugUtil.d("sqtest-4080728-3", "----------------" + activity.product3Params.getString("PRDCD"));
                    }
                    DebugUtil.v("wangwu -  ", "zhanshijieshu" + DateUtils.formatDate(new Date(System.currentTimeMillis())));
                }
            } else {
                activity.alertToast(StringUtils.string(map.get("RSPMSG")));
            }
        } else {
            activity.alertToast("网络连接失败,请检查当前网络");
        }
    }

}
