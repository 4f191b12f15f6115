/*
 * Shows the user's points total and a paged list of points records. initView finds the score
 * label, adds a header row to the list, wires pull-down and pull-up to pullUpdateData, and loads
 * page one. loadingData sends a GET with OPT 704, the user id and paging values. On success
 * updateView writes the score, appends records and sets the pull mode. On failure the page counter
 * is stepped back, so the next pull-up asks for the same page again.
 */
package com.dalbelix.sp2p.ui.store;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.IntegralRecordAdapter;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.IntegralRecordInfo;
import com.dalbelix.sp2p.utils.ListUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 积分记录
 */
public class IntegralRecordActivity extends BaseActivity {
    /**
     * 每页显示条数
     */
    private int pageSize = 18;
    /**
     * 当前页数
     */
    private int currPage = 1;
    @Bind(R.id.pull_lv)
    PullToRefreshListView pullLv;
    /**
     * Not bound by annotation; initView looks it up by id before any response can arrive and write
     * the score into it.
     */
    TextView scoreTv;

    private IntegralRecordAdapter adapter;
    private List<IntegralRecordInfo> mList;
    int score;

    @Override
    protected int getLayoutRes() {
        return R.layout.v_integral_record;
    }

    @Override
    protected void initView() {
        super.initView();
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt("积分记录");
        scoreTv = (TextView) find(R.id.scoreTv);
        // The header row is added to the inner ListView before setAdapter is called.
        View top = View.inflate(context, R.layout.v_integral_record_item_top, null);
        pullLv.getRefreshableView().addHeaderView(top);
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

        mList = new ArrayList<>();
        adapter = new IntegralRecordAdapter(context, mList);
        pullLv.setAdapter(adapter);

        pullUpdateData(true);
    }

    /**
     * 下拉刷新或上拉加载更多，获取数据
     */
    private void pullUpdateData(boolean isDown) {
        if (isDown) {
            // 下拉刷新
            if (mList != null) {
                // Pull-down clears the rows through the adapter rather than mList directly, and
                // paging restarts from page 1.
                adapter.clearAdapter();
            }
            currPage = 1;
        } else {
            // The page is advanced before the request; a failed request undoes this in
            // errorCallBack.
            currPage++;
        }
        loadingData(currPage);
    }

    /**
     * 加载数据
     */
    public void loadingData(int currentPage) {
        Map<String, String> map = new HashMap<>();
        map.put("OPT", "704");
        map.put("userId", BaseApplication.getInstance().getUserId_2());
        map.put("currPage", currentPage + "");
        map.put("pageSize", pageSize + "");

        NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                pullLv.onRefreshComplete();
                updateView(obj);
            }
        }, new NetWorkUtil.ErrorListener() {
            @Override
            public void errorCallBack(String msg) {
                pullLv.onRefreshComplete();
                // Only pages after the first are rolled back, and page 1 never drops to 0. If page
                // 3 fails, currPage returns to 2, so the next pull-up asks for page 3 again.
                if (IntegralRecordActivity.this.currPage > 1) {
                    IntegralRecordActivity.this.currPage--;
                }
            }
        });
    }

    /**
     * view刷新
     */
    private void updateView(JSONObject obj) {
        // optInt yields 0 when "score" is missing, so the label then reads "0分".
        score = obj.optInt("score");
        scoreTv.setText(score + "分");

        JSONArray array = obj.optJSONArray("records");
        // A page of at least pageSize (18) records keeps pull-up loading enabled; a shorter page
        // or no array allows only pull-down.
        pullLv.setMode((array != null && array.length() >= pageSize) ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);


        List<IntegralRecordInfo> tempList = new ArrayList<>();
        // A missing or null "records" leaves tempList empty, so the score still updates and
        // nothing is appended.
        if(!obj.isNull("records"))
          tempList=   JSON.parseArray(obj.optString("records"), IntegralRecordInfo.class);
        if (!ListUtils.isEmpty(tempList)) {
            mList.addAll(tempList);
        }
        adapter.notifyDataSetChanged();
    }
}
