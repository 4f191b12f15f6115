/*
 * Lets the user set a gesture unlock pattern by drawing it twice. The pattern listener works as a
 * small state machine kept in mFirstPattern: null means it is waiting for the first drawing, and
 * non-null means it is waiting for confirmation. A matching second drawing is saved through the
 * application's lock pattern utilities, and the user is then sent to MainActivity. A drawing that
 * is too short or does not match shows a red, shaking message, and the pattern is cleared two
 * seconds later.
 */
package com.dalbelix.sp2p.ui.gesture;

import android.graphics.Color;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.MainActivity;
import com.dalbelix.sp2p.utils.SystemStatusUtil;
import com.dalbelix.sp2p.widget.LockPatternView;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置手势密码界面：绘制两次，一致后保存并进入首页
 * 
 */
public class CreateGesturePasswordActivity extends BaseActivity {
    private TextView mHeadTextView;
    private LockPatternView mLockPatternView;
    private Animation mShakeAnim;
    private List<LockPatternView.Cell> mFirstPattern; // 第一次绘制的图案

    /**
     * showError posts this runnable. Starting a new drawing or clearing the pattern removes it, so
     * a pending clear never wipes a pattern the user is drawing.
     */
    private Runnable mClearPatternRunnable = new Runnable() {
        public void run() {
            mLockPatternView.clearPattern();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemStatusUtil.setTranslucentStatus(this, android.R.color.background_dark);
        setContentView(R.layout.activity_gesturepassword_create);
        setupView();
    }

    // 初始化相关对象和数值
    private void setupView() {
        mLockPatternView = (LockPatternView) find(R.id.gesturepwd_create_lockview);
        mHeadTextView = (TextView) find(R.id.gesturepwd_create_text);
        mLockPatternView.setOnPatternListener(mChooseNewLockPatternListener);
        mLockPatternView.setTactileFeedbackEnabled(true);
        mShakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_x);
    }

    // 绘制失败时的提示，稍后清除图案
    private void showError(String msg) {
        mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        mHeadTextView.setText(msg);
        mHeadTextView.setTextColor(Color.RED);
        mHeadTextView.startAnimation(mShakeAnim);
        // The 2000 ms delay keeps the wrong pattern on screen long enough to read the message
        // beside it.
        mLockPatternView.postDelayed(mClearPatternRunnable, 2000);
    }

    // 两次图案是否相同
    private boolean samePattern(List<LockPatternView.Cell> first, List<LockPatternView.Cell> second) {
        // Cells are compared by row and column in drawing order, so the same cells drawn in
        // another order differ. For example, (0,0),(0,1) against (0,1),(0,0) fails at index 0.
        if (first.size() != second.size())
            return false;
        for (int i = 0; i < first.size(); i++) {
            if (first.get(i).getRow() != second.get(i).getRow()
                    || first.get(i).getColumn() != second.get(i).getColumn())
                return false;
        }
        return true;
    }

    protected LockPatternView.OnPatternListener mChooseNewLockPatternListener = new LockPatternView.OnPatternListener() {

        public void onPatternStart() {
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
        }

        public void onPatternCleared() {
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
        }

        public void onPatternDetected(List<LockPatternView.Cell> pattern) {
            if (pattern == null)
                return;

            // Fewer than four cells is rejected at either stage. A short second drawing keeps
            // mFirstPattern, so the user redraws only the confirmation.
            if (pattern.size() < 4) {
                showError(rs.getString(R.string.input_too_short));
                return;
            }
            if (mFirstPattern == null) {
                // 第一次绘制，请求再次确认
                mFirstPattern = new ArrayList<LockPatternView.Cell>(pattern);
                mHeadTextView.setText("请再次绘制手势密码");
                mHeadTextView.setTextColor(Color.WHITE);
                mLockPatternView.clearPattern();
            } else if (samePattern(mFirstPattern, pattern)) {
                mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
                app.getLockPatternUtils().saveLockPattern(pattern);
                UiManager.switcher(context, MainActivity.class);
                finish();
            } else {
                // 两次不一致，重新开始
                mFirstPattern = null;
                showError("两次绘制不一致，请重新绘制");
            }
        }

        public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

        }

    };
}
