/*
 * Gives every fragment the same setup. onAttach keeps the host activity and the application, and
 * onCreate registers with EventBus when enableEventBus returns true. onViewCreated calls the
 * findViews hook once the subclass's view exists. onDestroy unregisters under the same condition.
 */
package com.dalbelix.sp2p.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbelix.sp2p.BaseApplication;

import de.greenrobot.event.EventBus;

/**
 * 所有Fragment的基类
 */
public class BaseFragment extends Fragment {
    protected Activity ac;
    protected BaseApplication app;
    /** 收到事件后置为true，回到界面时刷新 */
    protected boolean isUpdateData;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the context given to onAttach is an Activity, which holds when the
        // fragment is hosted by an activity.
        ac = (Activity) context;
        app = BaseApplication.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (enableEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This returns whatever Fragment's default gives, which is null, so a subclass must
        // override it to supply a view. Without a view, onViewCreated and therefore findViews
        // never run.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews();
    }

    /** 在onCreateView之后执行 */
    protected void findViews() {
    }

    /** 是否注册EventBus */
    protected boolean enableEventBus() {
        return false;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T find(int id, View view) {
        return (T) view.findViewById(id);
    }

    public void setText(int id, String text, View view) {
        ((TextView) view.findViewById(id)).setText(text);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // enableEventBus must give the same answer here as in onCreate, so that unregister matches
        // register.
        if (enableEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }
}
