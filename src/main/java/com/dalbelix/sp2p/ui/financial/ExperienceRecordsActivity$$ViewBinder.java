/*
 * Butter Knife view binder for ExperienceRecordsActivity: bind looks up the required view pullLv
 * in source, casts it and stores it on the target activity, and unbind sets that field back to
 * null.
 */
package com.dalbelix.sp2p.ui.financial;

import android.view.View;

import butterknife.ButterKnife;

import com.dalbelix.sp2p.R;

public class ExperienceRecordsActivity$$ViewBinder<T extends ExperienceRecordsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pullLv, "field 'pullLv'");
    target.pullLv = finder.castView(view, R.id.pullLv, "field 'pullLv'");
  }

  @Override public void unbind(T target) {
    target.pullLv = null;
  }
}
