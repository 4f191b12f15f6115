/*
 * Binds three required views to the detail activity's fields: the graphic details layout, the
 * quantity input and the confirm button. It gives the confirm button a debouncing click listener
 * that calls the target's onClick. unbind sets all three fields back to null.
 */
package com.dalbelix.sp2p.ui.store;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.widget.scroll.GraphicDetailsLayout;

public class IntegralMallDetailsActivity$$ViewBinder<T extends IntegralMallDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gdlayout, "field 'gdlayout'");
    target.gdlayout = finder.castView(view, R.id.gdlayout, "field 'gdlayout'");
    view = finder.findRequiredView(source, R.id.number_edt, "field 'numberEdt'");
    target.numberEdt = finder.castView(view, R.id.number_edt, "field 'numberEdt'");
    view = finder.findRequiredView(source, R.id.sure_btn, "field 'sureBtn' and method 'onClick'");
    target.sureBtn = finder.castView(view, R.id.sure_btn, "field 'sureBtn'");
    // The listener ignores the clicked view and calls the no-argument onClick; the debouncing
    // wrapper limits how often rapid repeated taps reach it.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.gdlayout = null;
    target.numberEdt = null;
    target.sureBtn = null;
  }
}
