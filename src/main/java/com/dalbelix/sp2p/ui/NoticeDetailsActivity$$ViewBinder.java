/*
 * Looks up the two required views in the bound source and casts them into the activity's time_tv
 * and m_web_view fields. unbind sets both fields back to null so the activity no longer holds
 * those views.
 */
package com.dalbelix.sp2p.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalbelix.sp2p.R;

public class NoticeDetailsActivity$$ViewBinder<T extends com.dalbelix.sp2p.ui.NoticeDetailsActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.time_tv, "field 'time_tv'");
        target.time_tv = finder.castView(view, R.id.time_tv, "field 'time_tv'");
        view = finder.findRequiredView(source, R.id.m_web_view, "field 'm_web_view'");
        target.m_web_view = finder.castView(view, R.id.m_web_view, "field 'm_web_view'");
    }

    @Override public void unbind(T target) {
        target.time_tv = null;
        target.m_web_view = null;
    }
}
