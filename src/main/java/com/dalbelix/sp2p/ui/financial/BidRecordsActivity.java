/*
 * Shows the bid records for the bid whose id arrives as the "bidId" extra, pageSize rows at a
 * time. onCreate sets up the title bar and the pull-to-refresh list, then loads page 1. A
 * pull-down clears the list and reloads from page 1, and a pull-up asks for the next page.
 * loadingData sends OPT 324 with the signed bid id. The shared callBack stops the refresh and
 * passes code-1 replies to updateView, which either creates the adapter from the first non-empty
 * page, appends later pages, or shows the blank layout.
 */
package com.dalbelix.sp2p.ui.financial;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.SanBidRecordsAdapter;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.BidRecordsInfo;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.TitleManager;
import com.dalbelix.sp2p.utils.EncryptUtil;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.T;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BidRecordsActivity extends BaseActivity {

    /**
     * The page requested next. A pull-up raises it, and a failed request lowers it back.
     */
    private int currPage = 1;
    /**
     * Rows per page. A reply with at least this many rows lets the user pull up for more.
     */
    private int pageSize = 10;
    private SanBidRecordsAdapter adapter;
    private PullToRefreshListView mBidRecordsListView;
    /**
     * Null until the first non-empty page is parsed. Once it is non-null, later pages are appended
     * instead of creating a new adapter.
     */
    private List<BidRecordsInfo> bidRecordsInfoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_pulltorefreshlistview);
        setupView();
        loadingData(currPage);
    }

    private void setupView() {
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt(R.string.the_bid_records);
        // The right title button also closes the screen, as back does.
        titleManager.setRightLayout(0, 0, new TitleManager.RightLayoutListener() {
            @Override
            public void rightOnListener() {
                finish();
            }
        });
        mBidRecordsListView = (PullToRefreshListView) find(R.id.app_pulltorefreshlistView);
        mBidRecordsListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The adapter is only created together with this list, so the check keeps
                // clearAdapter from running on a null adapter. The list stays non-null after
                // clearing, so the reloaded page 1 is appended through the existing adapter.
                if (bidRecordsInfoList != null) {
                    adapter.clearAdapter();
                }
                currPage = 1;
                loadingData(currPage);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                currPage++;
                loadingData(currPage);
            }
        });
    }

    /**
     * The parameter currPage hides the field of the same name, which is why the error listener
     * uses BidRecordsActivity.this.currPage to roll the page back.
     */
    private void loadingData(int currPage) {
        LoginManager.isLogin(this);
        String sign = getIntent().getStringExtra("bidId");
        // A missing or empty "bidId" only shows a toast, and no request is sent.
        if (StringUtils.isEmpty(sign)) {
            T.showToast(this, "请求参数错误，无法获取数据");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("OPT", "324");
            // The bid id is parsed as a long and signed with the "b" tag before it is sent.
            map.put("bidIdSign", EncryptUtil.addSign(Long.valueOf(sign), "b"));
            map.put("currPage", "" + currPage);
            map.put("pageSize", "" + pageSize);
            NetWorkUtil.volleyHttpGet(this, map, callBack, new NetWorkUtil.ErrorListener() {
                @Override
                public void errorCallBack(String msg) {
                    // A failed page stops the refresh, and a failed pull-up is asked for again next time.
                    mBidRecordsListView.onRefreshComplete();
                    if (BidRecordsActivity.this.currPage > 1) {
                        BidRecordsActivity.this.currPage--;
                    }
                }
            });
        }
    }

    NetWorkUtil.ResponseCallBack callBack = new NetWorkUtil.ResponseCallBack() {
        @Override
        public void response(JSONObject obj) {
            // The refresh indicator stops for every reply, before the code is checked.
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
        JSONArray array = obj.optJSONArray("records");
        // With pageSize 10, a reply of 10 rows enables both directions. A reply of 7 rows, or no
        // array at all, leaves only pull-down.
        mBidRecordsListView.setMode(array != null && array.length() >= pageSize ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
        RelativeLayout blankLayout = find(R.id.blank_layout);
        // Once any page has loaded, the list stays visible even if a later page is empty. Only an
        // empty first result shows the blank layout.
        if ((array != null && array.length() != 0) || bidRecordsInfoList != null) {
            blankLayout.setVisibility(View.GONE);
            mBidRecordsListView.setVisibility(View.VISIBLE);
            if (bidRecordsInfoList == null) {
                // If getBeans returns null, bidRecordsInfoList stays null, so the next non-empty
                // page tries again to create the adapter.
                bidRecordsInfoList = FastJsonUtils.getBeans(array.toString(), BidRecordsInfo.class);
                if (bidRecordsInfoList != null) {
                    adapter = new SanBidRecordsAdapter(this, bidRecordsInfoList);
                    mBidRecordsListView.setAdapter(adapter);
                }
            } else {
                // A later page with no array adds nothing.
                List<BidRecordsInfo> moreData = array == null ? null : FastJsonUtils.getBeans(array.toString(), BidRecordsInfo.class);
                if (moreData != null) {
                    adapter.addData(moreData);
                }
            }
        } else {
            blankLayout.setVisibility(View.VISIBLE);
            mBidRecordsListView.setVisibility(View.GONE);
        }
    }
}
