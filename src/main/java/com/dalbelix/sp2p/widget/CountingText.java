/*
 * A TextView that shows a countdown until a start time as days, hours, minutes and seconds, then
 * switches to a join label. setCountTimer replaces any running timer with a one-second timer; each
 * tick writes the remaining milliseconds into a GMT Calendar and getDs formats its fields.
 */
package com.dalbelix.sp2p.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import java.util.Calendar;
import java.util.TimeZone;

public class CountingText extends TextView {

	/**
	 * Using GMT makes the remaining milliseconds map to fields with no time-zone offset; a local
	 * zone would shift the hour.
	 */
	private Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+00"));// 创建Calendar对象

	private CountDownTimer cd;
	Context context;

	public CountingText(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);

		this.context = context;

	}

	public CountingText(Context context, AttributeSet attrs) {

		super(context, attrs);

		this.context = context;

	}

	public CountingText(Context context) {

		super(context);

		this.context = context;

	}

	/**
	 * last is the remaining time in milliseconds; any earlier timer is cancelled first, so only
	 * one updates the text.
	 */
	public void setCountTimer(long last) {
		if (cd != null) {
			cd.cancel();
		}

		cd = new CountDownTimer(last, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {

				cal.setTimeInMillis(millisUntilFinished);
				String timeLeft = getDs();
				setText("距开始时间: " + timeLeft);

			}

			@Override
			public void onFinish() {

				String timeLeft = "立即加入";
				setText(timeLeft);
			}
		};

		cd.start();

	}

	@Override
	protected void onDetachedFromWindow() {

		super.onDetachedFromWindow();

		// 离开窗口时停止倒计时，不再持有并更新这个视图
		if (cd != null) {
			cd.cancel();
		}

		Log.v("way", "haha");

	}

	/**
	 * Days come from DAY_OF_YEAR minus one, and the other fields are zero-padded to two digits.
	 * For 90061000 ms the calendar reads 2 January 01:01:01, giving "1天01时01分01秒".
	 */
	private String getDs() {

		String s = "";

		int temp = 0;

		temp = cal.get(Calendar.DAY_OF_YEAR) - 1;

		if (temp <= 0)

			s = s + "0天";

		else

			s = s + temp + "天";

		temp = cal.get(Calendar.HOUR_OF_DAY);

		if (temp <= 0)

			s = s + "00时";

		else if (temp < 10)

			s = s + "0" + temp + "时";

		else

			s = s + temp + "时";

		temp = cal.get(Calendar.MINUTE);

		if (temp <= 0)

			s = s + "00分";

		else if (temp < 10)

			s = s + "0" + temp + "分";

		else

			s = s + temp + "分";

		temp = cal.get(Calendar.SECOND);

		if (temp <= 0)

			s = s + "00秒";

		else if (temp < 10)

			s = s + "0" + temp + "秒";

		else

			s = s + temp + "秒";

		return s;
	}

}
