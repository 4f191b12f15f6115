/*
 * A modal wait indicator: a transparent-styled Dialog whose content is a layout holding an
 * animated GIF. builder() must run before show() or dissmiss(), since both do nothing while the
 * dialog is null. Both methods cast context to Activity, so the instance needs an Activity
 * context, and both skip the call when that activity is destroyed; show() also skips it while the
 * activity is finishing.
 */
package com.dalbelix.sp2p.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ant.liao.GifView;
import com.dalbelix.sp2p.R;

public class AlertProDialog {
	private Context context;
	private Dialog dialog;
	private RelativeLayout rootLayout;
	private GifView gf1;
	/**
	 * The default display is captured once at construction and later sets the dialog's width.
	 */
	private Display display;
	public AlertProDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}
	
	/**
	 * Inflates the layout, configures the GIF and creates a new Dialog on each call, returning
	 * this for chaining.
	 */
	public AlertProDialog builder() {
		// get view
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_wait_progressbar, null);
		// rootLayout is later sized to 85% of the display width and 300 px high; on a 1080-px-wide
		// display that is 918 by 300.
		rootLayout = (RelativeLayout) view.findViewById(R.id.root);
		gf1 = (GifView) view.findViewById(R.id.gif);
		gf1.setGifImage(R.drawable.progressbar);
		gf1.setShowDimension(100, 100);
		gf1.setGifImageType(GifView.GifImageType.COVER);

		// set dialog
		dialog = new Dialog(context, R.style.TransparentStyle);
		dialog.setContentView(view);

		// set layout size
		rootLayout.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (display.getWidth() * 0.85) , 
				300));
		// Returning the builder itself lets callers write new
		// AlertProDialog(ctx).builder().show().
		return this;
	}

	public void show() {
		if (context == null) {
			return;
		} else {

			// Activity.isDestroyed() exists only from API 17, so older devices rely on the
			// isFinishing() branch alone.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
					&& ((Activity) context).isDestroyed()) {
				return;
			} else if (((Activity) context).isFinishing()) {
				return;
			}
		}

		if (dialog != null) {

			// Guarding on isShowing() makes repeated show() calls harmless.
			if (!dialog.isShowing()) {
				dialog.show(); // show
			}

		}

	}
	
	
	/**
	 * dismiss dailog
	 */
	public void dissmiss() {
		// No dismiss is attempted on a destroyed activity; a finishing one still has its window,
		// so its dialog is dismissed.
		if (context == null) {
			return;
		} else {

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
					&& ((Activity) context).isDestroyed()) {
				return;
			}
		}

		if (dialog != null) {

			// Only a showing dialog is dismissed, so dissmiss() may be called more than once.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

		}

	}
}
