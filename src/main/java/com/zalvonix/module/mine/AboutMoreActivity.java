/*
 * Shows the about screen: a title, the running version, and rows that open a feedback dialog, web
 * pages, an update check and a phone call. onCreate sets the layout before initViews looks up
 * views, and initViews runs before setListeners, which attaches to the fields it fills. Every
 * click passes through the single onClick switch on the view id. Feedback text is trimmed, checked
 * for emptiness, then sent by submitAdvice through InvokeHTTP; AdviceCallback later reports the
 * outcome and closes the feedback and progress dialogs.
 */
package com.zalvonix.module.mine;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvonix.R;
import com.zalvonix.common.base.BaseActivity;
import com.zalvonix.common.base.BaseApplication;
import com.zalvonix.common.http.InvokeHTTP;
import com.zalvonix.constant.ApiEndpoints;
import com.zalvonix.module.main.UpdateChecker;

import java.util.HashMap;
import java.util.Map;

public class AboutMoreActivity extends BaseActivity implements View.OnClickListener {
	private TextView titleView;
	private ImageView backImage;
	private TextView versionText;
	private ImageView logoImage;
	private RelativeLayout adviceLayout;
	private RelativeLayout encourageLayout;
	private RelativeLayout followUsLayout;

	private TextView weiboText;
	private TextView phoneText;

	private View adviceView;
	/**
	 * Package-private rather than private so AdviceCallback can dismiss it when the request
	 * completes.
	 */
	Dialog adviceDialog;
	private EditText contentEdit;
	private Button configButton;
	private Button giveUpButton;
	private View versionView;
	private Dialog versionDialog;
	private Button okButton;
	private TextView contentText;
	private Button cancelButton;
	private Button updateButton;

	/**
	 * Dialog buttons are looked up on the inflated dialog views, not the activity, because they
	 * are not part of the activity layout; both dialogs are built here but shown only on demand.
	 */
	private void initViews() {
		titleView = (TextView) findViewById(R.id.t_title);
		backImage = (ImageView) findViewById(R.id.i_back_image);
		versionText = (TextView) findViewById(R.id.tv_version);
		logoImage = (ImageView) findViewById(R.id.iv_logo);
		adviceLayout = (RelativeLayout) findViewById(R.id.ly_advice_click);
		encourageLayout = (RelativeLayout) findViewById(R.id.ly_encourage_us_click);
		followUsLayout = (RelativeLayout) findViewById(R.id.ly_follow_us_click);
		weiboText = (TextView) findViewById(R.id.tv_weibo);
		phoneText = (TextView) findViewById(R.id.tv_phone1);

		adviceView = View.inflate(context, R.layout.dialog_suggest, null);
		adviceDialog = new Dialog(context, R.style.CustomDialog);
		adviceDialog.setContentView(adviceView);
		contentEdit = (EditText) adviceView.findViewById(R.id.et_content);
		configButton = (Button) adviceView.findViewById(R.id.btn_config);
		giveUpButton = (Button) adviceView.findViewById(R.id.btn_giveUp);

		versionView = View.inflate(context, R.layout.dialog_version, null);
		versionDialog = new Dialog(context, R.style.CustomDialog);
		versionDialog.setContentView(versionView);
		okButton = (Button) versionView.findViewById(R.id.btn_ok);
		contentText = (TextView) versionView.findViewById(R.id.tv_content);
		cancelButton = (Button) versionView.findViewById(R.id.btn_cancel);
		updateButton = (Button) versionView.findViewById(R.id.btn_upDate);
	}

	/**
	 * Lets the system choose an app that handles ACTION_VIEW for the parsed Uri, while this
	 * activity stays on the back stack.
	 */
	private void openUrl(String url) {
		Uri uri = Uri.parse(url);
		startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	private void initTitle() {
		titleView.setText("关于更多");
		// The version comes from BaseApplication.versionName with a V prefix, so 2.1 shows as
		// V2.1.
		versionText.setText("当前版本:V" + BaseApplication.versionName);
	}

	/**
	 * The progress dialog is shown before the asynchronous request, and AdviceCallback hides it
	 * along with the feedback dialog whatever the reply is. The user id is read from paras under
	 * MBLNO.
	 */
	private void submitAdvice(String content) {
		progressDialog.show();
		Map<String, String> map = new HashMap<String, String>();
		map.put("USRID", paras.getString("MBLNO"));
		map.put("CONTENT", content);
		InvokeHTTP.getInstance().invoke(ApiEndpoints.adviceUrl, map,
				new AdviceCallback(this));

	}

	/**
	 * This activity is the one listener for all eleven views, so onClick tells them apart by id.
	 */
	private void setListeners() {
		backImage.setOnClickListener(this);
		adviceLayout.setOnClickListener(this);
		encourageLayout.setOnClickListener(this);
		followUsLayout.setOnClickListener(this);
		configButton.setOnClickListener(this);
		giveUpButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		updateButton.setOnClickListener(this);
		weiboText.setOnClickListener(this);
		phoneText.setOnClickListener(this);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Result code 12 from a started screen is passed on with its intent and this screen
		// closes, so the result keeps travelling up the stack; other codes go only to the base
		// class.
		if (12 == resultCode) {
			setResult(12, intent);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.i_back_image:
			finish();
			break;
		case R.id.ly_advice_click:
			adviceDialog.show();
			break;
		case R.id.btn_giveUp:
			adviceDialog.dismiss();
			break;
		case R.id.btn_config:
			// Surrounding spaces are stripped first, so input of only spaces counts as empty and
			// brings up the prompt instead of sending a request.
			String advice = string(contentEdit.getText()).trim();
			if (TextUtils.isEmpty(advice)) {
				alertToast("请输入您的建议");
			} else {
				submitAdvice(advice);
			}
			break;
		// Each of the three version-dialog buttons only dismisses the dialog.
		case R.id.btn_ok:
			versionDialog.dismiss();
			break;
		case R.id.btn_cancel:
			versionDialog.dismiss();
			break;
		case R.id.btn_upDate:
			versionDialog.dismiss();
			break;
		case R.id.ly_encourage_us_click:
			String url = "http://points.example/topics/100000000000882.html";
			openUrl(url);
			break;
		case R.id.ly_follow_us_click:
			// Tapping this row starts an update check tied to this activity instead of opening a
			// page.
			UpdateChecker.checkUpdate(this, true);
			break;
		case R.id.tv_weibo:
			String url1 = "http://weibo.example/u/1000000000";
			openUrl(url1);
			break;
		case R.id.tv_phone1:
			// The number dialled is the phone view's trimmed text, so " 123 " becomes tel:123.
			String phoneNum = phoneText.getText().toString().trim();
			Intent intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + phoneNum));
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * Layout first, then initViews, then initTitle and setListeners, which both use fields
	 * initViews fills; a different order would reach null fields.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_more);

		initViews();
		initTitle();
		setListeners();
	}

}
