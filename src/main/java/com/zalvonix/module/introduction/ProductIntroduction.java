/*
 * Shows the product introduction screen: a fixed title and a web page loaded from
 * AppConfig.serverAddress, with a back image that closes the screen. onCreate inflates the layout
 * first, then initViews finds the views, and only then does loadContent use them.
 */
package com.zalvonix.module.introduction;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvonix.R;
import com.zalvonix.common.base.BaseActivity;
import com.zalvonix.constant.AppConfig;

public class ProductIntroduction extends BaseActivity implements View.OnClickListener {

	private TextView titleView;
	private WebView webView;
	private ImageView backImage;

	private void initViews() {
		titleView = (TextView) findViewById(R.id.t_title);
		webView = (WebView) findViewById(R.id.web_back_product);
		backImage = (ImageView) findViewById(R.id.i_back_image);

		backImage.setOnClickListener(this);
	}

	private void loadContent() {
		titleView.setText("产品介绍");
		// The URL is plain string concatenation, so serverAddress must end with a separator for
		// the relative page path to resolve.
		webView.loadUrl(AppConfig.serverAddress + "example/pages/contract.html");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_introduction_zon);
		initViews();
		loadContent();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.i_back_image:
			finish();
			break;
		default:
			break;
		}
	}
}
