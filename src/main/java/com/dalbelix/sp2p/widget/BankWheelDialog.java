package com.dalbelix.sp2p.widget;

import android.app.Activity;
import android.content.Context;

import com.dalbelix.sp2p.adapter.WheelTextAdapter;
import com.dalbelix.sp2p.widget.wheelView.WheelView;
import com.dalbelix.sp2p.widget.wheelView.view.OnWheelChangedListener;
import com.dalbelix.sp2p.widget.wheelView.view.OnWheelScrollListener;

import java.util.List;

/**
 * Single-wheel picker over a list of strings that shows each string as it is and, on confirm,
 * hands the selected one to onClickListener.
 */
public class BankWheelDialog extends SingleWheelDialog {
	private List<String> datas;
	private MemberTextAdapter memberTextAdapter;
	public BankWheelDialog(Activity context,List<String> datas,String currentText) {
		super(context,datas,currentText);
		this.datas = datas;
		this.currentText = currentText;
	}

	protected void setupView() {
		super.setupView();
		memberTextAdapter = new MemberTextAdapter(context, datas, getItem(currentText), maxsize, minsize);
		mWheelView.setViewAdapter(memberTextAdapter);
		arrayList = memberTextAdapter.getTestViews();
		mWheelView.setCurrentItem(getItem(currentText));
		setTextviewSize(currentText);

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
	 * Returns the index of the first string equal to txt, or 0 when none matches or the list is
	 * empty. txt must not be null.
	 */
	public int getItem(String txt) {
		int size = datas.size();
		for (int i = 0; i < size; i++) {
			if (txt.equals(datas.get(i))) {
				return i;
			}
		}
		return 0;
	}

	private class MemberTextAdapter extends WheelTextAdapter {

		List<String> datas;
		protected MemberTextAdapter(Context context, List<?> datas, int currentItem,
				int maxsize, int minsize) {
			super(context, datas, currentItem, maxsize, minsize);
			this.datas = (List<String>)datas;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return datas.get(index);
		}
	}
}
