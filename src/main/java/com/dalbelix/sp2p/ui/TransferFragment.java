/*
 * Lists debt transfers a page at a time in a pull-to-refresh list. initView wires up the list,
 * adapter and empty view, then requests page 1. A pull-down or a BusTransfer event resets
 * mCurrpage to 1, and a pull-up increments it. sendRequest then asks for that page with OPT 331
 * and PAGE_SIZE rows. The response clears the adapter on page 1, appends the parsed records, and
 * allows pull-up only when a full page came back. Tapping a row opens TransferInfoActivity with
 * that row's debtId.
 */
package com.dalbelix.sp2p.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseFragment;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.bus.BusTransfer;
import com.dalbelix.sp2p.entites.TransferEntity;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.financial.TransferInfoActivity;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TransferFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Rows per request. A response with exactly this many rows is taken to mean more pages may
     * follow.
     */
    public static final int PAGE_SIZE = 5;
    private View layout;
    private PullToRefreshListView pullLv;
    private TransferAdapter mAdapter;
    /**
     * The 1-based page sent by the next request. Both refresh directions and the event handler
     * share it.
     */
    private int mCurrpage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // layout is stored before initView runs because find looks up views inside it.
        layout = inflater.inflate(R.layout.activity_main_financial, container, false);
        initView();
        return layout;

    }

    void initView() {
        pullLv = find(R.id.finacial_PullToRefreshListView, layout);
        pullLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mCurrpage = 1;
                sendRequest();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is raised before the request, so the response sees a page number above
                // 1 and appends instead of clearing.
                mCurrpage += 1;
                sendRequest();
            }
        });
        mAdapter = new TransferAdapter(ac, new ArrayList<TransferEntity>());
        pullLv.getRefreshableView().setAdapter(mAdapter);
        // The blank layout is shown while the adapter has no rows.
        pullLv.getRefreshableView().setEmptyView(find(R.id.blank_layout, layout));
        pullLv.getRefreshableView().setOnItemClickListener(this);
        sendRequest();
    }

    @Override
    protected boolean enableEventBus() {
        return true;
    }

    /**
     * Each BusTransfer event reloads from page 1, replacing the whole list.
     */
    public void onEventMainThread(BusTransfer busTransfer) {
        mCurrpage = 1;
        sendRequest();
    }

    void sendRequest() {
        Map<String, String> map = new HashMap<>();
        map.put("OPT", "331");
        map.put("currPage", mCurrpage + "");
        map.put("pageSize", PAGE_SIZE + "");
        NetWorkUtil.volleyHttpGet(getActivity(), map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                // The refresh indicator is stopped before parsing, so it ends even when no records
                // come back.
                pullLv.onRefreshComplete();
                List<TransferEntity> _list = JSON.parseArray(obj.optString("records"), TransferEntity.class);
                // On page 1 the list is cleared even if parsing yields null, which leaves the
                // empty view showing.
                if (mCurrpage == 1) {
                    mAdapter.clearAdapter();
                }
                if (_list != null) {
                    mAdapter.addData(_list);
                    // With PAGE_SIZE 5, a page of 5 rows keeps both directions on. A page of 3
                    // rows leaves only pull-down, so no further pages are requested. If the total
                    // is exactly 5, one more pull-up returns nothing.
                    pullLv.setMode(_list.size() == PAGE_SIZE ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        }, null);
    }

    class TransferAdapter extends BaseP2pAdapter<TransferEntity> {

        public TransferAdapter(Context ct, List<TransferEntity> list) {
            super(ct, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row views are reused. A new one is inflated only when none is passed in, and
            // ViewHolderUtil finds the child views on it.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_transfer, parent, false);
            }
            final TransferEntity entity = list.get(position);
            TextView tvTitle = ViewHolderUtil.get(convertView, R.id.tvTitle);
            TextView tvTransferSum = ViewHolderUtil.get(convertView, R.id.tvTransferSum);
            TextView tvTransferBillSum = ViewHolderUtil.get(convertView, R.id.tvTransferBillSum);
            TextView tvTransferPrice = ViewHolderUtil.get(convertView, R.id.tvTransferPrice);
            final TextView stateTv = ViewHolderUtil.get(convertView, R.id.stateTv);
            tvTitle.setText(entity.title);
            tvTransferSum.setText(StringUtils.formatDouble(entity.debt_amount) + "元");
            tvTransferBillSum.setText(entity.period + "期");
            tvTransferPrice.setText(entity.transfer_price + "元");
            // A transfer counts as finished once the current time in milliseconds is past
            // end_time, or when its status is anything other than 1. For example, status 1 with a
            // future end_time shows the blue "in transfer" state, while status 2 shows gray.
            boolean finished = System.currentTimeMillis() > entity.end_time || entity.status != 1;
            if (finished) {
                stateTv.setText("已结束");
                stateTv.setBackgroundResource(R.drawable.state_bg_gray);
            } else {
                stateTv.setText("转让中");
                stateTv.setBackgroundResource(R.drawable.state_bg_blue);
            }
            return convertView;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Map<String, Object> _map = new HashMap<>();
        // The clicked list position is one ahead of the adapter index, so position 1 maps to the
        // first entry.
        _map.put("debtId", mAdapter.getData().get(position - 1).getDebtId());
        UiManager.switcher(ac, _map, TransferInfoActivity.class);
    }
}
