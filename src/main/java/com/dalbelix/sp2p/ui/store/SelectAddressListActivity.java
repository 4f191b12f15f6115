/*
 * Shows the user's addresses page by page in a pull-to-refresh list and lets them pick one.
 * Pulling down, or receiving a BusAddress event, clears the list and reloads page one. Pulling up
 * loads the next page. Each response is appended through updateView, which also sets whether more
 * pages can be pulled. Tapping a row toggles the single selection. The confirm button posts the
 * selected entry on the EventBus and closes the screen.
 */
package com.dalbelix.sp2p.ui.store;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.ListViewAdapter;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.bus.BusAddress;
import com.dalbelix.sp2p.entites.AddressListInfo;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.utils.ListUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.T;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;
import com.dalbelix.sp2p.widget.swipe.util.Attributes;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectAddressListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @Bind(R.id.pull_lv)
    PullToRefreshListView pullLv;
    @Bind(R.id.blank_layout)
    RelativeLayout blankLayout;
    @Bind(R.id.buy_btn)
    Button buy_btn;


    /**
     * selectedPos is the index in info of the chosen address, and clickPos is the last row that
     * was toggled on. Both are -1 when nothing is selected.
     */
    private int selectedPos = -1;
    private int clickPos = -1;

    private View mListFootView;

    /**
     * currPage starts at 1. pageSize is both the request size and the threshold for whether
     * another page may exist.
     */
    private int currPage = 1;
    private int pageSize = 18;
    private ListViewAdapter mAdapter;
    private ArrayList<AddressListInfo> info;

    @Override
    protected boolean enableEventBus() {
        return true;
    }

    /**
     * Runs when a BusAddress is posted, as ModifyAddressActivity does after saving. It drops the
     * current rows and selection and refetches from page one.
     */
    public void onEventMainThread(BusAddress busAddress) {

        currPage = 1;
        info.clear();
        mAdapter.notifyDataSetChanged();
        selectedPos = clickPos = -1;
        loadingData(currPage);
    }

    @OnClick(R.id.buy_btn)
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.buy_btn:

                // Posts the AddressListInfo object itself, not a copy of its fields.
                if (selectedPos != -1) {
                    AddressListInfo selectAddressListInfo = info.get(selectedPos);
                    EventBus.getDefault().post(selectAddressListInfo);
                    finish();
                } else {
                    T.showShort(context, "请选择收货地址");
                }

                break;
        }
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.v_address_list;
    }

    @Override
    protected void initView() {
        super.initView();
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt("选择收货地址");

        blankLayout.setVisibility(View.GONE);

        // The footer opens ModifyAddressActivity without extras, so that screen starts in
        // new-address mode.
        mListFootView = inflater.inflate(R.layout.v_address_list_foot, null);
        mListFootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UiManager.switcher(context, ModifyAddressActivity.class);
            }
        });

        pullLv.getRefreshableView().addFooterView(mListFootView);
        getListView(pullLv);

        info = new ArrayList<>();
        mAdapter = new ListViewAdapter(context, info);

        pullLv.getRefreshableView().setAdapter(mAdapter);
        mAdapter.setMode(Attributes.Mode.Single);

        pullLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (info != null) {
                    info.clear();
                    mAdapter.notifyDataSetChanged();
                    selectedPos = clickPos = -1;
                    currPage = 1;
                    loadingData(currPage);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                currPage++;
                loadingData(currPage);

            }
        });

        pullLv.getRefreshableView().setOnItemClickListener(this);
        loadingData(currPage);
    }

    public ListView getListView(PullToRefreshListView pv) {

        ListView mlv = pv.getRefreshableView();
        mlv.setDivider(new ColorDrawable(getResources().getColor(R.color.more_cut_line)));
        mlv.setDividerHeight(1);
        mlv.setCacheColorHint(Color.rgb(0, 0, 0));
        mlv.setSelector(R.drawable.selector_lv_item);

        return mlv;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (selectedPos != -1) {
            info.get(selectedPos).setIsSelected(false);
        }

        // Position minus one is used as the index into info. For example, with nothing selected,
        // tapping position 3 selects info[2] and sets clickPos to 2. Tapping position 3 again hits
        // the else branch and clears both back to -1. Tapping position 5 instead unflags info[2]
        // and selects info[4].
        selectedPos = position - 1;

        if (clickPos != selectedPos) {

            info.get(selectedPos).setIsSelected(true);
            clickPos = selectedPos;

        } else {

            info.get(selectedPos).setIsSelected(false);
            clickPos = -1;
            selectedPos = -1;
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Stops the refresh spinner on every response, but only a code of 1 adds rows.
     */
    NetWorkUtil.ResponseCallBack callBack = new NetWorkUtil.ResponseCallBack() {
        @Override
        public void response(JSONObject obj) {

            pullLv.onRefreshComplete();
            if (obj.optInt("code") == 1) {

                try {
                    updateView(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };


    private void loadingData(int currPage) {

        LoginManager.isLogin(this);

        Map<String, String> map = new HashMap<>();
        map.put("OPT", "709");
        map.put("userId", BaseApplication.getInstance().getUserId_2());
        map.put("currPage", "" + currPage);
        map.put("pageSize", "" + pageSize);
        NetWorkUtil.volleyHttpGet(this, map, callBack, new NetWorkUtil.ErrorListener() {
            @Override
            public void errorCallBack(String msg) {
                pullLv.onRefreshComplete();
                // After a failed page request, currPage steps back so the next pull-up asks for
                // the same page again. Page 1 is never decremented.
                if (SelectAddressListActivity.this.currPage > 1) {
                    SelectAddressListActivity.this.currPage--;
                }
            }
        });
    }

    private void updateView(JSONObject object) throws JSONException {

        JSONArray array = object.optJSONArray("goodsList");
        // A null array or fewer than 18 rows means this was the last page, so pull-up is turned
        // off. For example, 18 rows keep BOTH modes, while 7 rows switch to PULL_FROM_START.
        pullLv.setMode(array == null || array.length() < pageSize ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);

        List<AddressListInfo> tempList = JSON.parseArray(object.optString("goodsList"), AddressListInfo.class);

        // An empty or unparsable page adds nothing, but the adapter is still refreshed.
        if (!ListUtils.isEmpty(tempList)) {
            info.addAll(tempList);
        }
        mAdapter.notifyDataSetChanged();
    }

}
