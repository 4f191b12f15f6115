/*
 * Shows one notice. initView sets up the title bar and requests the notice with OPT 805, passing
 * the intent's "sign" extra as infoId. The response callback passes only replies with code 1 to
 * updateView. updateView parses "info" into a NoticeInfo, puts a viewport header before its HTML
 * content, loads the result into the WebView and shows the notice date. MyWebViewClient loads
 * ordinary links in the same WebView and does nothing with links that contain "tel:".
 */
package com.dalbelix.sp2p.ui;

import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.NoticeInfo;
import com.dalbelix.sp2p.utils.NetWorkUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeDetailsActivity extends BaseActivity {

    @Bind(R.id.m_web_view)
    WebView m_web_view;
    NoticeInfo entity;
    @Bind(R.id.time_tv)
    TextView time_tv;
    private WebSettings settings;

    NetWorkUtil.ResponseCallBack callBack = new NetWorkUtil.ResponseCallBack() {
        @Override
        public void response(JSONObject obj) {
            // Replies with any other code are dropped, so the page stays empty and no message is
            // shown.
            if (obj.optInt("code") == 1) {
                try {
                    updateView(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected int getLayoutRes() {
        return R.layout.v_notice_details;
    }

    @Override
    protected void initView() {
        super.initView();
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt("公告详情");
        // The notice is requested once, when the view is set up.
        loadingData();
    }

    private void loadingData() {
        Map<String, String> map = new HashMap<>();
        map.put("OPT", "805");
        map.put("infoId", getIntent().getStringExtra("sign"));
        NetWorkUtil.volleyHttpGet(this, map, callBack, null);
    }


    public void updateView(JSONObject o) throws JSONException {
        // A missing or null "info" leaves the screen unchanged.
        if (!o.isNull("info")) {
            entity = JSON.parseObject(o.optString("info"), NoticeInfo.class);
            StringBuilder sb = new StringBuilder();
            // Below KitKat the header only fixes the width and turns off user scaling. From KitKat
            // on it also sets an initial scale of 1 and caps image width at 100% so images fit the
            // screen.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                sb.append("<meta name='viewport' content = 'user-scalable=no,\u00a0width=device-width' />");
            } else {
                sb.append("<meta name='viewport' content = 'user-scalable=no,\u00a0width=device-width,initial-scale=1'/><style type=text/css>img{max-width: 100%;}</style>");
            }
            sb.append(entity.getContent());
            // No base URL and no history URL are given, and the built string is treated as UTF-8
            // HTML.
            m_web_view.loadDataWithBaseURL(null, sb.toString(), "text/html", "utf-8", null);
            // The settings and the link-handling client are applied again each time a notice is
            // shown.
            settings = m_web_view.getSettings();
            settings.setUseWideViewPort(true);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            settings.setJavaScriptEnabled(true);
            settings.setLoadWithOverviewMode(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            m_web_view.setWebViewClient(new MyWebViewClient());
            // The show time is formatted from its milliseconds as year/month/day separated by
            // slashes.
            time_tv.setText(DateFormatUtils.format(entity.getShow_time().getTime(), "yyyy/MM/dd"));
        }
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any URL without "tel:" is loaded into this same view. URLs containing it are neither
            // loaded nor handed on, because true is returned in both cases.
            if (url.indexOf("tel:") < 0) {
                view.loadUrl(url);
            }
            return true;
        }
    }
}
