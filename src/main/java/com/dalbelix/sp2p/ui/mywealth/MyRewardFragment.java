/*
 * Shows the experience-fund account summary in a list header, with a paged list of reward records
 * below it. sendRequest fetches one page of PAGE_SIZE records for mCurrpage and, on page 1 only,
 * also fetches the account into actEntity. The three header buttons check actEntity: claiming
 * needs count > 0, investing needs amount > 0 and exchanging needs balance > 0. Claim and exchange
 * replace actEntity with the server reply and redraw the header through setAccountUI.
 * RewardListAdapter renders records as collapsible rows, and tapping a title leaves at most one
 * row expanded.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseFragment;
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

public class MyRewardFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Sent as pageSize and compared with the number of returned records to decide whether pull-up
     * stays enabled.
     */
    public static final int PAGE_SIZE = 18;
    private View view;
    PullToRefreshListView pullLv;
    private RewardListAdapter mAdapter;

    /**
     * A 1-based page number. Pull-down resets it to 1, pull-up increments it before the request,
     * and sendRequest reads it both when building the request and inside its response.
     */
    private int mCurrpage = 1;
    private Dialog mDialog;
    /**
     * Stays null until an account reply arrives. Each button handler checks for null before
     * reading it.
     */
    private ExperienceAccountBean actEntity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_reward, container, false);

        initView();
        return view;
    }

    protected void initView() {
        pullLv = find(R.id.pullLv, view);
        // The adapter starts with an empty list and is filled only through addData in the response
        // handler.
        mAdapter = new RewardListAdapter(ac, new ArrayList<RewardEntity>());
        pullLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mCurrpage = 1;
                sendRequest();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mCurrpage++;
                sendRequest();
            }
        });
        // 体验金账户：领取、去投资、兑换
        pullLv.getRefreshableView().addHeaderView(View.inflate(ac, R.layout.ly_experience_top, null));
        // On older Android versions, ListView accepts header views only before an adapter is set,
        // so the header is added first.
        pullLv.getRefreshableView().setAdapter(mAdapter);
        find(R.id.tvGet, view).setOnClickListener(this);
        find(R.id.tvInvest, view).setOnClickListener(this);
        find(R.id.tvExchange, view).setOnClickListener(this);

        // The first load uses mCurrpage, which is still 1 here.
        sendRequest();
    }

    void sendRequest() {
        Map<String, String> map = new HashMap<>();
        map.put("OPT", "272");
        map.put("currPage", mCurrpage + "");
        map.put("pageSize", PAGE_SIZE + "");
        map.put("userId", BaseApplication.getInstance().getUserId_2());
        NetWorkUtil.volleyHttpGet(ac, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                pullLv.onRefreshComplete();
                // rewardList can be null. In that case page 1 is still cleared, but no rows are
                // added and the pull mode is left unchanged.
                List<RewardEntity> rewardList = JSON.parseArray(obj.optString("investRecord"), RewardEntity.class);
                // Page 1 replaces the content: the adapter is cleared and re-armed so that the
                // first row starts expanded.
                if (mCurrpage == 1) {
                    mAdapter.setInitStatus(true);
                    mAdapter.clearAdapter();
                }
                if (rewardList != null) {
                    mAdapter.addData(rewardList);
                    // Only an exactly full page of 18 keeps pull-up enabled. A page of 12, for
                    // example, leaves only pull-down.
                    pullLv.setMode(rewardList.size() == PAGE_SIZE ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase
                            .Mode.PULL_FROM_START);
                }

            }
        }, null);
        // 第一页时读取体验金账户
        if (mCurrpage == 1) {
            // The account is re-read only for page 1, so paging further down does not refetch the
            // header figures.
            Map<String, String> map1 = new HashMap<>();
            map1.put("OPT", "271");
            map1.put("userId", BaseApplication.getInstance().getUserId_2());
            NetWorkUtil.volleyHttpGet(ac, map1, new NetWorkUtil.ResponseCallBack() {
                @Override
                public void response(JSONObject obj) {
                    // The whole reply is mapped onto the bean by field name: amount, balance and
                    // count.
                    actEntity = JSON.parseObject(obj.toString(), ExperienceAccountBean.class);
                    setAccountUI();
                }
            }, null);
        }
    }

    void setAccountUI() {
        if (actEntity != null) {
            setText(R.id.tvExperienceCount, actEntity.count + "次", view);
            // Amount and balance arrive as strings. They are parsed to double, formatted and
            // suffixed with 元.
            setText(R.id.tvAmount, StringUtils.formatDouble(StringUtils.parseDouble(actEntity.amount)) + "元", view);
            setText(R.id.tvProfit, StringUtils.formatDouble(StringUtils.parseDouble(actEntity.balance)) + "元", view);
        }
    }


    @Override
    public void onClick(View v) {
        // Shared by the cases, but filled only for the claim and exchange requests.
        Map<String, String> params = new HashMap<>();
        switch (v.getId()) {
            case R.id.tvGet:
                // Claiming is allowed only when remaining claims are known and positive. Otherwise
                // a toast explains why.
                if (actEntity != null && actEntity.count > 0) {
                    params.put("OPT", "273");
                    params.put("userId", BaseApplication.getInstance().getUserId_2());
                    NetWorkUtil.volleyHttpGet(ac, params, new NetWorkUtil.ResponseCallBack() {
                        @Override
                        public void response(JSONObject obj) {
                            // The claim reply carries the updated account, so the header shows the
                            // reduced count right away.
                            actEntity = JSON.parseObject(obj.toString(), ExperienceAccountBean.class);
                            setAccountUI();

                            mDialog = new Dialog(ac, R.style.float_base);
                            mDialog.setContentView(R.layout.ly_exchange_dialog);
                            mDialog.setCancelable(true);
                            mDialog.setCanceledOnTouchOutside(true);
                            Window window = mDialog.getWindow();
                            WindowManager.LayoutParams lp = window.getAttributes();
                            // The dialog width is the screen width minus 100dp. For example, a
                            // 1080px screen at 3x density gives 1080 - 300 = 780px.
                            lp.width = ScreenUtil.getScreenWidth(ac) - ScreenUtil.dpToPx(ac, 100);
                            window.setGravity(Gravity.CENTER_VERTICAL);
                            mDialog.show();

                            // The text view is looked up on the dialog after its content view is
                            // set. The granted amount from "every_grant" is shown in orange
                            // through Html.fromHtml.
                            TextView tvDetails = (TextView) mDialog.findViewById(R.id.tvDetails);
                            tvDetails.setText(Html.fromHtml("恭喜您！获取 <font color=#FC5D0B>" + obj.optString
                                    ("every_grant") + " 元</font>理财体验金"));
                        }
                    }, null);
                } else T.showLong(ac, R.string.exp_no_get);
                break;
            case R.id.tvInvest:
                // A null or non-numeric amount counts as 0.
                if (actEntity != null && StringUtils.parseDouble(actEntity.amount) > 0) {
                    // Switches the main screen to tab 0 so the user can invest the experience
                    // funds.
                    MainActivity.startMainWithTab(ac, 0);
                } else T.showLong(ac, R.string.exp_no_invest);
                break;
            case R.id.tvExchange:
                // Exchanging (OPT 274) requires a positive balance. A null or non-numeric value
                // counts as 0.
                if (actEntity != null && StringUtils.parseDouble(actEntity.balance) > 0) {
                    params.put("OPT", "274");
                    params.put("userId", BaseApplication.getInstance().getUserId_2());
                    NetWorkUtil.volleyHttpGet(ac, params, new NetWorkUtil.ResponseCallBack() {
                        @Override
                        public void response(JSONObject obj) {
                            actEntity = JSON.parseObject(obj.toString(), ExperienceAccountBean.class);
                            // Posts a BusUser event on the default EventBus so that any subscriber
                            // can react to the changed account.
                            EventBus.getDefault().post(new BusUser());

                            setAccountUI();
                            // Opens ExchangeResultActivity after the header has been updated from
                            // the exchange reply.
                            UiManager.switcher(ac, ExchangeResultActivity.class);
                        }
                    }, null);
                } else T.showLong(ac, R.string.exp_no_exchange);
                break;

        }
    }


    /**
     * fastjson fills the public fields from the account replies. amount and balance are kept as
     * strings and parsed with StringUtils.parseDouble wherever they are compared or shown.
     */
    static class ExperienceAccountBean {
        /***
         * 体验金金额
         */
        public String amount;
        /***
         * 已赚收益
         */
        public String balance;
        /**
         * Remaining claims: shown with the 次 suffix, and a claim is allowed only while this is
         * positive.
         */
        public int count;
    }

    /**
     * Each row has a title bar and a detail panel. The expanded state lives on each RewardEntity
     * as isExpand, so it survives view recycling and rebinding.
     */
    class RewardListAdapter extends BaseP2pAdapter<RewardEntity> {
        private boolean isInit;// 初始标记，是否第一次初始

        public RewardListAdapter(Context context, List<RewardEntity> list) {
            super(context, list);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // New row views are inflated only when there is no recycled view to reuse.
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
            /** true:第一项展开，false：全部合起来 */
            if (isInit && position == 0) {
                // Only the first bind of row 0 after setInitStatus(true) expands it. Clearing the
                // flag stops later rebinds from expanding it again.
                entity.isExpand = true;
                isInit = false;
            }
            tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Collapses every other expanded row before toggling this one, so at most one
                    // row is open after a tap.
                    for (RewardEntity ent : list) {
                        if (ent.isExpand && list.indexOf(ent) != position) {
                            ent.isExpand = false;
                        }
                    }
                    entity.isExpand = !entity.isExpand;
                    lyDetail.setVisibility(entity.isExpand ? View.VISIBLE : View.GONE);
                    arrowImg.setBackgroundResource(entity.isExpand ? R.drawable.arrow_white_up : R.drawable
                            .arrow_white_down);
                    // Redraws all rows so that rows collapsed by the loop above update their
                    // panels and arrows.
                    RewardListAdapter.this.notifyDataSetChanged();
                }
            });
            // The state is applied on every bind, because a recycled view still shows the previous
            // row's visibility and arrow.
            lyDetail.setVisibility(entity.isExpand ? View.VISIBLE : View.GONE);
            arrowImg.setBackgroundResource(entity.isExpand ? R.drawable.arrow_white_up : R.drawable.arrow_white_down);

            return convertView;
        }

        /**
         * sendRequest calls this with true whenever page 1 loads.
         */
        public void setInitStatus(boolean init) {
            isInit = init;
        }

    }
}
