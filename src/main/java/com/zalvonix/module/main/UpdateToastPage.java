/*
 * Update dialog: onCreate inflates the version layout, initView looks up its views, and initData
 * reads LOAD_URL, UPD_FLAG and MUST_UPD from the inherited paras bundle to pick the panel to show.
 * initView must run first, because initData sets visibility and listeners on those views. Update
 * forwards LOAD_URL to WebViewActivity, while cancel and ok just finish; a mandatory update also
 * changes what Back does.
 */
package com.zalvonix.module.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvonix.R;
import com.zalvonix.common.base.BaseActivity;
import com.zalvonix.stack.ActivityStack;

/**
 * APK下载更新页
 *
 */
public class UpdateToastPage extends BaseActivity implements View.OnClickListener {

	private Button btnOk;
	private TextView tvVersion;
	private TextView tvContent;
	private Button btnCancel;
	private Button btnUpDate;
	private RelativeLayout needUpDate, noUpDate;
	private String loadUrl;
	private String updFlag;
	private String isUpDate;

	/**
	 * Compared against msg.what in DownloadHandler, so the progress and complete codes must stay
	 * distinct.
	 */
	static int MSG_DOWNLOAD_PROGRESS = 1;
	private static int MSG_DOWNLOAD_START = 2;
	static int MSG_DOWNLOAD_COMPLETE = 3;
	private Handler handler = new DownloadHandler(this);

	/**
	 * @Title: initView
	 * @return void
	 */
	private void initView() {
		btnOk = (Button) findViewById(R.id.btn_ok);
		tvVersion = (TextView) findViewById(R.id.tv_version);
		tvContent = (TextView) findViewById(R.id.tv_content);
		btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnUpDate = (Button) findViewById(R.id.btn_upDate);
		needUpDate = (RelativeLayout) findViewById(R.id.ly_need_update);
		noUpDate = (RelativeLayout) findViewById(R.id.ly_no_update);
	}

	/**
	 * @Title: initData
	 * @return void
	 */
	@SuppressLint("NewApi")
	private void initData() {
		if (paras != null) {
			loadUrl = string(paras.getString("LOAD_URL"));
			updFlag = string(paras.getString("UPD_FLAG"));
			isUpDate = string(paras.getString("MUST_UPD"));
			// UPD_FLAG "0" means an update is available; any other value shows the no-update
			// panel.
			if ("0".equals(updFlag)) {
				needUpDate.setVisibility(View.VISIBLE);
				noUpDate.setVisibility(View.GONE);
				// For a mandatory update (MUST_UPD "1") the cancel button is hidden and tapping
				// outside does not close the dialog.
				if ("1".equals(isUpDate)) {
					setFinishOnTouchOutside(false);
					btnCancel.setVisibility(View.GONE);
				}
			} else {
				needUpDate.setVisibility(View.GONE);
				noUpDate.setVisibility(View.VISIBLE);
			}
		}
		// Listeners are bound even when paras is null, so the buttons still respond.
		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		btnUpDate.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_version);
		setFinishOnTouchOutside(false);
		initView();
		initData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 取消
		case R.id.btn_cancel:
			finish();
			break;
		// 更新
		case R.id.btn_upDate:
			// Writes into the same paras bundle that came in, so WebViewActivity gets the original
			// keys plus web_url and title_str.
			paras.putString("web_url", loadUrl);
			paras.putString("title_str", "下载更新");
			goNext(WebViewActivity.class, paras, true);
			break;
		case R.id.btn_ok:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// For a mandatory update, Back finishes every non-null activity tracked in
			// ActivityStack, then kills this process, and returns true so default handling is
			// skipped.
			if ("1".equals(isUpDate)) {
				for (int i = 0; i < ActivityStack.activities.size(); i++) {
					if (ActivityStack.activities.get(i) != null) {
						ActivityStack.activities.get(i).finish();
					}
				}
				Process.killProcess(Process.myPid());
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
