/*
 * A paged, pull-to-refresh list of plan records waiting for transfer, loaded for the project sign
 * passed in the fragment arguments. onCreateView inflates the layout, setupView wires the list to
 * an adapter over bidRecordsInfoList, and loadingData requests page 1 with OPT 617. The shared
 * callBack ends the refresh and, when the code is 1, updateView parses the records and appends
 * them to that list. Pull-down empties the adapter and reloads page 1, pull-up asks for the next
 * page, and the error listener steps currPage back.
 */
package com.dalbelix.sp2p.ui.financial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.MBidWaitTransferAdapter;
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
 * 这个是计划的待转让列表
 */
public class MBidWaitTransferListFragment extends BaseFragment {


    /**
     * The bid id is stored under "bidId" in the arguments, and loadingData reads it from there, so
     * the fragment must be created through this factory or with an equal bundle.
     */
    @SuppressWarnings("unused")
    public static MBidWaitTransferListFragment getInstance(String bidId) {

        Bundle bundle = new Bundle();
        bundle.putString("bidId", bidId);
        MBidWaitTransferListFragment fragment = new MBidWaitTransferListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private View view;
    private PullToRefreshListView mBidRecordsListView;
    private MBidWaitTransferAdapter adapter;
    private List<WaitPlanBidEntity> bidRecordsInfoList;

    /**
     * The page number starts at 1: pull-up raises it, pull-down resets it to 1, and a failed
     * request lowers it only while it is above 1.
     */
    private int currPage = 1;
    /**
     * The page size is sent with each request and is also the threshold in updateView: only a page
     * of 18 or more records enables pull-up for more.
     */
    private int pageSize = 18;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_m_bid_wait_transfer, container, false);
        setupView();
        // The first page is requested as soon as the view exists.
        loadingData(currPage);
        return view;
    }

    private void setupView() {
        mBidRecordsListView = (PullToRefreshListView) find(R.id.app_pulltorefreshlistView, view);
        // tempList is created here so that the clear in updateView has a list to act on before the
        // first parse.
        tempList = new ArrayList<WaitPlanBidEntity>();
        bidRecordsInfoList = new ArrayList<WaitPlanBidEntity>();
        // The adapter holds this same list object, and updateView appends to it and calls
        // notifyDataSetChanged, so the list must be changed in place, never replaced.
        adapter = new MBidWaitTransferAdapter(getActivity(), bidRecordsInfoList);
        mBidRecordsListView.setAdapter(adapter);
        View emptyView = View.inflate(getActivity(), R.layout.blank_layout, null);
        mBidRecordsListView.setEmptyView(emptyView);
        //设置上下拉刷新监听器
        mBidRecordsListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (bidRecordsInfoList != null) {
                    // The adapter is emptied and the page reset before the request, so the
                    // refreshed first page is not appended after the old rows.
                    adapter.clearAdapter();
                    currPage = 1;
                    loadingData(currPage);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // If this page fails, the error listener lowers currPage again, so the same page
                // is requested on the next pull-up.
                currPage += 1;
                loadingData(currPage);
            }
        });
    }

    /**
     * The parameter shadows the currPage field, which is why the error callback reaches the field
     * through MBidWaitTransferListFragment.this.
     */
    private void loadingData(int currPage) {
        LoginManager.isLogin(getActivity());
        String sign = getArguments().getString("bidId");
        if (StringUtils.isEmpty(sign)) {
            T.showToast(getActivity(), "请求参数错误，无法获取数据");
        } else {
            Map<String, String> map = new HashMap<String, String>();
            // Each request carries OPT 617, the project sign and the paging values as strings.
            map.put("OPT", "617");
            map.put("projectIdSign", sign);
            map.put("currPage", currPage + "");
            map.put("pageSize", pageSize + "");
            NetWorkUtil.volleyHttpGet(getActivity(), map, callBack, new NetWorkUtil.ErrorListener() {
                @Override
                public void errorCallBack(String msg) {
                    // A failed page stops the refresh, and a failed pull-up is asked for again next time.
                    mBidRecordsListView.onRefreshComplete();
                    if (MBidWaitTransferListFragment.this.currPage > 1) {
                        MBidWaitTransferListFragment.this.currPage--;
                    }
                }
            });
        }
    }

    //设置数据
    List<WaitPlanBidEntity> tempList;

    /**
     * One callback serves every page request; it ends the refresh on any response, and any code
     * other than 1 leaves the list unchanged.
     */
    NetWorkUtil.ResponseCallBack callBack = new NetWorkUtil.ResponseCallBack() {

        @Override
        public void response(JSONObject obj) {
            // 刷新完成取消刷新
            mBidRecordsListView.onRefreshComplete();
            if (obj.optInt("code") == 1) {
                try {
                    updateView(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private void updateView(JSONObject obj) throws JSONException {
        // The array is read only to pick the mode: 18 records give BOTH, so more can be pulled up,
        // while 5 records give PULL_FROM_START, which stops further page requests.
        JSONArray array = obj.optJSONArray("records");
        //设置下拉刷新还是上下拉刷新
        mBidRecordsListView.setMode((array != null && array.length() >= pageSize) ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
        //清除数据
        if (tempList != null) {
            // The previous page's entries are cleared, so if "records" is null nothing is appended
            // again.
            tempList.clear();
        }
        //把数据转换成实体类
        if (!obj.isNull("records")) {
            // fastjson builds a new list from the records text, and that list replaces tempList.
            tempList = JSON.parseArray(obj.optString("records"), WaitPlanBidEntity.class);
        }
        if (!ListUtils.isEmpty(tempList)) {
            // The rows are appended, never replaced, so page 2 follows page 1 in the adapter.
            bidRecordsInfoList.addAll(tempList);

        }
        //动态刷新listview
        adapter.notifyDataSetChanged();
    }


}
