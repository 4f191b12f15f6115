/*
 * A single-wheel picker over AddressProvince entries that shows each entry's province name and
 * reports the chosen one through onClickListener. setupView creates the adapter, positions the
 * wheel on the entry whose name equals currentText, and adds listeners that copy the label under
 * the wheel into currentText whenever the wheel changes or stops scrolling. On confirm the current
 * text is sent, replaced by the first province name when it is empty or the literal "null", and
 * either button dismisses the dialog.
 */
package com.dalbelix.sp2p.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.WheelTextAdapter;
import com.dalbelix.sp2p.entites.AddressProvince;
import com.dalbelix.sp2p.widget.wheelView.WheelView;
import com.dalbelix.sp2p.widget.wheelView.view.OnWheelChangedListener;
import com.dalbelix.sp2p.widget.wheelView.view.OnWheelScrollListener;

import java.util.List;

public class AddressProvinceWheelDialog extends SingleWheelDialog {
	/**
	 * Typed copy of the list also handed to the superclass, used for province-name lookups.
	 */
	private List<AddressProvince> datas;
	private MemberTextAdapter memberTextAdapter;
	public AddressProvinceWheelDialog(Activity context,List<AddressProvince> datas,String currentText) {
		super(context,datas,currentText);
		this.datas = datas;
		this.currentText = currentText;
	}
	
	protected void setupView() {
		super.setupView();
		// The start index is found by name, so provinces [A, B] with currentText "B" start at
		// index 1; an unmatched name starts at 0.
		memberTextAdapter = new MemberTextAdapter(context, datas, getItem(currentText), maxsize, minsize);
		mWheelView.setViewAdapter(memberTextAdapter);
		// arrayList takes the views built by the adapter, so it is assigned only after the adapter
		// exists.
		arrayList = memberTextAdapter.getTestViews();
		mWheelView.setCurrentItem(getItem(currentText));
		setTextviewSize(currentText);

		// Changing and scroll-finished events both rewrite currentText from the wheel's current
		// item, then resize the text.
		mWheelView.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

				currentText = (String) memberTextAdapter.getItemText(wheel
						.getCurrentItem());
				setTextviewSize(currentText);
			}
		});

		mWheelView.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				currentText = (String) memberTextAdapter.getItemText(wheel
						.getCurrentItem());
				setTextviewSize(currentText);
			}
		});
	}
	
	/**
	 * Returns the first index whose province name equals txt exactly, or 0 when none matches. txt
	 * must be non-null because equals is called on it.
	 */
	public int getItem(String txt) {
        int size = datas.size();
        for (int i = 0; i < size; i++) {
            if (txt.equals(datas.get(i).getProv_name())) {
                return i;
            }
        }
        return 0;
    }

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_myinfo_cancel:
			AddressProvinceWheelDialog.this.dismiss();
			break;
		case R.id.btn_myinfo_sure:
			
			// A null currentText reports nothing; the dialog still closes.
			if (onClickListener != null && currentText != null) {
				// Empty or "null" text falls back to the first province name, provided the list
				// has at least one entry.
				if(currentText == null || currentText.equals("") || currentText.equals("null")){
					if(datas.size() > 0){
						currentText = datas.get(0).getProv_name();
					}
				}
				onClickListener.onClick(currentText);
			}
			AddressProvinceWheelDialog.this.dismiss();
			break;
		default:
			break;
	
		}
	}

	/**
	 * Wheel adapter whose row labels are province names, reading the same list cast from List<?>.
	 */
	private class MemberTextAdapter extends WheelTextAdapter {

		List<AddressProvince> datas;
		protected MemberTextAdapter(Context context, List<?> datas, int currentItem,
				int maxsize, int minsize) {
			super(context, datas, currentItem, maxsize, minsize);
			this.datas = (List<AddressProvince>)datas;
		}

		@Override
		protected CharSequence getItemText(int index) {
			// Valid only for indices inside the list.
			return datas.get(index).getProv_name();
		}
	}
}
