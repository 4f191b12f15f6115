/*
 * Shows the user's exchange records as a paged pull-to-refresh list. initView builds an empty list
 * and its adapter, wires the pull gestures to pullUpdateData, and loads page one. pullUpdateData
 * sets or advances currPage and calls loadingData, which sends a GET with OPT 705, the user id,
 * the page number and pageSize. The response callback ends the refresh animation and hands the
 * JSON to updateView. updateView appends the parsed records and decides from the page size whether
 * pull-up loading stays enabled.
 */
package com.dalbelix.sp2p.ui.store;

import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.ExchangeRecordAdapter;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.ExchangeRecordInfo;
import com.dalbelix.sp2p.utils.ListUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;
import com.github.lzyzsd.circleprogress.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 兑换记录
 */
public class ExchangeRecordActivity extends BaseActivity {
    @Bind(R.id.pull_lv)
    PullToRefreshListView pullLv;
    /**
     * 每页显示条数
     */
    private int pageSize = 18;
    /**
     * 当前页数
     */
    private int currPage = 1;
    private List<ExchangeRecordInfo> mList;
    private ExchangeRecordAdapter adapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.view_record_list;
    }

    @Override
    protected void initView() {
        super.initView();
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt("兑换记录");
        getListView(pullLv);
        pullLv.getRefreshableView().setSelector(R.drawable.trans);

        pullLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullUpdateData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullUpdateData(false);
            }
        });

        // The list and adapter are created before the first pullUpdateData call, because
        // updateView appends to mList and notifies the adapter.
        mList = new ArrayList<>();
        adapter = new ExchangeRecordAdapter(context, mList);
        pullLv.setAdapter(adapter);
        pullUpdateData(true);
    }

    /**
     * 下拉刷新或上拉加载更多，获取数据
     */
    private void pullUpdateData(boolean isDown) {
        // A pull-down clears the old rows before the request and restarts at page 1, so the
        // page-one response replaces the list rather than adding to it.
        if (isDown) {
            // 下拉刷新
            if (mList != null) {
                mList.clear();
            }
            currPage = 1;
        } else {
            // A pull-up advances the page number before the request, so page 1 becomes page 2 and
            // the response rows are appended below the current ones.
            currPage++;
        }
        loadingData(currPage);
    }

    /**
     * 加载数据
     */
    public void loadingData(int currentPage) {
        Map<String, String> map = new HashMap<>();
        map.put("OPT", "705");
        map.put("userId", BaseApplication.getInstance().getUserId_2());
        map.put("currPage", currentPage + "");
        map.put("pageSize", pageSize + "");

        NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                // The refresh indicator is stopped before the view update, so it ends even when
                // the response has no records.
                pullLv.onRefreshComplete();
                updateView(obj);
            }
        }, null);
    }

    /**
     * view刷新
     */
    private void updateView(JSONObject obj) {
        JSONArray array = obj.optJSONArray("records");
        // A full page suggests more data, so both pull directions stay enabled; with pageSize 18,
        // a reply of 18 records gives BOTH, while 7 records or no "records" array allows only
        // pull-down.
        pullLv.setMode((array != null && array.length() >= pageSize) ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);


        List<ExchangeRecordInfo> tempList = new ArrayList<>();
        // When "records" is absent or JSON null, tempList stays empty; ListUtils.isEmpty then
        // guards the append, so the adapter is only notified.
        if (!obj.isNull("records"))
            tempList = JSON.parseArray(obj.optString("records"), ExchangeRecordInfo.class);
        if (!ListUtils.isEmpty(tempList))
            mList.addAll(tempList);
        adapter.notifyDataSetChanged();
    }

    /**
     * 得到一个ListView
     */
    public ListView getListView(PullToRefreshListView pv) {
        // Gives the inner ListView a transparent divider 10 dp high, which spaces the record rows
        // apart, and returns that ListView.
        ListView mlv = pv.getRefreshableView();
        mlv.setDivider(new ColorDrawable(getResources().getColor(
                R.color.trans)));
        mlv.setDividerHeight((int) Utils.dp2px(context.getResources(), 10));
        return mlv;
    }
}
