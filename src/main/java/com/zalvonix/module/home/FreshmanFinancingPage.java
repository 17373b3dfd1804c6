/*
 * Screen that estimates earnings for a chosen amount and term under two fixed rate sets, labelled
 * hcb and bank, and also offers sharing, an upgrade exit and a link to the risk evaluation screen.
 * onCreate reads the intent extras, bindViews finds every view and wires listeners, then initViews
 * sets the header and first highlights and triggers a first estimate. Term and amount choices
 * share state through periodIndex, amountIndex and amountMultiplier: the text labels move the seek
 * bars, and onProgressChanged maps bar progress back to periodIndex and amountMultiplier before
 * posting to refreshHandler. updateEstimates reads those fields and writes the four result texts.
 */
package com.zalvonix.module.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.zalvonix.R;
import com.zalvonix.common.base.BaseActivity;
import com.zalvonix.common.utils.IOUtils;
import com.zalvonix.common.utils.StringUtils;
import com.zalvonix.constant.AppConfig;

import java.io.IOException;

/***
 * 小白理财界面
 *
 */

public class FreshmanFinancingPage extends BaseActivity implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener {

	private ImageView backImage;
	private TextView titleView;

	private Button upgradeButton;
	private LinearLayout evaluateLayout, freshmanLayout;
	private TextView shareButton;
	private Bundle extras;
	private TextView threeMonthText, sixMonthText, oneYearText, percentText1, percentText2, percentText3;

	private TextView hcbPercentText, bankPercentText;
	private EditText amountEdit;
	private TextView oneMyriadText, fiveMyriadText, tenMyriadText, twentyMyriadText, fiftyMyriadText,
			hundredMyriadText;
	private SeekBar periodSeekBar, amountSeekBar;

	private TextView hbcYearText, yhYearText;
	/**
	 * Which of the six amount labels is highlighted, 1 to 6. Only label clicks set it, so dragging
	 * the amount bar changes amountMultiplier but not this.
	 */
	private int amountIndex = 1;
	/**
	 * Term selector: 1 to 3 pick the three rate pairs in updateEstimates, and 0 zeroes every
	 * figure. It starts at 1, so the first estimate uses the first pair.
	 */
	int periodIndex = 1;
	/**
	 * Period bar bands: progress below 33 gives index 1, 33 to 65 gives 2, 66 to 100 gives 3.
	 */
	private int periodLimit1 = 33, periodLimit2 = 66, periodLimit3 = 100;
	/**
	 * Amount bar band edges. For example, progress 45 falls in [30, 50) and gives multiplier 10.
	 */
	private final int amountLimit1 = 10, amountLimit2 = 30, amountLimit3 = 50, amountLimit4 = 70, amountLimit5 = 90,
			amountLimit6 = 100;
	/**
	 * Principal in units of 10000, so 5 stands for 50000.
	 */
	int amountMultiplier = 1;

	/**
	 * Receives message 0 after every seek bar progress change.
	 */
	Handler refreshHandler = new RefreshHandler(this);

	/**
	 * For values 1 to 3, enables just one percentage label and moves the period bar to 0, 50 or
	 * 100, which sit inside bands 1, 2 and 3. Value 0 changes no view but still recomputes.
	 */
	final void updatePeriodView(int value) {
		switch (value) {
		case 0:

			break;
		case 1:
			percentText1.setEnabled(true);
			percentText2.setEnabled(false);
			percentText3.setEnabled(false);
			periodSeekBar.setProgress(0);
			break;
		case 2:
			percentText1.setEnabled(false);
			percentText2.setEnabled(true);
			percentText3.setEnabled(false);
			periodSeekBar.setProgress(50);
			break;
		case 3:
			percentText1.setEnabled(false);
			percentText2.setEnabled(false);
			percentText3.setEnabled(true);
			periodSeekBar.setProgress(100);
			break;
		default:
			break;
		}

		updateEstimates(amountMultiplier);
	}

	private void loadExtras() {
		extras = getIntent().getExtras();
	}

	/**
	 * Earnings are multiplier × 10000 × annual rate, scaled to the term. For example, periodIndex
	 * 2 with multiplier 5 gives 5×0.07×10000/2 = 1750 and 5×0.0205×10000/2 = 512.5, each passed to
	 * ObToAmtStr with 2.
	 */
	private void updateEstimates(int multiplier) {
		String hcbEarnings = "", bankEarnings = "";
		// This zero preset is replaced by any branch below for periodIndex 0 to 3, so it only
		// remains when periodIndex is outside that range.
		if (multiplier == 0) {
			hcbEarnings = "0.00";
			bankEarnings = "0.00";
		}

		String hcbRate = "", bankRate = "";
		if (periodIndex == 1) {
			// A quarter of the annual rate: multiplier 1 gives 150 and 46.25. The first figure
			// reads the amountMultiplier field and the second the parameter.
			hcbEarnings = StringUtils.ObToAmtStr(amountMultiplier * 0.06 * 10000 / 4, 2);
			bankEarnings = StringUtils.ObToAmtStr(multiplier * 0.0185 * 10000 / 4, 2);
			hcbRate = "6%";
			bankRate = "1.85%";
		} else if (periodIndex == 2) {
			hcbEarnings = StringUtils.ObToAmtStr(amountMultiplier * 0.07 * 10000 / 2, 2);
			bankEarnings = StringUtils.ObToAmtStr(multiplier * 0.0205 * 10000 / 2, 2);
			hcbRate = "7%";
			bankRate = "2.05%";
		} else if (periodIndex == 3) {
			// Full annual rate: multiplier 100 gives 80000 and 22500.
			hcbEarnings = StringUtils.ObToAmtStr(amountMultiplier * 0.08 * 10000, 2);
			bankEarnings = StringUtils.ObToAmtStr(multiplier * 0.0225 * 10000, 2);
			hcbRate = "8%";
			bankRate = "2.25%";
		} else if (periodIndex == 0) {
			hcbEarnings = "0.00";
			bankEarnings = "0.00";
			hcbRate = "0.00";
			bankRate = "0.00";
		}

		hcbPercentText.setText(hcbEarnings);
		bankPercentText.setText(bankEarnings);
		hbcYearText.setText(hcbRate);
		yhYearText.setText(bankRate);
	}

	/**
	 * Must run after bindViews, because every field used here is null until then. The red labels
	 * match the starting periodIndex 1 and amountIndex 1, and updatePeriodView(0) only computes
	 * estimates.
	 */
	private void initViews() {

		backImage.setVisibility(View.VISIBLE);
		shareButton.setVisibility(View.VISIBLE);
		titleView.setText("小白理财");

		threeMonthText.setTextColor(Color.RED);
		oneMyriadText.setTextColor(Color.RED);
		updatePeriodView(0);

	}

	/**
	 * Every click goes to onClick and both bars report to onProgressChanged. AmountWatcher gets
	 * this activity so it can reach its state.
	 */
	private void bindViews() {
		backImage = (ImageView) findViewById(R.id.i_back_image);
		titleView = (TextView) findViewById(R.id.t_title);

		upgradeButton = (Button) findViewById(R.id.freshman_upgrade);
		evaluateLayout = (LinearLayout) findViewById(R.id.financing_preference_evaluate);
		freshmanLayout = (LinearLayout) findViewById(R.id.ly_freshman);
		shareButton = (TextView) findViewById(R.id.btn_share);
		threeMonthText = (TextView) findViewById(R.id.t_three_month);
		sixMonthText = (TextView) findViewById(R.id.t_six_month);
		oneYearText = (TextView) findViewById(R.id.t_one_year);
		percentText1 = (TextView) findViewById(R.id.t_percentage_1);
		percentText2 = (TextView) findViewById(R.id.t_percentage_2);
		percentText3 = (TextView) findViewById(R.id.t_percentage_3);
		hcbPercentText = (TextView) findViewById(R.id.txt_hcb_percent);
		bankPercentText = (TextView) findViewById(R.id.txt_bank_percent);
		amountEdit = (EditText) findViewById(R.id.edt_specific_amount);
		oneMyriadText = (TextView) findViewById(R.id.t_one_myriad);
		fiveMyriadText = (TextView) findViewById(R.id.t_five_myriad);
		tenMyriadText = (TextView) findViewById(R.id.t_ten_myriad);
		twentyMyriadText = (TextView) findViewById(R.id.t_twenty_myriad);
		fiftyMyriadText = (TextView) findViewById(R.id.t_fifty_myriad);
		hundredMyriadText = (TextView) findViewById(R.id.t_hundred_myriad);
		periodSeekBar = (SeekBar) findViewById(R.id.seekbar_period);
		amountSeekBar = (SeekBar) findViewById(R.id.seekbar_amount);
		hbcYearText = (TextView) findViewById(R.id.tv_hbc_year);
		yhYearText = (TextView) findViewById(R.id.tv_yh_year);

		backImage.setOnClickListener(this);
		upgradeButton.setOnClickListener(this);
		evaluateLayout.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		periodSeekBar.setOnSeekBarChangeListener(this);
		amountSeekBar.setOnSeekBarChangeListener(this);
		sixMonthText.setOnClickListener(this);
		threeMonthText.setOnClickListener(this);
		oneYearText.setOnClickListener(this);
		oneMyriadText.setOnClickListener(this);
		fiveMyriadText.setOnClickListener(this);
		tenMyriadText.setOnClickListener(this);
		twentyMyriadText.setOnClickListener(this);
		fiftyMyriadText.setOnClickListener(this);
		hundredMyriadText.setOnClickListener(this);

		amountEdit.addTextChangedListener(new AmountWatcher(this));

	}

	/**
	 * Paints the selected amount label red and the rest in the shared colour 0xff8fc31f. An index
	 * outside 1 to 6 leaves the colours unchanged.
	 */
	private void highlightAmount() {
		switch (amountIndex) {
		case 1:
			oneMyriadText.setTextColor(Color.RED);
			fiveMyriadText.setTextColor(0xff8fc31f);
			tenMyriadText.setTextColor(0xff8fc31f);
			twentyMyriadText.setTextColor(0xff8fc31f);
			fiftyMyriadText.setTextColor(0xff8fc31f);
			hundredMyriadText.setTextColor(0xff8fc31f);
			break;
		case 2:
			oneMyriadText.setTextColor(0xff8fc31f);
			fiveMyriadText.setTextColor(Color.RED);
			tenMyriadText.setTextColor(0xff8fc31f);
			twentyMyriadText.setTextColor(0xff8fc31f);
			fiftyMyriadText.setTextColor(0xff8fc31f);
			hundredMyriadText.setTextColor(0xff8fc31f);
			break;
		case 3:
			oneMyriadText.setTextColor(0xff8fc31f);
			fiveMyriadText.setTextColor(0xff8fc31f);
			tenMyriadText.setTextColor(Color.RED);
			twentyMyriadText.setTextColor(0xff8fc31f);
			fiftyMyriadText.setTextColor(0xff8fc31f);
			hundredMyriadText.setTextColor(0xff8fc31f);
			break;
		case 4:
			oneMyriadText.setTextColor(0xff8fc31f);
			fiveMyriadText.setTextColor(0xff8fc31f);
			tenMyriadText.setTextColor(0xff8fc31f);
			twentyMyriadText.setTextColor(Color.RED);
			fiftyMyriadText.setTextColor(0xff8fc31f);
			hundredMyriadText.setTextColor(0xff8fc31f);
			break;
		case 5:
			oneMyriadText.setTextColor(0xff8fc31f);
			fiveMyriadText.setTextColor(0xff8fc31f);
			tenMyriadText.setTextColor(0xff8fc31f);
			twentyMyriadText.setTextColor(0xff8fc31f);
			fiftyMyriadText.setTextColor(Color.RED);
			hundredMyriadText.setTextColor(0xff8fc31f);
			break;
		case 6:
			oneMyriadText.setTextColor(0xff8fc31f);
			fiveMyriadText.setTextColor(0xff8fc31f);
			tenMyriadText.setTextColor(0xff8fc31f);
			twentyMyriadText.setTextColor(0xff8fc31f);
			fiftyMyriadText.setTextColor(0xff8fc31f);
			hundredMyriadText.setTextColor(Color.RED);
			break;

		default:
			break;
		}

	}

	/**
	 * Same scheme for the three term labels, driven by periodIndex.
	 */
	private void highlightPeriod() {
		switch (periodIndex) {
		case 1:
			threeMonthText.setTextColor(Color.RED);
			sixMonthText.setTextColor(0xff8fc31f);
			oneYearText.setTextColor(0xff8fc31f);

			break;
		case 2:
			threeMonthText.setTextColor(0xff8fc31f);
			sixMonthText.setTextColor(Color.RED);
			oneYearText.setTextColor(0xff8fc31f);
			break;
		case 3:
			threeMonthText.setTextColor(0xff8fc31f);
			sixMonthText.setTextColor(0xff8fc31f);
			oneYearText.setTextColor(Color.RED);
			break;

		default:
			break;
		}
	}

	/**
	 * Gives IOUtils.copyBigDataToSD the target path and the name hcb.jpg. An IOException is only
	 * printed, so shareApp goes on either way.
	 */
	private void copyShareImage() {
		String shareFilePath = Environment.getExternalStorageDirectory().toString() + "/hcb.jpg";

		try {
			IOUtils.copyBigDataToSD(context, shareFilePath, "hcb.jpg");
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * The copy runs first so the file exists at the path that setImagePath names. ShareSDK.initSDK
	 * comes before the OnekeyShare is built. The download page URL serves as title link, text
	 * suffix, URL and site URL.
	 */
	public void shareApp() {
		copyShareImage();
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();

		oks.setTitle(getString(R.string.share));
		oks.setTitleUrl(AppConfig.downloadPageUrl);
		oks.setText("哈哈,我在用和财宝理财软件,推荐你也用用,和财宝开启您的理财生活;" + AppConfig.downloadPageUrl);
		oks.setImagePath(Environment.getExternalStorageDirectory().toString() + "/hcb.jpg");
		oks.setUrl(AppConfig.downloadPageUrl);
		oks.setComment("挺好的,推荐大家用用...");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(AppConfig.downloadPageUrl);

		// 启动分享GUI
		oks.show(context);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 1 from the started screen is passed up with the same code and this
		// screen closes, matching the upgrade button.
		if (resultCode == 1) {
			setResult(1);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		// Label clicks set bar progress first. SeekBar calls onProgressChanged when the value
		// changes, which recomputes the index or multiplier and posts a refresh. The index is then
		// set directly and the highlights repainted. Amount positions 0, 20, 40, 60, 80 and 99
		// fall in the bands for 1, 5, 10, 20, 50 and 100.
		switch (v.getId()) {

		case R.id.t_three_month:
			periodSeekBar.setProgress(0);
			periodIndex = 1;
			highlightPeriod();
			break;
		case R.id.t_six_month:
			periodSeekBar.setProgress(50);
			periodIndex = 2;
			highlightPeriod();
			break;
		case R.id.t_one_year:
			periodSeekBar.setProgress(100);
			periodIndex = 3;
			highlightPeriod();
			break;
		case R.id.t_one_myriad:
			amountSeekBar.setProgress(0);
			amountIndex = 1;
			highlightAmount();
			break;
		case R.id.t_five_myriad:
			amountSeekBar.setProgress(20);
			amountIndex = 2;
			highlightAmount();
			break;
		case R.id.t_ten_myriad:
			amountSeekBar.setProgress(40);
			amountIndex = 3;
			highlightAmount();
			break;
		case R.id.t_twenty_myriad:
			amountSeekBar.setProgress(60);
			amountIndex = 4;
			highlightAmount();
			break;
		case R.id.t_fifty_myriad:
			amountSeekBar.setProgress(80);
			amountIndex = 5;
			highlightAmount();
			break;
		case R.id.t_hundred_myriad:
			// 99 lands in the [90, 100] band, so the multiplier becomes 100.
			amountSeekBar.setProgress(99);
			amountIndex = 6;
			highlightAmount();
			break;
		case R.id.freshman_upgrade:
			this.setResult(1);
			finish();
			break;
		case R.id.financing_preference_evaluate:

			goNext(RiskEvaluationPage.class, true);
			break;

		case R.id.btn_share:
			shareApp();
			break;
		case R.id.i_back_image:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_freshman_financing);
		loadExtras();
		bindViews();
		initViews();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (seekBar == periodSeekBar) {
			progress = periodSeekBar.getProgress();
			if (progress < periodLimit1) {
				periodIndex = 1;
			} else if (progress >= periodLimit1 && progress < periodLimit2) {
				periodIndex = 2;
			} else if (progress >= periodLimit2 && progress <= periodLimit3) {
				periodIndex = 3;
			}
		}
		if (seekBar == amountSeekBar) {
			progress = amountSeekBar.getProgress();
			if (progress < amountLimit1) {
				amountMultiplier = 1;
			} else if (progress >= amountLimit1 && progress < amountLimit2) {
				amountMultiplier = 5;
			} else if (progress >= amountLimit2 && progress < amountLimit3) {
				amountMultiplier = 10;
			} else if (progress >= amountLimit3 && progress < amountLimit4) {
				amountMultiplier = 20;
			} else if (progress >= amountLimit4 && progress < amountLimit5) {
				amountMultiplier = 50;
			} else if (progress >= amountLimit5 && progress <= amountLimit6) {
				amountMultiplier = 100;
			}

		}

		refreshHandler.sendEmptyMessage(0);

	}

	/**
	 * Only progress changes matter, so both tracking callbacks stay empty.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

}
