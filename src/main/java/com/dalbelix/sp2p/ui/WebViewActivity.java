/*
 * Shows HTML from the intent with JavaScript enabled and watches navigation. A link starting with
 * the root URL plus app/callback is not loaded; it is requested with Volley instead, and on
 * success the activity sets result 1 and finishes. typeCode from the intent selects extra work,
 * and only TYPE_OPEN_ACCOUNT posts BusOpenAccount before closing.
 */
package com.dalbelix.sp2p.ui;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.bus.BusOpenAccount;
import com.dalbelix.sp2p.common.ServiceConfig;
import com.dalbelix.sp2p.utils.NetWorkUtil;

import de.greenrobot.event.EventBus;

/**
 * 支付、托管等第三方页面：显示接口返回的html；
 * 页面跳到回调地址(app/callback)时请求该地址，完成后返回结果1并关闭
 */
public class WebViewActivity extends BaseActivity {
    /** 开户的typeCode，完成后通知各界面 */
    public static final int TYPE_OPEN_ACCOUNT = 102;

    private WebView mWebView;
    private int typeCode;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initView() {
        super.initView();
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        // title 为字符串资源id
        int title = getIntent().getIntExtra("title", 0);
        // 0 is the default for a missing extra, and in that case no title is set here.
        if (title != 0) {
            titleManager.setTitleTxt(title);
        }
        typeCode = getIntent().getIntExtra("typeCode", 0);

        mWebView = (WebView) find(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.loadDataWithBaseURL(ServiceConfig.getRootUrl(), getIntent().getStringExtra("html"), "text/html", "utf-8", null);
    }

    /** 请求回调地址（服务器在此完成操作），成功后返回结果 */
    private void callback(String url) {
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The event is posted before finish, so subscribers learn of the opened account
                // while this activity is still open.
                if (typeCode == TYPE_OPEN_ACCOUNT) {
                    EventBus.getDefault().post(new BusOpenAccount());
                }
                // Result code 1 with an empty Intent tells a caller that started this activity for
                // a result that the callback succeeded.
                setResult(1, new Intent());
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the activity stays open with no result set.
                NetWorkUtil.errorMsg(context, error);
            }
        });
        app.getRequestQueue().add(request);
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // This is a prefix match, so query strings still match; for example, the root URL plus
            // "app/callback?id=3" is intercepted.
            if (url.startsWith(ServiceConfig.getRootUrl() + "app/callback")) {
                callback(url);
                // Returning true stops the WebView from loading the callback URL itself, so only
                // Volley requests it.
                return true;
            }
            // Returning false lets the WebView load every other URL itself.
            return false;
        }
    }
}
