/*
 * Shows the purchase confirmation screen for one product, built from the strings in the inherited
 * paras bundle. onCreate runs loadParas, initViews, fillData and setListeners in that order.
 * loadParas copies bundle values into fields and reformats two compact dates, initViews binds the
 * layout, and fillData formats the fields into the views. The buy button opens the amount entry
 * screen or a registration dialog, and a result code of 12 from a later screen closes this one and
 * passes 12 back to its caller.
 */
package com.zalvonix.module.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvonix.R;
import com.zalvonix.common.base.BaseActivity;
import com.zalvonix.common.utils.DebugUtil;
import com.zalvonix.common.utils.StringUtils;
import com.zalvonix.constant.AppConfig;
import com.zalvonix.constants.TabState;
import com.zalvonix.module.dialog.ToursRegiestToastDialog;
import com.zalvonix.module.introduction.ProductIntroduction;
import com.zalvonix.module.main.WebViewActivity;
import com.zalvonix.stack.ActivityStack;

/** 描述:购买确认页面 */
public class PurchaseInfoActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView titleView;

	private String prdCd; // 产品代码
	private String prdName; // 产品名称
	private String yearIncRate; // 产品收益率
	private String prdPeriod; // 产品期限
	private TextView proNameView;

	private ImageView backImage;
	private Button reservationButton;
	private ImageView bgImage;
	private TextView purchaseStartView;
	private String prdDesc;
	// 抽屉
	private TextView yearPercentTxt;
	private TextView validityPeriodView;
	private TextView extEarnDescView;
	private TextView limitDescView;
	private TextView productContentView;
	private TextView addAmtView;
	private TextView proTotalView;
	private TextView yearPercentView;
	private LinearLayout productContentLayout;
	private TextView prdCodeView;
	private TextView investAmtView;
	private TextView kegouMoneyView;
	private TextView buyStartView;
	private TextView investStartView;
	private TextView investNumView;
	private TextView addView;
	private TextView validityView;
	private CheckBox agreeCheck;
	private TextView qDateView;
	private TextView zdDateView;

	private String subAmt;
	private String minPucAmt;
	private String cltAmt;
	private String perdUnit;

	private String prdSub;
	private String subTotNum;
	private TextView tipView;
	private TextView comStrView;
	private String incDate;
	private String wdDate;
	// 产品介绍
	private TextView supplierView;
	private TextView incomeRightView;
	private TextView issuePartyView;
	private TextView descView;
	private String extRt;
	private String extRateDesc;
	private String maxAmtDesc;
	private RelativeLayout descLayout;
	private String safeDesc;
	private TextView securityView;
	private String useDesc;
	private TextView useView;
	private String prdFlag;
	private String maxFlag;
	private String mountDate;
	private String unmountDate;
	private String serverTime;
	private String comStr;
	private String comRmk;
	private String prdSubCom;
	private String earnMovCom;
	private String issNm;
	private String untAddAmt;
	private String wdDateRaw;
	private String incDateRaw;

	/**
	 * Each value goes through StringUtils.string before it is stored, except the two date keys,
	 * which are read raw. When paras is null no field is set, and fillData then works with null
	 * fields.
	 */
	private void loadParas() {
		if (paras != null) {
			prdName = StringUtils.string(paras.getString("PRDNM"));
			yearIncRate = StringUtils.string(paras.getString("YINCRT"));


			prdPeriod = StringUtils.string(paras.getString("PRDPERD"));
			prdCd = StringUtils.string(paras.getString("PRDCD"));
			prdDesc = StringUtils.string(paras.getString("PRDDESC"));

			subAmt = StringUtils.string(paras.getString("SUBAMT"));
			untAddAmt = StringUtils.string(paras.getString("UNTADDAMT")); // 单位递增金额
			subAmt = StringUtils.string(paras.getString("SUBAMT")); // 认购累计金额
			perdUnit = StringUtils.string(paras.getString("PERDUNIT")); // 期限单位
			minPucAmt = StringUtils.string(paras.getString("MINPUCAMT")); // 起投金额
			prdSub = StringUtils.string(paras.getString("PRDSUB"));// 产品主题
			subTotNum = StringUtils.string(paras.getString("SUBTOTNUM")); // 产品购买人数
			cltAmt = StringUtils.string(paras.getString("CLTAMT")); // 可融资金额
			extRateDesc = StringUtils.string(paras.getString("EXT_RT_DESC")); // 奖励利率描述
			maxAmtDesc = StringUtils.string(paras.getString("MAX_AMT_DESC")); // 最大金额描述
			prdFlag = StringUtils.string(paras.getString("PRD_FLAG")); // 产品状态标识
			comStr = StringUtils.string(paras.getString("COM_STR")); // 产品Banner

			prdSubCom = StringUtils.string(paras.getString("PRD_SUB_COM")); // 资产供应主体
			earnMovCom = StringUtils.string(paras.getString("EARN_MOV_COM")); // 收益所有权
			issNm = StringUtils.string(paras.getString("ISS_NM")); // 发行方
			comRmk = StringUtils.string(paras.getString("COM_RMK"));

			extRt = StringUtils.string(paras.getString("EXT_RT"));
			mountDate = StringUtils.string(paras.getString("MOUNTTM"));
			unmountDate = StringUtils.string(paras.getString("UNMOUNTTM"));

			// Taken from static TabState rather than from the bundle, so it holds whatever
			// TabState held when this screen opened.
			serverTime = TabState.serverTime;

			safeDesc = StringUtils.string(paras.getString("PRD_SAFE")); // 安全措施
			useDesc = StringUtils.string(paras.getString("PRD_USE")); // 资金用途
			maxFlag = StringUtils.string(paras.getString("MAX_FLAG")); // 产品限购标识

			// yyyyMMdd -> yyyy-MM-dd
			wdDateRaw = paras.getString("PRDWDDT");
			// Turns yyyyMMdd into yyyy-MM-dd by joining characters 0–4, 4–6 and 6–8 with hyphens.
			// The raw value must have at least eight characters, or substring throws.
			wdDate = wdDateRaw.substring(0, 4) + "-"
					+ wdDateRaw.substring(4, 6) + "-"
					+ wdDateRaw.substring(6, 8);

			incDateRaw = paras.getString("PRDINCDT");
			incDate = incDateRaw.substring(0, 4) + "-"
					+ incDateRaw.substring(4, 6) + "-"
					+ incDateRaw.substring(6, 8);
		}
	}

	/**
	 * Must run after setContentView and before fillData and setListeners, because both dereference
	 * these fields.
	 */
	private void initViews() {
		titleView = (TextView) findViewById(R.id.t_title);
		backImage = (ImageView) findViewById(R.id.i_back_image);
		reservationButton = (Button) findViewById(R.id.btn_reservation_purchase);
		bgImage = (ImageView) findViewById(R.id.iv_background);
		purchaseStartView = (TextView) findViewById(R.id.tv_purchase_startdate);
		yearPercentTxt = (TextView) findViewById(R.id.txt_year_percent);
		validityPeriodView = (TextView) findViewById(R.id.tv_validity_period);
		extEarnDescView = (TextView) findViewById(R.id.txt_ext_earn_desc);
		limitDescView = (TextView) findViewById(R.id.txt_limit_desc);
		productContentView = (TextView) findViewById(R.id.tv_product_content);
		addAmtView = (TextView) findViewById(R.id.txt_add_amt);
		proTotalView = (TextView) findViewById(R.id.tv_pro_total);
		yearPercentView = (TextView) findViewById(R.id.tv_year_percent);

		productContentLayout = (LinearLayout) findViewById(R.id.ly_product_content_zear);
		proNameView = (TextView) findViewById(R.id.txt_pro_name);
		prdCodeView = (TextView) findViewById(R.id.txt_pro_prdcd);

		investAmtView = (TextView) findViewById(R.id.txt_invest_amt);
		kegouMoneyView = (TextView) findViewById(R.id.kegou_money);
		buyStartView = (TextView) findViewById(R.id.txt_buy_start);
		investStartView = (TextView) findViewById(R.id.txt_invest_start);
		investNumView = (TextView) findViewById(R.id.txt_invest_num);
		addView = (TextView) findViewById(R.id.txt_add);

		validityView = (TextView) findViewById(R.id.txt_validity_period);
		agreeCheck = (CheckBox) findViewById(R.id.imageView2);
		qDateView = (TextView) findViewById(R.id.q_date);
		zdDateView = (TextView) findViewById(R.id.zd_date);
		tipView = (TextView) findViewById(R.id.txt_tip);

		comStrView = (TextView) findViewById(R.id.txt_comstr);

		descLayout = (RelativeLayout) findViewById(R.id.btn_pro_desc);
		supplierView = (TextView) findViewById(R.id.txt_supplier);
		incomeRightView = (TextView) findViewById(R.id.txt_income_right);
		issuePartyView = (TextView) findViewById(R.id.txt_issue_party);
		securityView = (TextView) findViewById(R.id.txt_security);
		useView = (TextView) findViewById(R.id.txt_use);
		descView = (TextView) findViewById(R.id.txt_desc);

	}

	/**
	 * Writes the loaded fields into the bound views, so it depends on loadParas and initViews
	 * having run first. The "drawer" views near the end repeat some values in a second place.
	 */
	private void fillData() {

		if ("0".equals(subAmt)) {
		} else {
		}
		// The theme text is placed directly in front of the name, with no separator.
		proNameView.setText(prdSub + prdName);

		// The rate arrives as a fraction and is scaled to a percent as a float, so "0.085" becomes
		// 8.5 and is shown as "8.5%".
		float yearPercent = (float) (StringUtils.toDouble(yearIncRate) * 100);
		yearPercentTxt.setText(yearPercent + "%");

		prdCodeView.setText(prdCd);
		// Maps the period unit code to a Chinese word: M is month, D is day and Y is year. Any
		// other code, including an empty one, falls back to month, so "12" with "D" shows "12天".
		String uintStr = "月";
		if ("M".equals(perdUnit)) {
			uintStr = "月";
		} else if ("D".equals(perdUnit)) {
			uintStr = "天";
		} else if ("Y".equals(perdUnit)) {
			uintStr = "年";
		}

		purchaseStartView.setText(prdPeriod + uintStr);

		// getSubAddComma groups the raw amount before the yuan suffix is added. The same helper
		// formats the minimum, total and increment amounts below.
		String payAmt = StringUtils.getSubAddComma(subAmt);
		investAmtView.setText(payAmt + "元");
		zdDateView.setText(wdDate);// 到期兑付日
		qDateView.setText(incDate);// 起息日期

		buyStartView.setText(StringUtils.getSubAddComma(minPucAmt) + "元");
		investStartView.setText(StringUtils.getSubAddComma(minPucAmt) + "元");

		supplierView.setText(prdSubCom);// 资产供应主体
		incomeRightView.setText(earnMovCom);// 收益所有权
		issuePartyView.setText(issNm);// 发行方

		investNumView.setText(subTotNum + "人");
		// Both ends go through getDateFormat and are joined with a long dash. The drawer's
		// validityPeriodView shows the same range.
		validityView.setText(StringUtils.getDateFormat(mountDate) + "——"
				+ StringUtils.getDateFormat(unmountDate));

		// A bonus rate that parses to zero leaves the text blank. Otherwise it is scaled to a
		// percent, so "0.01" shows "+" followed by ObToAmtStr(1.0, 2) and "%".
		if (0.0 == StringUtils.toDouble(extRt)) {
			addView.setText("");
		} else {
			addView.setText("+"
					+ StringUtils.ObToAmtStr(StringUtils.toDouble(extRt) * 100,2)
					+ "%");
		}
		
		// Only the flag "0" enables the buy button. Every other value, including empty, disables
		// it.
		if ("0".equals(prdFlag)) {
			reservationButton.setEnabled(true);
		} else {
			reservationButton.setEnabled(false);
		}

		// Flag "2" shows the finished badge. Otherwise the tip is hidden with INVISIBLE, which
		// keeps its space, and is shown with the limited badge only when maxFlag is "0".
		if ("2".equals(prdFlag)) {
			tipView.setVisibility(View.VISIBLE);
			tipView.setBackgroundResource(R.drawable.finished);
		} else {
			tipView.setVisibility(View.INVISIBLE);
			if ("0".equals(maxFlag)) {
				tipView.setVisibility(View.VISIBLE);
				tipView.setBackgroundResource(R.drawable.limited);
			}
		}

		securityView.setText(safeDesc); // 安全措施
		useView.setText(useDesc); // 资金用途
		descView.setText(comRmk);// 客户权利

		// 抽屉
		yearPercentView.setText(StringUtils
				.ObToAmtStr(StringUtils.toDouble(yearPercent),2)
				+ "%");
		validityPeriodView.setText(StringUtils.getDateFormat(mountDate)
				+ "——" + StringUtils.getDateFormat(unmountDate));
		proTotalView.setText(StringUtils.getSubAddComma(cltAmt) + "元");
		addAmtView.setText(StringUtils.getSubAddComma(untAddAmt) + "元");
		extEarnDescView.setText(extRateDesc);
		limitDescView.setText(maxAmtDesc);
		comStrView.setText(comStr);

	}

	/**
	 * Four views share this activity as their listener, and onClick tells them apart by view id.
	 */
	private void setListeners() {
		backImage.setOnClickListener(this);
		reservationButton.setOnClickListener(this);
		productContentLayout.setOnClickListener(this);
		descLayout.setOnClickListener(this);
	}


	/**
	 * The presence of MBLNO in paras decides the path. With it, the agreement box must be ticked
	 * before the amount screen opens. Without it, the registration dialog opens through goNext.
	 */
	private void goBuy() {
		if (null != paras.getString("MBLNO")) {
			if (!agreeCheck.isChecked()) {
				alertToast("请选择同意协议");
			} else {
				// Passes the whole paras bundle on, with request code 7.
				invokeActivity(PurchaseInputMoneyActivity.class, paras,
						7);
			}
		} else {
			goNext(ToursRegiestToastDialog.class, false);
		}
	}


	/**
	 * A result code of 12 from any screen started here is passed straight up with the same intent,
	 * and this screen finishes. Other codes fall through to the base class only.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

		DebugUtil.d("sqtest-resultCode1", resultCode + "--");
		if (12 == resultCode) {
			setResult(12, intent);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.i_back_image) {
			finish();
		} else if (v.getId() == R.id.btn_reservation_purchase) {
			goBuy();
		} else if (v.getId() == R.id.ly_product_content_zear) {
			invokeActivity(ProductIntroduction.class, paras,
					2);
		} else if (v.getId() == R.id.btn_pro_desc) {
			// Writes these keys into the shared paras bundle itself, so they stay in it for any
			// later launch that passes paras, such as goBuy.
			paras.putString("web_url", AppConfig.serverAddress + "app/pages/product.html");
			paras.putString("title_str", "常见问题");
			invokeActivity(WebViewActivity.class, paras, 0);
		}
	}

	/** 方法描述: 页面加载时执行 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase_info);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		// 将acivity压入堆栈
		ActivityStack.tertiaryActivities.add(this);

		// The order matters: fields are loaded before fillData reads them, and views are bound
		// before they are filled or given listeners.
		loadParas();
		initViews();
		fillData();
		setListeners();
	}
}
