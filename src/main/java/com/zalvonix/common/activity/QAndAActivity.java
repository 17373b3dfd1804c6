/*
 * Shows the server's question page in a WebView under a fixed title, with a back image that
 * finishes the activity. The back handling uses an anonymous listener, so only the WebView is kept
 * as a field.
 */
package com.zalvonix.common.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvonix.R;
import com.zalvonix.common.base.BaseActivity;
import com.zalvonix.constant.AppConfig;

public class QAndAActivity extends BaseActivity {

	private WebView view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qa);
		ImageView backImage = (ImageView) findViewById(R.id.i_back_image);
		TextView title = (TextView) findViewById(R.id.t_title);
		view = (WebView) findViewById(R.id.qanda_web_wiew);
		title.setText("帮助中心");
		// The URL is AppConfig.serverAddress with a relative path appended, and loading starts in
		// onCreate before the screen is shown.
		view.loadUrl(AppConfig.serverAddress + "xyfin/pages/question.html");
		backImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing pops this activity off the back stack and returns to the screen that
				// launched it.
				finish();
			}
		});
	}
}
