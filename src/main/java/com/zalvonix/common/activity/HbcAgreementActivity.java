/*
 * Shows a web page from the configured server in a WebView under a fixed title, with a back image
 * that closes the screen. The activity is its own click listener, so onClick gets the taps from
 * the back image registered in onCreate.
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

public class HbcAgreementActivity extends BaseActivity implements OnClickListener {

	private WebView webView;
	private TextView title;
	private ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hbc_agreement);
		title = (TextView) findViewById(R.id.t_title);
		webView = (WebView) this.findViewById(R.id.webview_protocol);
		imageView = (ImageView) findViewById(R.id.i_back_image);
		imageView.setOnClickListener(this);
		title.setText("和财宝用户服务协议");
		// The relative page path is appended directly to AppConfig.serverAddress with no separator
		// added here.
		webView.loadUrl(AppConfig.serverAddress + "xyfin/pages/HcbAgree.html");
	}

	@Override
	public void onClick(View v) {
		// Only the back image closes the activity; a tap on any other view using this listener
		// does nothing.
		if (v.getId() == R.id.i_back_image) {
			finish();
		}
	}

}
