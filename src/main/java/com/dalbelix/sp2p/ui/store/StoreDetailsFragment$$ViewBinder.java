/*
 * Binds StoreDetailsFragment through ButterKnife: bind looks up the required m_web_view in source
 * and assigns it to mWebView. unbind nulls mWebView, and the fragment's reply callback relies on
 * that null.
 */
package com.dalbelix.sp2p.ui.store;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.dalbelix.sp2p.R;

public class StoreDetailsFragment$$ViewBinder<T extends StoreDetailsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.m_web_view, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.m_web_view, "field 'mWebView'");
  }

  @Override
  public void unbind(T target) {
    target.mWebView = null;
  }
}
