/*
 * Opens a JavaScript-enabled WebView that loads the URL passed in the "url" intent extra, with
 * zooming enabled and the page scaled to fit the screen width.
 */
package com.dalbelix.sp2p.ui;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;

/**
 * 加载首页网页h5
 */
public class HomeWebActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivty_mainwebview);
		titleManager.setTitleTxt(R.string.app_name);
		titleManager.setLeftLayout(R.string.back, R.drawable.back);
		WebView mWebView = (WebView) findViewById(R.id.mianWebview);
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		// The wide viewport together with overview mode makes the page lay out at its declared
		// width and then zoom out to fit the screen.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		mWebView.loadUrl(getIntent().getStringExtra("url"));

	}

}
