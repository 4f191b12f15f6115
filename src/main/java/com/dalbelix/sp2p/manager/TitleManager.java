/*
 * Fills in and wires up the shared title bar. Each view is looked up either under a given root
 * view or in an activity, depending on the constructor used. find prefers root, so the activity
 * form works only once the activity's content view is set, and the root form needs the bar inside
 * that root.
 */
package com.dalbelix.sp2p.manager;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbelix.sp2p.R;

/**
 * 标题栏管理（布局 layout_title）
 */
public class TitleManager {
    /**
     * Exactly one of root and activity is set, by whichever constructor ran. The other stays null.
     */
    private View root;
    private Activity activity;

    /** 在给定的布局中查找标题栏 */
    public TitleManager(View root) {
        this.root = root;
    }

    /** 在界面中查找标题栏，界面可以在之后才设置布局 */
    public TitleManager(Activity activity) {
        this.activity = activity;
    }

    private View find(int id) {
        return root != null ? root.findViewById(id) : activity.findViewById(id);
    }

    public void setTitleTxt(int strRes) {
        ((TextView) find(R.id.top_title_txt)).setText(strRes);
    }

    public void setTitleTxt(String title) {
        ((TextView) find(R.id.top_title_txt)).setText(title);
    }

    /** 左侧返回：文字与图标，点击关闭当前界面 */
    public void setLeftLayout(int strRes, int drawRes) {
        View left = find(R.id.top_back_lin);
        left.setVisibility(View.VISIBLE);
        ((TextView) find(R.id.top_left_txt)).setText(strRes);
        ((ImageView) find(R.id.top_left_img)).setImageResource(drawRes);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the root constructor, activity is null, so the clicked view's context is
                // used instead, and it must then be an Activity for the cast to succeed.
                Activity a = activity != null ? activity : (Activity) v.getContext();
                a.finish();
            }
        });
    }

    /** 右侧按钮：文字与图标（0为无文字、无图标） */
    public void setRightLayout(int strRes, int drawRes, final RightLayoutListener listener) {
        View right = find(R.id.right_layout);
        right.setVisibility(View.VISIBLE);
        // A string id of 0 skips setText and keeps the layout's text. drawRes is applied even when
        // it is 0, which leaves the image empty.
        if (strRes != 0) {
            ((TextView) find(R.id.right_txt)).setText(strRes);
        }
        ((ImageView) find(R.id.top_right_img)).setImageResource(drawRes);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener may be null. The bar is then visible, but clicks do nothing.
                if (listener != null) {
                    listener.rightOnListener();
                }
            }
        });
    }

    public interface RightLayoutListener {
        void rightOnListener();
    }
}
