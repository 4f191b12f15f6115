/*
 * Copies five views from a layout source into the matching fields of a calendar activity by
 * resource id, and clears the same fields again on unbind. `bind` must run before the target reads
 * these fields, and `unbind` leaves them null.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.view.View;

import butterknife.ButterKnife;

import com.dalbelix.sp2p.R;

public class CalandarActivity$$ViewBinder<T extends CalandarActivity>
implements ButterKnife.ViewBinder<T> {
	
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// Each lookup is required, and the quoted field name is only the text used to describe the
		// view if it is missing.
		view = finder.findRequiredView(source, R.id.month_text_view, "field 'monthTextView'");
		target.monthTextView = finder.castView(view, R.id.month_text_view, "field 'monthTextView'");
		view = finder.findRequiredView(source, R.id.bg_view, "field 'bg_view'");
		// No cast is needed here because the field is declared as a plain View.
		target.bg_view = view;
		view = finder.findRequiredView(source, R.id.month_view, "field 'calendarView'");
		target.calendarView = finder.castView(view, R.id.month_view, "field 'calendarView'");
		view = finder.findRequiredView(source, R.id.planRecoveryLabel, "field 'planRecoveryLabel'");
		target.planRecoveryLabel = finder.castView(view, R.id.planRecoveryLabel, "field 'planRecoveryLabel'");
		view = finder.findRequiredView(source, R.id.hasRecoveriedLabel, "field 'hasRecoveriedLabel'");
		target.hasRecoveriedLabel = finder.castView(view, R.id.hasRecoveriedLabel, "field 'hasRecoveriedLabel'");
	}
	
	@Override
	public void unbind(T target) {
		// Nulling every bound field lets the target stop holding the views once it is unbound.
		target.monthTextView = null;
		target.bg_view = null;
		target.calendarView = null;
		target.planRecoveryLabel = null;
		target.hasRecoveriedLabel = null;
	}
	
}
