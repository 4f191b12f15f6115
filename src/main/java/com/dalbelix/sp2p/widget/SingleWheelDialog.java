/*
 * Base for bottom-aligned single-wheel pickers: onCreate requests no title, calls setupView and
 * sizes the window. Subclasses override setupView and call super to get mWheelView and the two
 * buttons wired, then attach an adapter, fill arrayList and keep currentText current. On confirm
 * the latest currentText goes to the OnItemClickListener and the dialog closes; cancel only closes
 * it.
 */
package com.dalbelix.sp2p.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.widget.wheelView.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的单滚轮选择框。子类在 setupView 里给 mWheelView 设置适配器，
 * 确定时把 currentText 交给 onClickListener。
 */
public class SingleWheelDialog extends Dialog implements View.OnClickListener {

	protected Context context;
	protected String currentText;
	/** 选中项与其他项的字号（sp） */
	protected int maxsize = 18;
	protected int minsize = 14;
	protected WheelView mWheelView;
	/**
	 * Item views whose text size setTextviewSize updates; null until a subclass fills it, and
	 * sizing is skipped while it is null.
	 */
	protected ArrayList<View> arrayList;
	protected OnItemClickListener onClickListener;

	/**
	 * datas is not kept here; subclasses store their own list.
	 */
	public SingleWheelDialog(Activity context, List<?> datas, String currentText) {
		super(context);
		this.context = context;
		this.currentText = currentText;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 在显示时才建界面：子类在构造函数 super() 之后才设置自己的数据
		setupView();
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	protected void setupView() {
		setContentView(R.layout.dialog_single_wheel);
		mWheelView = (WheelView) findViewById(R.id.wheel_view);
		findViewById(R.id.btn_myinfo_cancel).setOnClickListener(this);
		findViewById(R.id.btn_myinfo_sure).setOnClickListener(this);
	}

	/**
	 * 文字等于 curriteItemText 的项用大字号，其余用小字号
	 */
	public void setTextviewSize(String curriteItemText) {
		if (arrayList == null) {
			return;
		}
		for (View view : arrayList) {
			if (view instanceof TextView) {
				TextView textview = (TextView) view;
				// Matching is by full text, so every item with the same text as the selection is
				// enlarged.
				boolean selected = textview.getText().toString().equals(curriteItemText);
				textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? maxsize : minsize);
			}
		}
	}

	public void setOnItemClickListener(OnItemClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_myinfo_cancel:
			dismiss();
			break;
		case R.id.btn_myinfo_sure:
			// A null currentText closes the dialog without calling the listener.
			if (onClickListener != null && currentText != null) {
				onClickListener.onClick(currentText);
			}
			dismiss();
			break;
		default:
			break;
		}
	}

	public interface OnItemClickListener {
		void onClick(String data);
	}
}
