/*
 * Requests a registration verification code for a phone number and, once the request's callback
 * fires, turns the given button into a 120-second countdown. A java.util.Timer thread decrements a
 * shared counter every second and posts each label change to the Activity's UI thread, so the view
 * is only touched there.
 */
package com.dalbelix.sp2p.utils;

import android.app.Activity;
import android.widget.Button;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.manager.LoginManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 获取验证码工具类
 */
public class GetVerificationUtils {
	private static Timer timer;
	private static int time;

	public static void getVerification(final Activity context, String phone,final Button button) {
		if (null == context || null == button) {
			return;
		}
		LoginManager.getVerficationCode(context, phone,
				"register", new LoginManager.GetVerficationCodeListener() {

					@Override
					public void callBack() {
						if (button != null) {
							button.setEnabled(false);
							// Starting at 120 with one-second ticks, the button reads 119 after
							// the first second and is restored after 120 ticks, about two minutes.
							time = 120;
							Countdown(context, button);
						}
					}
				});
	}

	// 倒计时
	public static void Countdown(final Activity context, final Button button ) {
		// The timer and the counter are static, so all buttons share one countdown state. A
		// countdown still running is cancelled first, or both would decrement the counter.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer's own thread, which is why the button is changed only inside
				// runOnUiThread below.
				time--;
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						button.setEnabled(false);
						button.setText(context.getResources().getString(R.string.retry_get_verification) + "(" + time
								+ context.getResources().getString(R.string.s) + ")");
						button.setTextSize(12);
						if (time == 0) {
							if (button != null) {
								button.setEnabled(true);
								button.setText(context.getResources().getString(R.string.get_verification_code_btn));
								button.setTextSize(15);
							}
							timer.cancel();
							// Resets the shared counter so the next countdown starts from 120
							// again.
							time = 120;
						}
					}
				});
				if (time == 0) {
					timer.cancel();
				}
			}
		}, 1000, 1000);

	}

}
