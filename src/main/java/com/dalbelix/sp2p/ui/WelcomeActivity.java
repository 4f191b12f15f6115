/*
 * Shows the welcome layout and decides where to go next. If the "first_enter" preference is true,
 * which it is when unset, the guide opens at once. Otherwise, after one second, the gesture unlock
 * screen opens when a saved pattern exists. If there is none, the user id is cleared and the main
 * screen opens. Once it has switched screens, the welcome activity finishes itself.
 */
package com.dalbelix.sp2p.ui;

import android.app.Activity;
import android.os.Bundle;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.gesture.UnlockGesturePasswordActivity;
import com.dalbelix.sp2p.utils.SpUtils;

public class WelcomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wecome);
        // When the key has never been saved, the default true sends the user to the guide.
        boolean firstFlag = (boolean) SpUtils.get(this, "first_enter", true);

        if (firstFlag) {
            UiManager.switcher(this, GuideActivity.class);
            finish();
        } else {
            final BaseApplication app = (BaseApplication) getApplication();
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 用户已离开欢迎页时不再跳转
                    if (isFinishing()) {
                        return;
                    }
                    if (app.getLockPatternUtils()
                            .savedPatternExists()) {
                        UiManager.switcher(WelcomeActivity.this, UnlockGesturePasswordActivity.class);
                    } else {
                        // The user id is reset to an empty string before the main screen opens.
                        app.setUserId("");
                        UiManager.switcher(WelcomeActivity.this, MainActivity.class);
                    }
                    finish();
                }
            }, 1000L);
        }
    }

}
