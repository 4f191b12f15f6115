/*
 * Guide screen with one start button. Pressing it saves first_enter as false in SpUtils, opens
 * MainActivity and finishes this activity, so going back from the main screen does not return
 * here.
 */
package com.dalbelix.sp2p.ui;

import android.view.View;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.utils.SpUtils;

/**
 * 首次启动的引导页，点击开始后不再显示
 */
public class GuideActivity extends BaseActivity {

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initView() {
        super.initView();
        find(R.id.start_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpUtils.put(context, "first_enter", false);
                UiManager.switcher(context, MainActivity.class);
                finish();
            }
        });
    }
}
