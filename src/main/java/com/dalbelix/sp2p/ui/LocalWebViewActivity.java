/*
 * Shows a title and an HTML string passed in the intent extras. The HTML is loaded with the root
 * URL as its base, so relative links and images resolve against the server.
 */
package com.dalbelix.sp2p.ui;

import android.webkit.WebView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.common.ServiceConfig;

/**
 * 显示传入的标题和html（首页公告）
 */
public class LocalWebViewActivity extends BaseActivity {

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initView() {
        super.initView();
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt(getIntent().getStringExtra("title"));
        WebView webView = (WebView) find(R.id.web_view);
        webView.loadDataWithBaseURL(ServiceConfig.getRootUrl(), getIntent().getStringExtra("html"), "text/html", "utf-8", null);
    }
}
