/*
 * Locks the app behind a gesture pattern and, when the drawn pattern matches, logs in again with
 * the account and password saved in preferences. The pattern listener counts wrong patterns of at
 * least four cells. Five such failures schedule attemptLockout, which disables drawing for about
 * 30 seconds with a countdown in the header and then resets the count. Wrong attempts below the
 * limit clear the drawing after 2 seconds through mClearPatternRunnable. The back key is
 * swallowed, and the two links exit to the login screen instead.
 */
package com.dalbelix.sp2p.ui.gesture;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.manager.DialogManager;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.login.LoginActivity;
import com.dalbelix.sp2p.utils.SpUtils;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.SystemStatusUtil;
import com.dalbelix.sp2p.utils.T;
import com.dalbelix.sp2p.widget.LockPatternView;

import java.util.List;

/**
 * 解锁手势密码界面
 * 
 */
public class UnlockGesturePasswordActivity extends BaseActivity implements View.OnClickListener {
    private TextView mHeadTextView;
    private LockPatternView mLockPatternView;
    private Animation mShakeAnim;
    private TextView forget_password;
    /**
     * Counts only rejected patterns of four or more cells; it is reset to 0 when a lockout
     * countdown finishes.
     */
    private int mFailedPatternAttemptsSinceLastTimeout = 0; // 锁屏已经重试失败的次数

    private CountDownTimer mCountdownTimer = null; // 倒数时间类
    private Handler mHandler = new Handler();
    /**
     * Posted on the pattern view 2 seconds after a wrong attempt so the red pattern stays visible
     * briefly; onPatternStart and onPatternCleared remove it so it cannot wipe a new drawing.
     */
    private Runnable mClearPatternRunnable = new Runnable() {
        public void run() {
            mLockPatternView.clearPattern();
        }
    };
    private TextView mOtherAccountTxt;
    private TextView phone_tv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemStatusUtil.setTranslucentStatus(this, android.R.color.background_dark);
        setContentView(R.layout.activity_gesturepassword_unlock);
        setupView();
        // The saved account goes through StringUtils.parse3_4Hint before display; nothing is shown
        // when none is saved.
        String userName = (String) SpUtils.get(this,"account","");
        if(!StringUtils.isEmpty(userName)){
        	phone_tv.setText(StringUtils.parse3_4Hint(userName));
        }
    }

    // 初始化相关对象和数值
    private void setupView() {
        mLockPatternView = (LockPatternView) find(R.id.gesturepwd_unlock_lockview);
        mHeadTextView = (TextView) find(R.id.gesturepwd_unlock_text);
        forget_password = (TextView) find(R.id.forget_password);
        mOtherAccountTxt = (TextView) find(R.id.other_account_login);
        phone_tv = (TextView) find(R.id.phone_tv);
        mLockPatternView.setOnPatternListener(mChooseNewLockPatternListener);
        mLockPatternView.setTactileFeedbackEnabled(true);
        mShakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_x);
        
        forget_password.setOnClickListener(this);
        mOtherAccountTxt.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending lockout and stops a running countdown so neither touches the views
        // after the activity is gone.
        mHandler.removeCallbacks(attemptLockout);
        if (mCountdownTimer != null)
            mCountdownTimer.cancel();
    }

    // 更新手势结果的监听对象
    protected LockPatternView.OnPatternListener mChooseNewLockPatternListener = new LockPatternView.OnPatternListener() {

        public void onPatternStart() {
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
            patternInProgress();
        }

        public void onPatternCleared() {
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
        }

        public void onPatternDetected(List<LockPatternView.Cell> pattern) {
            if (pattern == null)
                return;

            Log.e("guesture", app.getLockPatternUtils().checkPattern(pattern) + "");
            if (app.getLockPatternUtils().checkPattern(pattern)) {
                mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
                // 解锁成功
                // 自动登录
                login();
            } else {
                mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                // Patterns shorter than four cells only show a toast and are not counted as
                // failures.
                if (pattern.size() >= 4) {
                    mFailedPatternAttemptsSinceLastTimeout++;
                    // Example: the third counted failure puts 2 in the header; the fifth puts 0,
                    // adds the unlock_error toast, and the check below schedules the lockout.
                    int retry = 5 - mFailedPatternAttemptsSinceLastTimeout;
                    if (retry >= 0) {
                        if (retry == 0)
                            T.showToast(context,rs.getString(R.string.unlock_error));
                        mHeadTextView.setText(rs.getString(R.string.gesture_pwd_error)+retry+rs.getString(R.string.times));
                        mHeadTextView.setTextColor(Color.RED);
                        mHeadTextView.startAnimation(mShakeAnim);
                    }
                } else {
                    T.showToast(context,rs.getString(R.string.input_too_short));
                }

                // The lockout starts 2 seconds later, keeping the wrong pattern visible; below the
                // limit the pattern is just cleared after the same delay.
                if (mFailedPatternAttemptsSinceLastTimeout >= 5) {
                    mHandler.postDelayed(attemptLockout, 2000);
                } else {
                    mLockPatternView.postDelayed(mClearPatternRunnable, 2000);
                }
            }
        }

        public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

        }

        private void patternInProgress() {
        }

    };

    Runnable attemptLockout = new Runnable() {

        @Override
        public void run() {
            mLockPatternView.clearPattern();
            mLockPatternView.setEnabled(false);
            // The extra 1 ms and the minus 1 in onTick make a first tick near 30001 ms read 30 - 1
            // = 29. Once fewer than 2000 ms remain, the value drops to 0 and the normal prompt
            // returns in white.
            mCountdownTimer = new CountDownTimer(30001L, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    int secondsRemaining = (int) (millisUntilFinished / 1000) - 1;
                    if (secondsRemaining > 0) {
                        mHeadTextView.setText(secondsRemaining +rs.getString(R.string.try_agin));
                    } else {
                        mHeadTextView.setText(rs.getString(R.string.draw_gesture_pwd));
                        mHeadTextView.setTextColor(Color.WHITE);
                    }
                }

                @Override
                public void onFinish() {
                    mLockPatternView.setEnabled(true);
                    // Drawing is enabled again and the failure count restarts at 0, giving five
                    // more counted attempts.
                    mFailedPatternAttemptsSinceLastTimeout = 0;
                }

            }.start();
        }
    };
	
	/**
	 * Does nothing when no account or password is saved, so a correct pattern then leaves the
	 * screen as it is. On a login error the pattern is cleared so the user can draw again; the
	 * success callback is empty.
	 */
	private void login() {
		String account = (String) SpUtils.get(this, "account", "");
		String pwd = (String) SpUtils.get(this, "password", "");
		if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd)) {
			LoginManager.login(this, account, pwd, new LoginManager.LoginListener() {
				@Override
				public void callBack() {
				}
			},
					new LoginManager.ErrorListener() {
						@Override
						public void onErrorResponse() {
							mLockPatternView.clearPattern();
						}
					});
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.forget_password:
			// A forgotten pattern requires a full login: after the user confirms,
			// BaseApplication.exit is called, the login screen opens and this screen finishes.
			DialogManager.getShowDialog(context, "忘记手势密码，需重新登录！", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					BaseApplication.getInstance().exit();
					UiManager.switcher(context, LoginActivity.class);
					finish();
				}
			});
			break;
		case R.id.other_account_login:
			// Same steps as the confirmed dialog above, but without asking first.
			BaseApplication.getInstance().exit();
			//跳转登录界面
			UiManager.switcher(context, LoginActivity.class);
			finish();
			break;

		default:
			break;
		}
		
	}

	/**
	 * Back presses are consumed so they cannot close the lock screen; other keys get the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 屏蔽返回键
		if (keyCode == (KeyEvent.KEYCODE_BACK))
			return true;
		return super.onKeyDown(keyCode, event);
	}
}
