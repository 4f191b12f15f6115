/*
 * Lists one plan's invest records page by page, with the total money and record count shown above
 * the list. The plan id arrives as getInstance's "bidId" argument, and loadingData sends it as
 * projectIdSign, once from onCreateView and again on each pull. Successful responses pass through
 * the shared callBack to updateView, which refreshes the header, decides whether pull-up stays on
 * and appends the page to bidRecordsInfoList, the adapter's backing list.
 */
package com.dalbelix.sp2p.ui.financial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.MBidRecordsAdapter;
import com.dalbelix.sp2p.base.BaseFragment;
import com.dalbelix.sp2p.entites.WaitPlanBidEntity;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.utils.ListUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.T;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投资记录
 *
 */
public class MBidInvestRecordsFragment extends BaseFragment {
    private View view;
    private PullToRefreshListView mBidRecordsListView;
    /**
     * Backing list handed to the adapter; updateView appends each page to it and then notifies the
     * adapter.
     */
    private List<WaitPlanBidEntity> bidRecordsInfoList;
    private MBidRecordsAdapter adapter;
    private int currPage = 1;
    private int pageSize = 18;
    TextView joinCountTv;
    TextView joinAmountTv;
    List<WaitPlanBidEntity> tempList;

    /**
     * Stores the plan id in the arguments, which loadingData reads on every request.
     */
    public static MBidInvestRecordsFragment getInstance(String bidId) {
        Bundle bundle = new Bundle();
        bundle.putString("bidId", bidId);
        MBidInvestRecordsFragment fragment = new MBidInvestRecordsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_m_bid_records, container, false);
        setupView();
        loadingData(currPage);
        return view;
    }

    private void setupView() {
        mBidRecordsListView = (PullToRefreshListView) find(R.id.app_pulltorefreshlistView, view);
        tempList = new ArrayList<WaitPlanBidEntity>();
        bidRecordsInfoList = new ArrayList<WaitPlanBidEntity>();
        adapter = new MBidRecordsAdapter(getActivity(), bidRecordsInfoList);
        mBidRecordsListView.setAdapter(adapter);
        View emptyView = View.inflate(getActivity(), R.layout.blank_layout, null);
        mBidRecordsListView.setEmptyView(emptyView);

        joinAmountTv = find(R.id.joinAmountTv, view);
        joinCountTv = find(R.id.joinCountTv, view);

        mBidRecordsListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing happens before the request because updateView only ever appends;
                // without it, page 1 would be added after the old rows.
                if (bidRecordsInfoList != null) {
                    adapter.clearAdapter();
                    currPage = 1;
                    loadingData(currPage);
                }

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advanced before the request is sent; the error listener steps it back if the
                // request fails.
                currPage++;
                loadingData(currPage);

            }
        });

    }

    /**
     * One callback object serves every page request. A code other than 1 ends the refresh but
     * leaves the list, the header and currPage unchanged.
     */
    NetWorkUtil.ResponseCallBack callBack = new NetWorkUtil.ResponseCallBack() {
        @Override
        public void response(JSONObject obj) {
            mBidRecordsListView.onRefreshComplete();
            int code = obj.optInt("code");
            if (code == 1) {
                try {
                    updateView(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    };

    /**
     * 加载数据
     */
    private void loadingData(int currPage) {
        LoginManager.isLogin(getActivity());
        // The id is read from the arguments on every call; when it is empty, a toast is shown and
        // no request is sent.
        String sign = getArguments().getString("bidId");
        if (StringUtils.isEmpty(sign)) {
            T.showToast(getActivity(), "请求参数错误，无法获取数据");
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("OPT", "624");
        map.put("projectIdSign", sign);
        map.put("currPage", currPage + "");
        map.put("pageSize", pageSize + "");
        NetWorkUtil.volleyHttpGet(getActivity(), map, callBack, new NetWorkUtil.ErrorListener() {
            @Override
            public void errorCallBack(String msg) {
                // A failed page stops the refresh, and a failed pull-up is asked for again next time.
                mBidRecordsListView.onRefreshComplete();
                // The parameter currPage shadows the field, so the field is reached through the
                // outer instance. For example, if page 3 fails, the field goes back to 2.
                if (MBidInvestRecordsFragment.this.currPage > 1) {
                    MBidInvestRecordsFragment.this.currPage--;
                }
            }
        });
    }

    private void updateView(JSONObject obj) throws JSONException {
        // 更新顶部
        joinAmountTv.setText(StringUtils.formatDouble(obj.optDouble("totalMoney")));
        joinCountTv.setText(obj.optString("totalCount"));

        // With pageSize 18, a page of 18 or more records keeps pull-up available, while 5 records
        // or a missing array allows pull-down only.
        JSONArray array = obj.optJSONArray("records");
        // 不足一页时将 Mode 设为 PULL_FROM_START，不再上拉加载
        mBidRecordsListView.setMode(array != null && array.length() >= pageSize ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);

        // Clearing matters when records is null: tempList then stays empty, so the previous page
        // is not appended a second time.
        if (tempList != null) {
            tempList.clear();
        }
        if (!obj.isNull("records")) {
            // Replaces tempList with a newly parsed list instead of filling the old one; addAll
            // copies its rows into the backing list.
            tempList = JSON.parseArray(obj.optString("records"), WaitPlanBidEntity.class);
        }
        if (!ListUtils.isEmpty(tempList)) {
            bidRecordsInfoList.addAll(tempList);
        }
        adapter.notifyDataSetChanged();
    }
}
