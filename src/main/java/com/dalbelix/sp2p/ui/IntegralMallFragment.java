/*
 * Shows a points store as a two-column grid of goods, topped by a header with the user's score, a
 * sign-in button and links to the points and exchange record screens. Goods are fetched with OPT
 * 701, eight per page. A pull-down or a BusGoods event empties the list and reloads page 1, and a
 * pull-up fetches the next page. Each response updates the score, appends its goods to the shared
 * list and notifies the adapter. The title's right button sends a sign-in request (OPT 702) and
 * shows the result in a dialog.
 */
package com.dalbelix.sp2p.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.IntegralStoreAdapter;
import com.dalbelix.sp2p.base.BaseFragment;
import com.dalbelix.sp2p.bus.BusGoods;
import com.dalbelix.sp2p.entites.IntegralStoreInfo;
import com.dalbelix.sp2p.manager.DialogManager;
import com.dalbelix.sp2p.manager.TitleManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.store.ExchangeRecordActivity;
import com.dalbelix.sp2p.ui.store.IntegralRecordActivity;
import com.dalbelix.sp2p.utils.ListUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.widget.pulltorefresh.HeaderGridView;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class IntegralMallFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<HeaderGridView>, View.OnClickListener {
    private View layout;
    private TextView integral_tv;
    private PullToRefreshGridView mPullRefresh;
    private HeaderGridView mGv;
    private IntegralStoreAdapter adapter;
    /**
     * The adapter holds this same list, so it is only cleared and appended in place, followed by
     * notifyDataSetChanged, and never reassigned.
     */
    private ArrayList<IntegralStoreInfo> list;
    private int pageSize = 8;
    private int currPage = 1;
    private Button sign_btn;
    private LinearLayout integral_lin;
    private LinearLayout exchange_lin;
    TextView rightTxt;
    int score;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        layout = inflater.inflate(R.layout.ly_integral_mall, container, false);
        // The response handler uses mPullRefresh, integral_tv, list and adapter, which findViews
        // sets up, so findViews must have run before any response arrives.
        pullUpdateData(true);
        return layout;
    }

    @Override
    protected boolean enableEventBus() {
        return true;
    }

    /**
     * Any BusGoods event reloads the store from the first page.
     */
    public void onEventMainThread(BusGoods event) {
        pullUpdateData(true);
    }

    /**
     * A pull-down empties the list and resets to page 1, while a pull-up only advances the page;
     * for example, after pages 1 and 2 have loaded, a pull-up requests page 3 and its goods are
     * appended.
     */
    private void pullUpdateData(boolean isDown) {
        if (isDown) {
            if (list != null) list.clear();
            currPage = 1;
        } else {
            currPage++;
        }
        loadingData(currPage);
    }

    public void loadingData(int currentPage) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("OPT", "701");
        map.put("userId", BaseApplication.getInstance().getUserId_2());
        map.put("currPage", "" + currentPage);
        map.put("pageSize", "" + pageSize);
        NetWorkUtil.volleyHttpGet(getActivity(), map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                mPullRefresh.onRefreshComplete();
                updateView(obj);
            }
        }, null);
    }

    private void updateView(JSONObject obj) {
        // optInt yields 0 when "score" is missing, so the header then shows 0 points.
        score = obj.optInt("score");
        integral_tv.setText(score + "分");

        JSONArray array = obj.optJSONArray("goodsList");
        // A full page of 8 or more goods enables pull-up, and a shorter page leaves only
        // pull-down.
        mPullRefresh.setMode(array != null && array.length() >= pageSize ?
                PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
        // tempList starts empty, so a missing or null "goodsList" adds nothing, and the isEmpty
        // check also covers an empty parse result.
        List<IntegralStoreInfo> tempList = new ArrayList<>();
        if (!obj.isNull("goodsList")) {
            tempList = JSON.parseArray(obj.optString("goodsList"), IntegralStoreInfo.class);
        }
        if (!ListUtils.isEmpty(tempList)) {
            list.addAll(tempList);
        }
        // The adapter is notified even when nothing was added, so a list cleared by a pull-down is
        // redrawn as empty.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void findViews() {
        super.findViews();
        rightTxt = (TextView) find(R.id.right_txt, layout);
        TitleManager tm = new TitleManager(layout);
        tm.setTitleTxt(R.string.main_tab_integral_mall);
        rightTxt.setPadding(5, 0, 0, 0);
        // The title's right button sends the sign-in request and passes the response to
        // processSignResult.
        tm.setRightLayout(R.string.store_sign, R.drawable.v_sign_icon, new TitleManager.RightLayoutListener() {
            @Override
            public void rightOnListener() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("OPT", "702");
                map.put("userId", BaseApplication.getInstance().getUserId_2());
                NetWorkUtil.volleyHttpGet(getActivity(), map, new NetWorkUtil.ResponseCallBack() {
                    @Override
                    public void response(JSONObject obj) {
                        processSignResult(obj);
                    }
                }, null);
            }
        });
        mPullRefresh = (PullToRefreshGridView) find(R.id.pull_grid_view, layout);
        mGv = mPullRefresh.getRefreshableView();
        // Two columns, and a transparent selector so tapped cells show no highlight.
        mGv.setNumColumns(2);
        mGv.setVerticalSpacing(0);
        mGv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mGv.setVerticalScrollBarEnabled(false);
        // The header views are found in this inflated layout, not in the fragment layout, which is
        // why each find call passes top.
        View top = View.inflate(ac, R.layout.ly_integral_mall_top, null);
        integral_tv = (TextView) find(R.id.top_integral_tv, top);
        sign_btn = (Button) find(R.id.top_sign_btn, top);
        integral_lin = (LinearLayout) find(R.id.top_integral_lin, top);
        exchange_lin = (LinearLayout) find(R.id.top_exchange_lin, top);

        mGv.addHeaderView(top);
        list = new ArrayList<>();
        adapter = new IntegralStoreAdapter(ac, list);
        mGv.setAdapter(adapter);

        sign_btn.setOnClickListener(this);
        integral_lin.setOnClickListener(this);
        exchange_lin.setOnClickListener(this);
        mPullRefresh.setOnRefreshListener(this);
    }

    public void processSignResult(JSONObject obj) {
        // The dialog shows the server's "msg" text and the value under the "scroe" key, exactly as
        // the response spells it.
        DialogManager.getSignHintDialog(ac, 1, "签到成功", obj.optString("msg"), obj.optString("scroe"), null).show();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
        pullUpdateData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
        pullUpdateData(false);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on which header view was tapped: the sign button opens the one-sign dialog,
        // and the two header areas open the points record and exchange record screens.
        switch (v.getId()) {
            case R.id.top_sign_btn:
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                };
                DialogManager.getOneSignDialog(ac, "501", listener).show();
                break;
            case R.id.top_integral_lin:
                UiManager.switcher(ac, IntegralRecordActivity.class);
                break;
            case R.id.top_exchange_lin:
                UiManager.switcher(ac, ExchangeRecordActivity.class);
                break;
            default:
                break;
        }
    }

}
