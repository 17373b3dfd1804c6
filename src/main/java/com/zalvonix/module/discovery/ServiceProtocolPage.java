/*
 * Displays a service agreement page in a WebView. onCreate hides the window title, inflates the
 * layout, binds views, and loads the page from AppConfig.serverAddress plus a fixed path. Only the
 * back image has a click handler, which closes the activity.
 */
package com.zalvonix.module.discovery;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvonix.R;
import com.zalvonix.common.base.BaseActivity;
import com.zalvonix.constant.AppConfig;

public class ServiceProtocolPage extends BaseActivity implements View.OnClickListener {

	/* 标题 */
    private TextView titleText;
    /* 返回图标 */
    private ImageView backImage;
    private WebView webView;
    
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// requestWindowFeature must come before setContentView, because calling it after the
    	// content is set throws an AndroidRuntimeException.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.activity_service_protocol);
    	bindViews();
    	loadContent();
    }
    
    private void bindViews() {
        backImage = (ImageView) findViewById(R.id.i_back_image);
        titleText = (TextView) findViewById(R.id.t_title);
        webView = (WebView) findViewById(R.id.webview_protocol);
        backImage.setOnClickListener(this);
    }
    
    private void loadContent() {
    	titleText.setText(R.string.service_protocol);
    	// The URL is built by plain concatenation, so serverAddress must end with a slash for the
    	// path to join correctly.
    	webView.loadUrl(AppConfig.serverAddress + "app/pages/payServiceAgree.html");
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.i_back_image:
                this.finish();
                break;
            default:
                break;
        }
    }
}
