/*
 * Inflates dialog_select_photo, pins the window to the bottom at full width, and routes all three
 * buttons through onClick.
 */
package com.dalbelix.sp2p.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dalbelix.sp2p.R;

/**
 * 底部弹出的选择照片来源：拍照 / 从相册选择 / 取消。
 * 点击拍照或相册时先关闭对话框，再把被点的按钮交给 listener
 * （按 id 区分：R.id.btn_take_photo 拍照，R.id.btn_pick_photo 相册）。
 */
public class SelectPhotoRealDialog extends Dialog implements View.OnClickListener {
	private View.OnClickListener listener;

	public SelectPhotoRealDialog(Context context, View.OnClickListener listener) {
		super(context);
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature has to be requested before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_select_photo);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		findViewById(R.id.btn_take_photo).setOnClickListener(this);
		findViewById(R.id.btn_pick_photo).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Closing comes first, so the dialog is already gone when the listener runs.
		dismiss();
		// Cancel and a null listener only close the dialog.
		if (v.getId() != R.id.btn_cancel && listener != null) {
			listener.onClick(v);
		}
	}
}
