/*
 * Binds the company-information activity's form views and releases them again. bind looks up each
 * view by its resource id in the given source, casts it to the type of the matching target field
 * and stores it there. unbind clears the same nineteen fields, so the activity holds no view
 * references after the screen is torn down. The two methods must stay in step: a field added to
 * one and not the other is either never filled or never released.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalbelix.sp2p.R;

/**
 * Typed on the activity class so that bind and unbind can write its package-visible fields
 * directly. The activity's fields carry the same ids through their Bind annotations, so an id
 * changed there must change here too.
 */
public class CompanyMemberInfoActivity$$ViewBinder<T extends com.dalbelix.sp2p.ui.mywealth.CompanyMemberInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout lacking any of these ids fails the whole bind
   * rather than leaving a field null. The quoted text names the field in that failure message.
   * Binding follows the field order, not the layout order, and each castView converts the found
   * view to the declared field type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of lines reuses the single local view: first the required lookup, then the cast
    // into the field. An id whose view has a different widget type than its field fails at the
    // cast.
    view = finder.findRequiredView(source, R.id.tel_txt, "field 'tel_txt'");
    target.tel_txt = finder.castView(view, R.id.tel_txt, "field 'tel_txt'");
    view = finder.findRequiredView(source, R.id.license_no_txt, "field 'license_no_txt'");
    target.license_no_txt = finder.castView(view, R.id.license_no_txt, "field 'license_no_txt'");
    view = finder.findRequiredView(source, R.id.org_code_txt, "field 'org_code_txt'");
    target.org_code_txt = finder.castView(view, R.id.org_code_txt, "field 'org_code_txt'");
    view = finder.findRequiredView(source, R.id.tax_no_txt, "field 'tax_no_txt'");
    target.tax_no_txt = finder.castView(view, R.id.tax_no_txt, "field 'tax_no_txt'");
    view = finder.findRequiredView(source, R.id.start_time_txt, "field 'start_time_txt'");
    target.start_time_txt = finder.castView(view, R.id.start_time_txt, "field 'start_time_txt'");
    view = finder.findRequiredView(source, R.id.bank_name_txt, "field 'bank_name_txt'");
    target.bank_name_txt = finder.castView(view, R.id.bank_name_txt, "field 'bank_name_txt'");
    view = finder.findRequiredView(source, R.id.bank_province_txt, "field 'bank_province_txt'");
    target.bank_province_txt = finder.castView(view, R.id.bank_province_txt, "field 'bank_province_txt'");
    view = finder.findRequiredView(source, R.id.enterprise_acc_txt, "field 'enterprise_acc_txt'");
    target.enterprise_acc_txt = finder.castView(view, R.id.enterprise_acc_txt, "field 'enterprise_acc_txt'");
    view = finder.findRequiredView(source, R.id.enterprise_no_txt, "field 'enterprise_no_txt'");
    target.enterprise_no_txt = finder.castView(view, R.id.enterprise_no_txt, "field 'enterprise_no_txt'");
    view = finder.findRequiredView(source, R.id.legal_name_txt, "field 'legal_name_txt'");
    target.legal_name_txt = finder.castView(view, R.id.legal_name_txt, "field 'legal_name_txt'");
    view = finder.findRequiredView(source, R.id.legal_no_txt, "field 'legal_no_txt'");
    target.legal_no_txt = finder.castView(view, R.id.legal_no_txt, "field 'legal_no_txt'");
    view = finder.findRequiredView(source, R.id.company_address_txt, "field 'company_address_txt'");
    target.company_address_txt = finder.castView(view, R.id.company_address_txt, "field 'company_address_txt'");
    view = finder.findRequiredView(source, R.id.bank_txt, "field 'bank_txt'");
    target.bank_txt = finder.castView(view, R.id.bank_txt, "field 'bank_txt'");
    view = finder.findRequiredView(source, R.id.merge_no_edt, "field 'merge_no_edt'");
    target.merge_no_edt = finder.castView(view, R.id.merge_no_edt, "field 'merge_no_edt'");
    // From here the targets are container layouts rather than text inputs. The activity later
    // enables, disables or hides them as a group and attaches its click handling to them.
    view = finder.findRequiredView(source, R.id.right_layout, "field 'right_layout'");
    target.right_layout = finder.castView(view, R.id.right_layout, "field 'right_layout'");
    view = finder.findRequiredView(source, R.id.start_time_layout, "field 'start_time_layout'");
    target.start_time_layout = finder.castView(view, R.id.start_time_layout, "field 'start_time_layout'");
    view = finder.findRequiredView(source, R.id.education_layout, "field 'education_layout'");
    target.education_layout = finder.castView(view, R.id.education_layout, "field 'education_layout'");
    view = finder.findRequiredView(source, R.id.marital_status_layout, "field 'marital_status_layout'");
    target.marital_status_layout = finder.castView(view, R.id.marital_status_layout, "field 'marital_status_layout'");
    view = finder.findRequiredView(source, R.id.bank_layout, "field 'bank_layout'");
    target.bank_layout = finder.castView(view, R.id.bank_layout, "field 'bank_layout'");
  }

  /**
   * Sets each field bound above back to null in the same order, so the target keeps no view
   * references after unbinding.
   */
  @Override public void unbind(T target) {
    target.tel_txt = null;
    target.license_no_txt = null;
    target.org_code_txt = null;
    target.tax_no_txt = null;
    target.start_time_txt = null;
    target.bank_name_txt = null;
    target.bank_province_txt = null;
    target.enterprise_acc_txt = null;
    target.enterprise_no_txt = null;
    target.legal_name_txt = null;
    target.legal_no_txt = null;
    target.company_address_txt = null;
    target.bank_txt = null;
    target.merge_no_edt = null;
    target.right_layout = null;
    target.start_time_layout = null;
    target.education_layout = null;
    target.marital_status_layout = null;
    target.bank_layout = null;
  }
}
