/*
 * Shows the URL passed as web_url in a WebView; the title, no-network tip text and image can be
 * overridden from the paras bundle. onCreate registers the activity in ActivityStack, builds a
 * loading dialog and reads the bundle, then setupWebView configures caching and starts the load.
 * The page client shows the dialog while a page loads and swaps to the no-network layout on
 * errors. Downloads are handed to whatever app handles ACTION_VIEW, and the back image or the Back
 * key finishes the activity.
 */
package com.zalvonix.module.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvonix.R;
import com.zalvonix.common.base.BaseActivity;
import com.zalvonix.common.utils.DebugUtil;
import com.zalvonix.common.utils.StringUtils;
import com.zalvonix.stack.ActivityStack;

@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
public class WebViewActivity extends BaseActivity {

	// Set to this in onCreate before setupWebView, which uses it for getDir.
	private Context context;

	private ImageView backImage;
	private TextView titleText;
	private WebView webView;

	// Stays empty when paras is null; otherwise replaced by web_url.
	private String url = "";

	// 无网络连接专用
	private RelativeLayout noNetworkLayout;
	private TextView networkTipText;
	private ImageView noNetworkImage;

	private int resId;
	private String tipText;
	private String titleStr;

	/**
	 * @Title: setupWebView
	 * @return void
	 */
	private void setupWebView() {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true); // 支持与js交互
		settings.setAllowFileAccess(true); // 设置可以访问文件
		settings.setBuiltInZoomControls(false); // 不使用内置缩放控件

		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setEnableSmoothTransition(true);

		// 设定缓存数据库存储的文件路径
		String cacheDirPath = context.getDir("netCache", Context.MODE_PRIVATE).getAbsolutePath();
		settings.setAppCacheEnabled(true);
		settings.setAppCachePath(cacheDirPath);

		settings.setAppCacheMaxSize(5 * 1024 * 1024); // 5M

		// Online, always fetch fresh and skip the cache; offline, serve cached copies even if
		// stale and fall back to the network.
		if (isConnecting()) {
			settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		} else {
			settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}

		settings.setDatabaseEnabled(true);
		settings.setDomStorageEnabled(true);
		// 设定存储路径
		settings.setDatabasePath(context.getDir("databases", Context.MODE_PRIVATE).getPath());
		// Setting the client before loadUrl lets onPageStarted for this first load show the
		// progress dialog.
		webView.setWebViewClient(new PageWebViewClient());
		DebugUtil.d("apptest-webUrl", url + "--");
		webView.loadUrl(url);
		webView.setWebChromeClient(new CacheChromeClient());
	}

	/**
	 * @Title: bindListeners
	 * @return void
	 */
	private void bindListeners() {
		backImage.setOnClickListener(new FinishClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		ActivityStack.activities.add(this);
		// Created before setupWebView because PageWebViewClient shows and hides it on every page
		// load.
		progressDialog = alertProgressDialog(null, R.layout.activity_loading_common);

		context = this;

		backImage = (ImageView) findViewById(R.id.i_back_image);
		titleText = (TextView) findViewById(R.id.t_title);
		webView = (WebView) findViewById(R.id.webview);
		// 用于外部链接处理
		webView.setDownloadListener(new ExternalDownloadListener());

		networkTipText = (TextView) findViewById(R.id.text_network_tip);
		noNetworkImage = (ImageView) findViewById(R.id.img_no_network);

		// Empty title and tip strings keep the layout's text, and a res_id of 0, which getInt
		// returns for a missing key, keeps the layout's image.
		if (null != paras) {
			url = StringUtils.string(paras.getString("web_url"));
			resId = paras.getInt("res_id");
			tipText = StringUtils.string(paras.getString("tip_str"));
			titleStr = StringUtils.string(paras.getString("title_str"));
			if (titleStr.length() != 0) {
				titleText.setText(titleStr);
			}
			if (tipText.length() != 0) {
				networkTipText.setText(tipText);
			}

			if (0 != resId) {
				noNetworkImage.setBackgroundResource(resId);
			}
		}

		noNetworkLayout = (RelativeLayout) findViewById(R.id.ly_no_network);
		setupWebView();
		bindListeners();

		DebugUtil.d("apptest-net", isConnecting() + "--");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this activity and still passes the key to the superclass, so it never
		// steps back through WebView history.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Web视图
	 */
	private class PageWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			progressDialog.show();
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// hide keeps the dialog instance for reuse on the next page start, unlike dismiss.
			progressDialog.hide();
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// 清除webview
			try {
				webView.stopLoading();
			} catch (Exception e) {
			}
			try {
				webView.clearView();
			} catch (Exception e) {
			}
			// Steps back to the previous page if there is one, then hides the WebView behind the
			// no-network layout either way.
			if (webView.canGoBack()) {
				webView.goBack();
			}
			noNetworkLayout.setVisibility(View.VISIBLE);
			webView.setVisibility(View.INVISIBLE);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Any certificate error cancels the load rather than proceeding.
			handler.cancel();
		}

	}

	/**
	 * Chrome缓存
	 */
	private class CacheChromeClient extends WebChromeClient {
		@Override
		public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants double the requested storage, so a request of 6,000,000 bytes sets the quota
			// to 12,000,000.
			long size = requiredStorage * 2;
			quotaUpdater.updateQuota(size);
		}
	}

	/**
	 * 外部下载监听器
	 */
	private class ExternalDownloadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
			// The download is not handled in-app; the URL is opened with ACTION_VIEW, so the
			// system chooses the app that takes it.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}
}
