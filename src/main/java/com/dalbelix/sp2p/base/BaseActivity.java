/*
 * Gives every screen the same setup. onCreate fills the shared fields and registers with EventBus
 * when enableEventBus returns true. If getLayoutRes is non-zero, it then sets the layout, binds
 * the ButterKnife views and calls initView, in that order. onDestroy cancels the countdown timer
 * and undoes the EventBus registration.
 */
package com.dalbelix.sp2p.base;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.manager.TitleManager;

import java.util.Timer;
import java.util.TimerTask;

import butterknife.ButterKnife;
import de.greenrobot.event.EventBus;

/**
 * 所有界面的基类
 */
public class BaseActivity extends FragmentActivity {
    protected Activity context;
    protected TitleManager titleManager;
    protected BaseApplication app;
    protected Resources rs;
    protected LayoutInflater inflater;
    /** 倒计时用的定时器与计数 */
    protected Timer timer;
    protected int time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        app = (BaseApplication) getApplication();
        rs = getResources();
        inflater = LayoutInflater.from(this);
        titleManager = new TitleManager(this);
        if (enableEventBus()) {
            EventBus.getDefault().register(this);
        }
        // getLayoutRes is called twice, so it must return the same id each time. ButterKnife.bind
        // must come after setContentView because it looks up views in that layout. initView runs
        // last, so the bound fields are already set when it runs.
        if (getLayoutRes() != 0) {
            setContentView(getLayoutRes());
            ButterKnife.bind(this);
            initView();
        }
    }

    /** 布局，不为0时由基类设置并绑定 */
    protected int getLayoutRes() {
        return 0;
    }

    protected void initView() {
    }

    /** 是否注册EventBus */
    protected boolean enableEventBus() {
        return false;
    }

    /**
     * The cast is unchecked: a wrong T still compiles but throws ClassCastException where the
     * result is assigned.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T find(int id) {
        return (T) findViewById(id);
    }

    public void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    /** 每秒在主线程执行一次listener */
    public void timerManager(final TimerListener listener) {
        // The first tick comes one second after this call and then one every second after that.
        // TimerTask runs on the timer's own thread, so each tick is posted to the UI thread before
        // the listener touches any views.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.listener();
                    }
                });
            }
        }, 1000, 1000);
    }

    public interface TimerListener {
        void listener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        // enableEventBus is asked again here, so it must return the same value as it did in
        // onCreate for unregister to match register.
        if (enableEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }
}
