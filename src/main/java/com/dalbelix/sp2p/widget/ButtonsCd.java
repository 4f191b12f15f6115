/*
 * A CountDownTimer that locks a button-like TextView while showing the whole seconds left, then
 * unlocks it with retry text. The caller constructs it with the duration and tick interval and
 * must call start().
 */
package com.dalbelix.sp2p.widget;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.dalbelix.sp2p.R;

public class ButtonsCd extends CountDownTimer {
	
	private TextView bn;

	public ButtonsCd(long millisInFuture, long countDownInterval, TextView bn) {
		super(millisInFuture, countDownInterval);
		this.bn = bn;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division truncates, so 59400 ms left shows "(59秒)".
		bn.setText("(" + millisUntilFinished / 1000 + "秒)");
		bn.setBackgroundResource(R.drawable.un_available_click_btn);
		bn.setEnabled(false);
		bn.setTextColor(bn.getContext().getResources().getColor(R.color.white));
	}

	@Override
	public void onFinish() {
		// Restores the clickable look and enables the view so another countdown can start.
		bn.setText("重新获取");
		bn.setEnabled(true);
		bn.setBackgroundResource(R.drawable.available_click_btn);
		bn.setTextColor(bn.getContext().getResources().getColor(R.color.white));
	}

}
