/*
 * Shows an agreement page. The intent's title is set at once, then WebDataManager fetches the page
 * and hands back a title and HTML. A non-empty debtId extra selects transferContract and anything
 * else selects registerAgreement; both use the same listener.
 */
package com.dalbelix.sp2p.ui;

import android.webkit.WebView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.common.ServiceConfig;
import com.dalbelix.sp2p.manager.WebDataManager;
import com.dalbelix.sp2p.utils.StringUtils;

/**
 * 协议页面：带debtId时为债权转让协议，否则为平台注册协议
 */
public class WebView2Activity extends BaseActivity {

    private WebView mWebView;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initView() {
        super.initView();
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt(getIntent().getStringExtra("title"));
        mWebView = (WebView) find(R.id.web_view);

        WebDataManager.WebViewListener listener = new WebDataManager.WebViewListener() {
            @Override
            public void callBack(String title, String html) {
                // An empty returned title keeps the title taken from the intent.
                if (!StringUtils.isEmpty(title)) {
                    titleManager.setTitleTxt(title);
                }
                // Loads the HTML against the root URL, so relative resources resolve on the
                // server.
                mWebView.loadDataWithBaseURL(ServiceConfig.getRootUrl(), html, "text/html", "utf-8", null);
            }
        };
        String debtId = getIntent().getStringExtra("debtId");
        if (!StringUtils.isEmpty(debtId)) {
            WebDataManager.transferContract(context, debtId, listener);
        } else {
            WebDataManager.registerAgreement(context, listener);
        }
    }
}
