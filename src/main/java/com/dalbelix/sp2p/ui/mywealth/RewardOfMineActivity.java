/*
 * Shows the user's experience-fund account summary in a list header, with a paged list of reward
 * investment records below it and buttons to claim, invest and exchange. initView wires
 * pull-to-refresh and the header, then calls sendRequest. Each page-1 load also refetches the
 * account summary into the shared actEntity field, which setAccountUI renders. The claim and
 * exchange buttons send their own requests, and each reply replaces actEntity and redraws the
 * header, so the header shows whichever account reply was parsed last. Tapping a record title in
 * the nested adapter collapses every other expanded record.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.bus.BusUser;
import com.dalbelix.sp2p.entites.RewardEntity;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.MainActivity;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.ScreenUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.T;
import com.dalbelix.sp2p.utils.TimeUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RewardOfMineActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Header texts, filled only by setAccountUI from actEntity.
     */
    TextView tvCount, tvAmount, tvProfit;
    /**
     * Latest parsed account summary. It stays null until the first summary reply arrives, and the
     * button handlers treat null the same as nothing to claim, invest or exchange.
     */
    private ExperienceAccountBean actEntity;
    private Dialog mDialog;
    /**
     * 1-based page index sent with the record request. A pull-down resets it to 1 and a pull-up
     * increments it.
     */
    private int mCurrpage = 1;
    /**
     * Sent as the page size and compared with each reply's length to decide whether more pages may
     * exist.
     */
    public static final int PAGE_SIZE = 18;
    @Bind(R.id.pullLv)
    PullToRefreshListView pullLv;
    private RewardListAdapter mAdapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_reward;
    }

    @Override
    protected void initView() {
        super.initView();
        titleManager.setLeftLayout(R.string.main_tab_my_wealth, R.drawable.back);
        titleManager.setTitleTxt(R.string.my_reward);
        // The adapter starts empty and grows as page replies arrive.
        mAdapter = new RewardListAdapter(this, new ArrayList<RewardEntity>());
        pullLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mCurrpage = 1;
                sendRequest();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request is sent, so the reply handler sees
                // mCurrpage already pointing at the page it asked for.
                mCurrpage++;
                sendRequest();
            }
        });
        // The header is added before setAdapter, which older ListView versions require for header
        // views.
        pullLv.getRefreshableView().addHeaderView(View.inflate(context, R.layout.ly_experience_top, null));
        pullLv.getRefreshableView().setAdapter(mAdapter);
        tvCount = (TextView) find(R.id.tvExperienceCount);
        tvAmount = (TextView) find(R.id.tvAmount);
        tvProfit = (TextView) find(R.id.tvProfit);
        find(R.id.tvGet).setOnClickListener(this);
        find(R.id.tvInvest).setOnClickListener(this);
        find(R.id.tvExchange).setOnClickListener(this);
        // Initial page-1 load, which also triggers the account summary request.
        sendRequest();
    }

    /**
     * Requests page mCurrpage of the records (OPT 272). On page 1 it also sends a separate summary
     * request (OPT 271). The two requests are independent, so their replies may arrive in either
     * order.
     */
    void sendRequest() {
        Map<String, String> map = new HashMap<>();
        map.put("OPT", "272");
        map.put("currPage", mCurrpage + "");
        map.put("pageSize", PAGE_SIZE + "");
        map.put("userId", BaseApplication.getInstance().getUserId_2());
        NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
            public void response(JSONObject obj) {
                // The refresh indicator is stopped before parsing, so it stops even when the reply
                // has no record list.
                pullLv.onRefreshComplete();
                List<RewardEntity> _list = JSON.parseArray(obj.optString("investRecord"), RewardEntity.class);
                // Page 1 replaces the old rows and arms the adapter so that the first row of the
                // new list opens expanded.
                if (mCurrpage == 1) {
                    mAdapter.setInitStatus(true);
                    mAdapter.clearAdapter();
                }
                if (_list != null) {
                    mAdapter.addData(_list);
                    // A full page means more may follow, so pull-up is enabled; a shorter page
                    // turns it off. For example, 18 items give BOTH and 7 give PULL_FROM_START.
                    // With exactly 18 records in total, one more pull-up returns an empty or short
                    // page. A null list leaves the mode unchanged.
                    pullLv.setMode(_list.size() == PAGE_SIZE ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        }, null);
        if (mCurrpage == 1) {
            Map<String, String> map1 = new HashMap<>();
            map1.put("OPT", "271");
            map1.put("userId", BaseApplication.getInstance().getUserId_2());
            NetWorkUtil.volleyHttpGet(this, map1, new NetWorkUtil.ResponseCallBack() {
                public void response(JSONObject obj) {
                    // The whole summary is replaced from the reply object.
                    actEntity = JSON.parseObject(obj.toString(), ExperienceAccountBean.class);
                    setAccountUI();
                }
            }, null);
        }
    }

    /**
     * Does nothing while no summary has been parsed. Amount and balance are parsed from strings
     * and then formatted, and each count or amount gets a unit suffix.
     */
    void setAccountUI() {
        if (actEntity != null) {
            tvCount.setText(actEntity.count + "次");
            tvAmount.setText(StringUtils.formatDouble(StringUtils.parseDouble(actEntity.amount)) + "元");
            tvProfit.setText(StringUtils.formatDouble(StringUtils.parseDouble(actEntity.balance)) + "元");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the branches that send a request fill this map.
        Map<String, String> _map = new HashMap<>();
        switch (v.getId()) {
            case R.id.tvGet:
                // Claiming requires a positive remaining count; otherwise a toast is shown and no
                // request is sent.
                if (actEntity != null && actEntity.count > 0) {
                    _map.put("OPT", "273");
                    _map.put("userId", BaseApplication.getInstance().getUserId_2());
                    NetWorkUtil.volleyHttpGet(context, _map, new NetWorkUtil.ResponseCallBack() {
                        @Override
                        public void response(JSONObject obj) {
                            // The reply carries both the updated account and every_grant, the
                            // amount shown in the dialog below.
                            actEntity = JSON.parseObject(obj.toString(), ExperienceAccountBean.class);
                            setAccountUI();
                            mDialog = new Dialog(context, R.style.float_base);
                            mDialog.setContentView(R.layout.ly_exchange_dialog);
                            mDialog.setCancelable(true);
                            mDialog.setCanceledOnTouchOutside(true);
                            Window window = mDialog.getWindow();
                            WindowManager.LayoutParams lp = window.getAttributes();
                            // The dialog is the screen width minus 100dp. For example, a 1080px
                            // screen at density 3 gives 1080 - 300 = 780px.
                            lp.width = ScreenUtil.getScreenWidth(context) - ScreenUtil.dpToPx(context, 100);
                            window.setGravity(Gravity.CENTER_VERTICAL);
                            mDialog.show();
                            TextView tvDetails = (TextView) mDialog.findViewById(R.id.tvDetails);
                            tvDetails.setText(Html.fromHtml("恭喜您！获取 <font color=#FC5D0B>" + obj.optString("every_grant") + " 元</font>理财体验金"));
                            // After 5000 ms this dismisses whatever dialog mDialog holds at that
                            // moment, unless the user has already closed it.
                            tvCount.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mDialog != null) {
                                        mDialog.dismiss();
                                    }
                                }
                            }, 5000);
                        }
                    }, null);
                } else {
                    T.showLong(context, R.string.exp_no_get);
                }
                break;
            case R.id.tvInvest:
                // Investing needs a positive experience amount and then switches to main tab 0. A
                // missing or empty amount counts as 0, as in the header.
                if (actEntity != null && StringUtils.parseDouble(actEntity.amount) > 0) {
                    MainActivity.startMainWithTab(context, 0);
                } else {
                    T.showLong(context, R.string.exp_no_invest);
                }
                break;
            case R.id.tvExchange:
                // Exchanging requires a positive balance, with a missing balance counting as 0.
                if (actEntity != null && StringUtils.parseDouble(actEntity.balance) > 0) {
                    _map.put("OPT", "274");
                    _map.put("userId", BaseApplication.getInstance().getUserId_2());
                    NetWorkUtil.volleyHttpGet(context, _map, new NetWorkUtil.ResponseCallBack() {
                        @Override
                        public void response(JSONObject obj) {
                            actEntity = JSON.parseObject(obj.toString(), ExperienceAccountBean.class);
                            // A BusUser event is posted on the default bus before leaving for the
                            // result screen.
                            EventBus.getDefault().post(new BusUser());
                            setAccountUI();
                            UiManager.switcher(context, ExchangeResultActivity.class);
                        }
                    }, null);
                } else {
                    T.showLong(context, R.string.exp_no_exchange);
                }
                break;
        }
    }


    /**
     * Account summary filled by fastjson from the 271, 273 and 274 replies. amount and balance
     * stay strings until shown.
     */
    static class ExperienceAccountBean {
        public String amount;
        public String balance;
        public int count;
    }

    /**
     * Adapter for the reward rows. isInit makes row 0 expanded on the first bind after a page-1
     * reset.
     */
    class RewardListAdapter extends BaseP2pAdapter<RewardEntity> {
        private boolean isInit;

        public RewardListAdapter(Context ct, List<RewardEntity> list) {
            super(ct, list);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_reward, parent, false);
            }
            final RewardEntity entity = list.get(position);
            final ImageView arrowImg = ViewHolderUtil.get(convertView, R.id.arrowImg);
            final LinearLayout lyDetail = ViewHolderUtil.get(convertView, R.id.lyDetail);
            TextView tvTitle = ViewHolderUtil.get(convertView, R.id.tvTitle);
            TextView tvInvestAmt = ViewHolderUtil.get(convertView, R.id.tvInvestAmt);
            TextView tvProfit = ViewHolderUtil.get(convertView, R.id.tvProfit);
            TextView tvInvestTime = ViewHolderUtil.get(convertView, R.id.tvInvestTime);
            TextView tvEndTime = ViewHolderUtil.get(convertView, R.id.tvEndTime);
            TextView tvStatus = ViewHolderUtil.get(convertView, R.id.tvStatus);
            tvTitle.setText(entity.title);
            tvInvestAmt.setText(entity.invest_amount + "元");
            tvProfit.setText(entity.income + "元");
            tvInvestTime.setText(TimeUtils.getTime(entity.invest_time));
            tvEndTime.setText(TimeUtils.getTime(entity.repayment_time));
            tvStatus.setText(entity.status);
            // The flag is consumed by the first bind of position 0, so later binds and later page
            // loads do not force it open again.
            if (isInit && position == 0) {
                entity.isExpand = true;
                isInit = false;
            }
            // A new listener is created on each bind so that it captures this row's position and
            // entity.
            tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Collapses every other expanded record before this one is toggled.
                    for (RewardEntity ent : list) {
                        if (ent.isExpand && list.indexOf(ent) != position) {
                            ent.isExpand = false;
                        }
                    }
                    entity.isExpand = !entity.isExpand;
                    // This row is updated directly for immediate feedback, and
                    // notifyDataSetChanged then redraws the rows that were collapsed.
                    lyDetail.setVisibility(entity.isExpand ? View.VISIBLE : View.GONE);
                    arrowImg.setBackgroundResource(entity.isExpand ? R.drawable.arrow_white_up : R.drawable.arrow_white_down);
                    notifyDataSetChanged();
                }
            });
            // Applied on every bind because a recycled view still carries the previous row's
            // expand state.
            lyDetail.setVisibility(entity.isExpand ? View.VISIBLE : View.GONE);
            arrowImg.setBackgroundResource(entity.isExpand ? R.drawable.arrow_white_up : R.drawable.arrow_white_down);
            return convertView;
        }

        public void setInitStatus(boolean init) {
            isInit = init;
        }
    }
}
