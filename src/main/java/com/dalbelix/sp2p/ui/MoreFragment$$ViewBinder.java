/*
 * Wires the more screen's views to its fragment with ButterKnife. bind looks up the hotline text
 * and the exit button into the target's fields. It attaches one click listener each to the exit
 * button and to the four row containers, and every listener forwards to target.onClick, which
 * switches on the view id. unbind clears the two fields only.
 */
package com.dalbelix.sp2p.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalbelix.sp2p.R;

public class MoreFragment$$ViewBinder<T extends com.dalbelix.sp2p.ui.MoreFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hotline_tv, "field 'hotlineTv'");
    target.hotlineTv = finder.castView(view, R.id.hotline_tv, "field 'hotlineTv'");
    // The exit button is both a field and a click target, so the same looked-up view receives the
    // field assignment and the listener.
    view = finder.findRequiredView(source, R.id.exit_btn, "field 'exitBtn' and method 'onClick'");
    target.exitBtn = finder.castView(view, R.id.exit_btn, "field 'exitBtn'");
    // Debouncing listeners drop a rapid repeat click, so a double tap does not open two screens or
    // dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.company_lin, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.notice_lin, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.qualification_lin, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.hotline_lin, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.hotlineTv = null;
    target.exitBtn = null;
  }
}
