/*
 * Binds StoreExchangeDetailsActivity through ButterKnife: bind looks up six required views in
 * source and casts each into the matching field. The button and the address row also get a
 * DebouncingOnClickListener that forwards the click to target.onClick, where the view id selects
 * the action. Each listener drops repeated clicks until it re-enables itself on the main thread,
 * which keeps one rapid double tap from running onClick twice. unbind nulls the six fields but
 * does not remove the listeners set on the views.
 */
package com.dalbelix.sp2p.ui.store;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalbelix.sp2p.R;

public class StoreExchangeDetailsActivity$$ViewBinder<T extends StoreExchangeDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name_tv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.name_tv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.quantity_tv, "field 'quantityTv'");
    target.quantityTv = finder.castView(view, R.id.quantity_tv, "field 'quantityTv'");
    // The description names both the field and the onClick method, so an error for a missing view
    // mentions each of them.
    view = finder.findRequiredView(source, R.id.sure_btn, "field 'sureBtn' and method 'onClick'");
    target.sureBtn = finder.castView(view, R.id.sure_btn, "field 'sureBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.consignee_tv, "field 'consignee_tv'");
    target.consignee_tv = finder.castView(view, R.id.consignee_tv, "field 'consignee_tv'");
    view = finder.findRequiredView(source, R.id.address_tv, "field 'address_tv'");
    target.address_tv = finder.castView(view, R.id.address_tv, "field 'address_tv'");
    // This row shares the same onClick as the button, and the switch on the view id tells the two
    // apart.
    view = finder.findRequiredView(source, R.id.select_address_lin, "field 'select_address_lin' and method 'onClick'");
    target.select_address_lin = finder.castView(view, R.id.select_address_lin, "field 'select_address_lin'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(
            p0
          );
        }
      });
  }

  @Override
  public void unbind(T target) {
    // After this, the fields are null until the next bind.
    target.nameTv = null;
    target.quantityTv = null;
    target.sureBtn = null;
    target.consignee_tv = null;
    target.address_tv = null;
    target.select_address_lin = null;
  }
}
