/*
 * Shows the share screen with a fixed title, a back image that closes it, and an upload button
 * wired to the shared click listener. onCreate runs prepareData, initViews, setTitle and
 * setListeners in that order, since the last two use views initViews finds.
 */
package com.zalvonix.module.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvonix.R;
import com.zalvonix.common.base.BaseActivity;

public class MineShareActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleView;
	private ImageView backImage;
	private Button uploadButton;

	private void prepareData() {
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.t_title);
		backImage = (ImageView) findViewById(R.id.i_back_image);
		uploadButton = (Button) findViewById(R.id.btn_update_image);

	}

	/**
	 * Takes no argument, so it overloads rather than overrides Activity's setTitle and only writes
	 * the title view.
	 */
	private void setTitle() {
		titleView.setText("我的分享");
	}

	private void setListeners() {
		backImage.setOnClickListener(this);
		uploadButton.setOnClickListener(this);
	}
	
	/**
	 * As in AboutMoreActivity, result code 12 is forwarded with its intent and the screen
	 * finishes.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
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
		} else if (v.getId() == R.id.btn_update_image) {

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_share);
		prepareData();
		initViews();
		setTitle();
		setListeners();
	}
}
