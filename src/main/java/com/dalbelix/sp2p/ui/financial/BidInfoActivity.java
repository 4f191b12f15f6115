/*
 * Shows one bid's details and lets the user enter an amount and invest in it. On each resume it
 * requests the bid details, balance, red packets and interest coupons, and updateView then fills
 * the screen and decides whether bidding is open. Typing an amount updates inputAmount, the
 * estimated income and the payable amount, and drops any chosen packet or coupon. Picks arrive as
 * RedPacket events that set selectedRedId, selectedRateId and the derived amounts, which buy()
 * then sends. The bid response either shows a message and closes the screen or opens a web page,
 * and onActivityResult closes the screen after a finished flow.
 */
package com.dalbelix.sp2p.ui.financial;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.bus.BusBid;
import com.dalbelix.sp2p.bus.BusUser;
import com.dalbelix.sp2p.entites.BidInfoRed;
import com.dalbelix.sp2p.entites.FinancialDetailsInfo;
import com.dalbelix.sp2p.entites.RedPacket;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.WebViewActivity;
import com.dalbelix.sp2p.ui.mywealth.RechargeActivity;
import com.dalbelix.sp2p.ui.mywealth.ResultDetailsActivity;
import com.dalbelix.sp2p.utils.EncryptUtil;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.L;
import com.dalbelix.sp2p.utils.ListUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.TextStyle;
import com.dalbelix.sp2p.widget.BankWheelDialog;
import com.dalbelix.sp2p.widget.CountingText;
import com.dalbelix.sp2p.widget.LabelTextRow;
import com.dalbelix.sp2p.widget.ShoveDialog;
import com.dalbelix.sp2p.widget.SingleWheelDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 投标界面
 */
public class BidInfoActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    /**
     * Bid button; it also runs a countdown when the bid is published ahead of its opening time
     * (see updateView).
     */
    private CountingText bidBtn;
    private EditText mMoneyEdt;
    private TextView mCastAmountTxt;
    private ImageView reduceImg;
    private ImageView addImg;
    @Bind(R.id.item_redpacket)
    LabelTextRow redPacketLabel;

    @Bind(R.id.item_raise)
    LabelTextRow raiseLabel;

    @Bind(R.id.item_realpay)
    LabelTextRow realPayLabel;

    @Bind(R.id.item_income)
    LabelTextRow incomeLabel;

    @Bind(R.id.details_layout)
    LabelTextRow item_details;
    @Bind(R.id.choose_income_layout)
    RelativeLayout choose_income_layout;
    @Bind(R.id.progressTv)
    TextView progressTv;
    @Bind(R.id.planAmountTv)
    TextView planAmountTv;
    @Bind(R.id.available_balance_txt)
    TextView available_balance_txt;//可用余额
    /**
     * Set only in afterTextChanged: 0 for an empty field, otherwise the parsed value, which never
     * exceeds castAmount.
     */
    int inputAmount; // 输入的投资金额
    double increaseRate;//加息率
    int redMoney;//红包金额
    /**
     * Derived from inputAmount minus redMoney; set in onEventMainThread and clearAllRedChecks.
     */
    int realPaymentAmount; // 实际应付金额
    /**
     * Shared span builder for the red packet and coupon value texts, cleared at the start of each
     * event so earlier spans do not carry over.
     */
    TextStyle tsRed;// 用于红包和加息券的选取显示

    @Bind(R.id.flow)
    View flow;

    RadioGroup radiogroup;

    /**
     * 可投资的金额
     */
    private int castAmount;
    /**
     * Maps a red packet amount string to its id, filled from each details response in server
     * order; a later packet with the same amount replaces the id but keeps the first position, and
     * the keys feed the wheel dialog.
     */
    private Map<String, Integer> mRedPacketData = new LinkedHashMap<>();
    private int mUseRedPacketId = 0;
    private FinancialDetailsInfo financialDetailsInfo;
    List<RedPacket> redPacketList;

    List<RedPacket> tempAvilableList;// 符合红包条件列表
    List<RedPacket> interestList;

    List<RedPacket> tempAvilabelInterestList;//符合加息券条件
    /**
     * The whole details response, parsed once and passed unchanged to both chooser screens.
     */
    BidInfoRed bidInfoRedEntity;//服务器返回的所有红包和_加息券信息
    /**
     * Read from the intent with default 0; any value other than 0 or 1 is handled like 2 in
     * initData and onClick.
     */
    int bidType;//0 新手标1:计划,2:个人

    /**
     * buy() adds these ids to the request only when they differ from -1, and the two clear methods
     * restore -1.
     */
    long selectedRedId = -1;//未选中红包时为-1
    long selectedRateId = -1;//未选中加息券时为-1

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_financial_bid_info_new;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views and listeners are set up before initData adjusts the labels for the bid type; the
        // network load is left to onResume.
        setupView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the details on every resume, including the first one after onCreate, so balance
        // and coupon lists are current after returning from another screen.
        financialDetails();
    }

    /**
     * Creates empty lists so that later isEmpty and size checks have a list before any response
     * arrives, then configures labels by bidType: 0 hides the coupon row, 1 shows it, and other
     * values show it but hide the income choice.
     */
    public void initData() {

        redPacketList = new ArrayList<>();
        tempAvilableList = new ArrayList<RedPacket>();
        interestList = new ArrayList<>();
        tempAvilabelInterestList = new ArrayList<RedPacket>();
        bidType = getIntent().getIntExtra("bidType", 0);
        if (bidType == 0) {
            item_details.setLabel("查看新手标详情");
            choose_income_layout.setVisibility(View.VISIBLE);
            raiseLabel.setVisibility(View.GONE);//加息券

        } else if (bidType == 1) {
            item_details.setLabel("查看计划详情");
            choose_income_layout.setVisibility(View.VISIBLE);
            raiseLabel.setVisibility(View.VISIBLE);//加息券

        } else {
            item_details.setLabel("查看项目详情");
            choose_income_layout.setVisibility(View.GONE);
            raiseLabel.setVisibility(View.VISIBLE);//加息券

        }

    }

    private void setupView() {
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        mCastAmountTxt = (TextView) find(R.id.neededAmountTv);
        reduceImg = (ImageView) find(R.id.reduce_img);
        addImg = (ImageView) find(R.id.add_img);
        mMoneyEdt = (EditText) find(R.id.buy_edt);
        mMoneyEdt.setFocusable(true);
        bidBtn = (CountingText) find(R.id.buy_btn);
        radiogroup = (RadioGroup) find(R.id.radiogroup);

        bidBtn.setOnClickListener(this);
        mMoneyEdt.setSelection(mMoneyEdt.getText().toString().length());
        mMoneyEdt.addTextChangedListener(this);
        addImg.setOnClickListener(this);
        reduceImg.setOnClickListener(this);
        find(R.id.loan_the_details_txt).setOnClickListener(this);
        find(R.id.payment_paly_txt).setOnClickListener(this);
        find(R.id.bid_records_txt).setOnClickListener(this);
        find(R.id.redPacket_layout).setOnClickListener(this);
        find(R.id.incomeflag).setOnClickListener(this);
        find(R.id.item_redpacket).setOnClickListener(this);
        find(R.id.item_raise).setOnClickListener(this);
        find(R.id.details_layout).setOnClickListener(this);
        find(R.id.recharge_tv).setOnClickListener(this);

        radiogroup.setVisibility(View.GONE);

        // 红包选择
        tsRed = new TextStyle(getResources().getColor(R.color.orange), 20);
    }

    @Override
    protected boolean enableEventBus() {
        return true;
    }

    /**
     * Handles a red packet or coupon choice on the main thread. redRateType 0 is a cash packet
     * that sets selectedRedId and redMoney and recomputes the payable amount; any other type is a
     * coupon that sets selectedRateId and increaseRate. An id of -1 means the choice was cleared,
     * and the matching clear method resets the row.
     */
    public void onEventMainThread(RedPacket redPacket) {
        tsRed.clear();
        if (redPacket.getRedRateType() == 0) {//现金红包
            selectedRedId = redPacket.getId();
            redMoney = redPacket.getAmount();
            if (selectedRedId != -1) {
                redPacketLabel.getValueView().setText(tsRed.span("已优惠 ").spanColor("-" + "¥" + StringUtils.formatDouble(redPacket.getAmount())).getText());
                // Floored at 0: with inputAmount 1000, a 50 packet gives 950, while a 1500 packet
                // gives 0 rather than -500.
                realPaymentAmount = (inputAmount - redMoney) > 0 ? (inputAmount - redMoney) : 0;
            } else {
                clearAllRedChecks();
            }
            // Runs for both the chosen and the cleared case; after a clear, realPaymentAmount
            // equals inputAmount.
            realPayLabel.setText("¥" + StringUtils.formatDouble(realPaymentAmount));
        } else {//加息券
            selectedRateId = redPacket.getId();
            increaseRate = redPacket.getIncrease_rate();
            if (selectedRateId != -1) {
                raiseLabel.getValueView().setText(tsRed.span("已用 ").spanColor(StringUtils.formatDouble(increaseRate) + "% 加息券").getText());
            } else {
                clearAllRateChecks();
            }
        }
    }

    /**
     * 标详情
     */
    private void financialDetails() {
        // Without a bidId extra no request is made, so the screen stays unfilled and onClick
        // ignores every tap.
        String bidId = getIntent().getStringExtra("bidId");
        if (!StringUtils.isEmpty(bidId)) {
            Map<String, String> map = new HashMap<>();
            map.put("OPT", "312");
            map.put("userId", app.getUserId_2());
            // The id goes through Long.valueOf before signing, so a non-numeric extra throws here.
            map.put("bidIdSign", EncryptUtil.addSign(Long.valueOf(bidId), "b"));
            NetWorkUtil.volleyHttpGet(BidInfoActivity.this, map, new NetWorkUtil.ResponseCallBack() {
                @Override
                public void response(JSONObject obj) {
                    // updateView runs only when bidInfo is present; otherwise financialDetailsInfo
                    // keeps its previous value.
                    JSONObject bidInfo = obj.optJSONObject("bidInfo");
                    if (bidInfo != null) {
                        financialDetailsInfo = FastJsonUtils.getBean(bidInfo.toString(), FinancialDetailsInfo.class);
                        updateView();
                    }
                    // balance keeps its earlier value (0.0 at first) when the response has no
                    // balance, and the label is refreshed either way.
                    if (!(obj.isNull("balance"))) {
                        balance = obj.optDouble("balance");
                    }
                    available_balance_txt.setText("¥" + StringUtils.formatDouble(balance));
                    bidInfoRedEntity = JSON.parseObject(obj.toString(), BidInfoRed.class);
                    JSONArray redPacket = obj.optJSONArray("redPacketList");
                    if (redPacket != null) {
                        for (int i = 0; i < redPacket.length(); i++) {
                            JSONObject jo = redPacket.optJSONObject(i);
                            mRedPacketData.put(jo.optString("amount"), jo.optInt("id"));
                        }
                    }
                    // Each list is replaced only when its key is non-null, so a response without
                    // it keeps the list from before.
                    if (!(obj.isNull("redPacketList"))) {
                        redPacketList = JSON.parseArray(obj.optString("redPacketList"), RedPacket.class);
                    }
                    if (!(obj.isNull("interestList"))) {
                        interestList = JSON.parseArray(obj.optString("interestList"), RedPacket.class);
                    }
                    // Each row is hidden when its list is empty, which also overrides the coupon
                    // row visibility set in initData.
                    if (ListUtils.isEmpty(redPacketList)) {
                        redPacketLabel.setVisibility(View.GONE);//红包

                    } else {
                        redPacketLabel.setVisibility(View.VISIBLE);//红包
                    }
                    if (ListUtils.isEmpty(interestList)) {
                        raiseLabel.setVisibility(View.GONE);//加息券
                    } else {
                        raiseLabel.setVisibility(View.VISIBLE);//加息券
                    }
                }
            }, null);
        }
    }

    /**
     * 产品详情
     */
    private void updateView() {
        // Does nothing until a details response has set financialDetailsInfo.
        if (financialDetailsInfo != null) {
            titleManager.setTitleTxt(financialDetailsInfo.getTitle());
            // Remaining amount is the total minus the amount already invested, e.g. 100000 - 60000
            // = 40000; afterTextChanged uses it as the upper limit.
            castAmount = financialDetailsInfo.getAmount() - financialDetailsInfo.getHasInvestedAmount();
            setText(R.id.apr_txt, (financialDetailsInfo.getApr()) + "%");
            ProgressBar progressbar = (ProgressBar) find(R.id.progress_bar);
            // Progress is truncated to int, so 67.9 shows as 67 on both the bar and the text.
            progressbar.setProgress((int) financialDetailsInfo.getLoanSchedule());
            progressTv.setText((int) financialDetailsInfo.getLoanSchedule() + "%");
            planAmountTv.setText("计划金额:" + StringUtils.formatDouble(financialDetailsInfo.getAmount()) + "元");
            setText(R.id.minJoinAmountTv, StringUtils.formatDouble(financialDetailsInfo.getMinInvestAmount()) + "元起投");
            setText(R.id.term_txt, "期限" + financialDetailsInfo.getPeriod() + financialDetailsInfo.getPeriodUnit());
            mCastAmountTxt.setText("剩余金额:" + castAmount + "元");
            setText(R.id.repayment_type_txt, (financialDetailsInfo.getRepaymentType()));
            setText(R.id.joinCountTv, financialDetailsInfo.getJoin_count() + "人已投");
            // buyType 1 takes an amount and shows the minimum as the input hint; other types show
            // the minimum in a separate text, and calculateIncome treats buyType 2 input as a
            // number of units.
            if (financialDetailsInfo.getBuyType() == 1) {
                setText(R.id.buy_type_txt, rs.getString(R.string.buy_type_money));
                mMoneyEdt.setHint("最低投标" + StringUtils.setAmount(financialDetailsInfo.getMinInvestAmount()));
            } else {
                setText(R.id.buy_type_txt, rs.getString(R.string.buy_type_fen));
                setText(R.id.min_invest_amount_tx, rs.getString(R.string.lowest_buy) + StringUtils.setAmount(financialDetailsInfo.getMinInvestAmount()));
            }
            boolean isPreRelease = false;
            // A preRelease time still in the future marks an early-published bid; a null or past
            // time leaves isPreRelease false.
            if (financialDetailsInfo.getPreRelease() != null) {
                //大于当前时间,表示提前发布
                if (financialDetailsInfo.getPreRelease().getTime() > System.currentTimeMillis()) {
                    isPreRelease = true;
                } else {
                    isPreRelease = false;
                }
            }

            // While pre-released, input and button are disabled and the button counts down the
            // remaining milliseconds, e.g. 90000 ms gives a 90 second countdown; the status is not
            // checked in this case.
            if (isPreRelease) {
                bidBtn.setEnabled(false);
                mMoneyEdt.setEnabled(false);
                bidBtn.setBackgroundResource(R.drawable.available_click_btn_rantage);
                bidBtn.setCountTimer(financialDetailsInfo.getPreRelease().getTime() - System.currentTimeMillis());
                flow.setVisibility(View.VISIBLE);
            } else {
                //正常投标流程
                if (financialDetailsInfo.getStatus() == 1) {
                    bidBtn.setEnabled(true);
                    mMoneyEdt.setEnabled(true);
                    bidBtn.setText("立即投标");
                    flow.setVisibility(View.GONE);
                } else if (financialDetailsInfo.getStatus() == 2 || financialDetailsInfo.getStatus() == 3) {
                    bidBtn.setText("已售罄");
                    bidBtn.setEnabled(false);
                    mMoneyEdt.setEnabled(false);
                    flow.setVisibility(View.GONE);
                } else if (financialDetailsInfo.getStatus() == 4) {
                    bidBtn.setText("还款中");
                    bidBtn.setEnabled(false);
                    mMoneyEdt.setEnabled(false);
                    flow.setVisibility(View.GONE);
                } else {
                    bidBtn.setText("已还款");
                    bidBtn.setEnabled(false);
                    mMoneyEdt.setEnabled(false);
                    flow.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * 投标
     */
    private void buy() {
        // Nothing is sent unless LoginManager reports a login.
        if (LoginManager.isLogin(this)) {
            Map<String, String> map = new HashMap<>();
            map.put("OPT", "321");
            // investAmt is the raw field text, not the capped inputAmount.
            map.put("investAmt", mMoneyEdt.getText().toString());
            map.put("deviceType", "2");
            map.put("userId", app.getUserId_2());

            if (selectedRedId != -1) {
                map.put("bribeId", String.valueOf(selectedRedId));
            }
            if (selectedRateId != -1) {
                map.put("increaseInterestId", String.valueOf(selectedRateId));
            }
            // The bid id comes from the details response, so this needs financialDetailsInfo;
            // onClick reaches buy() only when it is set.
            map.put("bidIdSign", EncryptUtil.addSign(Long.valueOf(financialDetailsInfo.getBidIdSign()), "b"));
            NetWorkUtil.volleyHttpGetOnlyOne(BidInfoActivity.this, map, callBack, null, bidBtn);
        }
    }

    /**
     * 回调函数
     */
    private NetWorkUtil.ResponseCallBack callBack = new NetWorkUtil.ResponseCallBack() {
        @Override
        public void response(JSONObject obj) {
            // An empty html field means the bid finished without a web step: the message is shown,
            // a BusBid event is posted and the screen closes. Otherwise the returned html opens in
            // WebViewActivity under the buy title.
            Map<String, Object> webMap = new HashMap<>();
            if (StringUtils.isEmpty(obj.optString("html"))) {
                Toast.makeText(context, obj.optString("msg"), Toast.LENGTH_LONG).show();
                EventBus.getDefault().post(new BusBid());
                context.finish();
            } else {
                webMap.put("html", obj.optString("html"));
                webMap.put("title", R.string.buy);
                UiManager.switcher(context, webMap, WebViewActivity.class, 0);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results that carry data and have resultCode 1 are handled; all others are ignored.
        if (data == null || resultCode != 1) {
            return;
        }
        switch (requestCode) {
            case 102:// 开户
                com.dalbelix.sp2p.utils.T.showToast(context, "开户成功");
                break;
            case 104:// 绑卡
                com.dalbelix.sp2p.utils.T.showToast(context, "绑卡成功");
                break;

            // Any other request code counts as a completed bid: it opens the result screen,
            // reports result 1 to the caller, posts BusUser and closes.
            default:
                Map<String, Object> map = new HashMap<>();
                map.put("type", "bid");
                UiManager.switcher(context, map, ResultDetailsActivity.class);
                setResult(1);
                EventBus.getDefault().post(new BusUser());
                context.finish();
                break;
        }
    }


    /**
     * Returns an empty string when the text is empty or no details are loaded. buyType 2
     * multiplies the units by minInvestAmount, e.g. 3 units of 100 give 300. For month periods,
     * the repayment type literal selects the annuity formula and any other type uses simple
     * monthly interest; other period units use simple daily interest over a 360-day year. The text
     * must parse as an int, else Integer.parseInt throws.
     */
    private String calculateIncome(String s) {
        String income = "";

        if (!StringUtils.isEmpty(s) && financialDetailsInfo != null) {
            int period = financialDetailsInfo.getPeriod();
            int buyNum = Integer.parseInt(s);
            double apr = financialDetailsInfo.getApr();
            int inverstAmount;
            if (financialDetailsInfo.getBuyType() == 2) {
                inverstAmount = buyNum * financialDetailsInfo.getMinInvestAmount();
            } else {
                inverstAmount = buyNum;
            }
            if (financialDetailsInfo.getPeriodUnit().equals("个月")) {
                if (financialDetailsInfo.getRepaymentType().equals("等额本息")) {
                    // Annuity example: 300 at 12% for 12 months gives a rate of 0.01 and a payment
                    // of 300*0.01*1.01^12/(1.01^12-1) ≈ 26.65, so the total is ≈ 319.85 and the
                    // income ≈ 19.85.
                    double iMonthRate = apr / 12 / 100;
                    double monthlyPayment = inverstAmount * iMonthRate
                            * Math.pow(1 + iMonthRate, period)
                            / (Math.pow(1 + iMonthRate, period) - 1);

                    double sum = period * monthlyPayment;

                    income = StringUtils.formatDouble(sum - inverstAmount);

                } else {
                    // Example: 300 at 12% earns 3 per month, or 36 over 12 months.
                    double income_of_month = (inverstAmount * (apr / 100) / 12);
                    income = StringUtils.formatDouble(income_of_month * period);
                }
            } else {
                // Example: 300 at 12% earns 0.1 per day, or 3 over 30 days.
                double income_of_day = (inverstAmount * (apr / 100) / 360);
                income = StringUtils.formatDouble(income_of_day * period);
            }
        }
        return income;
    }


    @Override
    public void onClick(View view) {
        // Every action waits for the details response; until it arrives, taps do nothing.
        if (financialDetailsInfo != null) {
            Map<String, Object> map = new HashMap<>();
            // The signed bid id is the shared extra for the detail screens.
            map.put("bidId", financialDetailsInfo.getBidIdSign());
            switch (view.getId()) {
                case R.id.redPacket_layout:
                    List<String> list = new ArrayList<>();
                    // Keys come out in the LinkedHashMap's insertion order, so the dialog lists
                    // packets in response order and starts on the first one.
                    for (String item : mRedPacketData.keySet()) {
                        list.add(item);
                    }
                    if (list.isEmpty()) {
                        break;
                    }
                    BankWheelDialog wheelDialog = new BankWheelDialog(this, list, list.get(0));
                    wheelDialog.setOnItemClickListener(new SingleWheelDialog.OnItemClickListener() {
                        @Override
                        public void onClick(String data) {
                            L.d("bidInfo", "onItemClick: " + data);
                            TextView tv = (TextView) find(R.id.red_packet_txt);
                            tv.setText(data);
                            // An amount missing from the map yields id 0 instead of unboxing null.
                            selectedRedId = mRedPacketData.get(data) == null ? 0 : mRedPacketData.get(data);
                        }
                    });
                    wheelDialog.show();
                    break;
                case R.id.buy_btn://投标
                    buy();
                    break;
                case R.id.loan_the_details_txt://贷款详情
                    if (LoginManager.isLogin(this)) {
                        UiManager.switcher(this, map, LoanDetailsActivity.class);
                    }
                    break;
                case R.id.bid_records_txt://投标记录
                    if (LoginManager.isLogin(this)) {
                        UiManager.switcher(this, map, BidRecordsActivity.class);
                    }
                    break;
                case R.id.payment_paly_txt://还款计划
                    if (LoginManager.isLogin(this)) {
                        map.put("signId", financialDetailsInfo.getBidIdSign());
                        UiManager.switcher(this, map, PaymentPlanRecordsActivity.class);
                    }
                    break;
                case R.id.details_layout://查看项目详情
                    // Types 0 and 1 open one detail screen, and every other type opens the other.
                    if (bidType == 0 || bidType == 1) {
                        UiManager.switcher(context, map, MBidDetailsActivity.class);
                    } else {
                        UiManager.switcher(context, map, SanBidDetailsActivity.class);
                    }
                    break;
                case R.id.incomeflag:
                    View incomeView = View.inflate(context, R.layout.dialog_layout_income, null);
                    ShoveDialog.showViewDialog(context, incomeView, "收益方式说明");
                    break;
                case R.id.recharge_tv://充值
                    UiManager.switcher(context, RechargeActivity.class, 0);
                    // The screen closes as soon as recharge opens.
                    finish();
                    break;
                case R.id.item_redpacket:
                    // The chooser opens only when packets exist, and it receives the current
                    // amount, the current selection and the full response.
                    if (!ListUtils.isEmpty(redPacketList)) {
                        Intent intent = new Intent(context, ChooseRedPacketActivity.class);
                        intent.putExtra("bidAmount", inputAmount);
                        intent.putExtra("selectedRedId", selectedRedId);
                        intent.putExtra("bidInfoRedEntity", bidInfoRedEntity);
                        context.startActivity(intent);
                    }
                    break;

                case R.id.item_raise:
                    if (!ListUtils.isEmpty(interestList)) {
                        Intent intent = new Intent(context, ChooseIncreaseRateActivity.class);
                        intent.putExtra("bidAmount", inputAmount);
                        intent.putExtra("selectedRateId", selectedRateId);
                        intent.putExtra("bidInfoRedEntity", bidInfoRedEntity);
                        context.startActivity(intent);
                    }
                    break;
            }
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example with castAmount 5000: typing 6000 shows the error and returns early, leaving
        // inputAmount, income and choices unchanged. Three seconds later the text becomes 5000,
        // which re-enters this method within the limit.
        if (!StringUtils.isEmpty(s.toString())) {
            if (StringUtils.parseInteger(s.toString()) > castAmount) {
                mMoneyEdt.setError("土豪，超过" + castAmount + "了");
                mMoneyEdt.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mMoneyEdt.setText(castAmount + "");
                        mMoneyEdt.setError(null);
                    }
                }, 3000);
                return;
            }
            // Past the early return the value is at most castAmount, so this only parses it.
            inputAmount = (Integer.parseInt(s.toString()) > castAmount) ? castAmount : Integer.parseInt(s.toString());
            addImg.setEnabled(Integer.parseInt(s.toString()) <= castAmount);
            reduceImg.setEnabled(Integer.parseInt(s.toString()) >= 0);

        } else {
            inputAmount = 0;
            reduceImg.setEnabled(false);
        }
        // Income is recomputed from the raw text, and both choices are dropped because the chooser
        // screens are given the new amount; the payable amount then equals inputAmount.
        incomeLabel.setText("¥" + StringUtils.parseDouble(calculateIncome(s.toString())));
        clearAllRedChecks();//清理选中的红包
        clearAllRateChecks();
        realPayLabel.setText("¥" + StringUtils.formatDouble(realPaymentAmount));
    }


    /**
     * 取消红包对勾
     */
    public void clearAllRedChecks() {
        // Also resets the payable amount to inputAmount, removing the red packet discount.
        selectedRedId = -1;
        redMoney = 0;
        realPaymentAmount = inputAmount - redMoney;
        redPacketLabel.setText("选择红包");
    }

    /**
     * 取消所有加息券对勾
     */
    public void clearAllRateChecks() {
        // The payable amount is left alone, since a coupon only changes the rate.
        selectedRateId = -1;
        increaseRate = 0.00;
        raiseLabel.setText("选择加息券");
    }

    /**
     * Last known balance from the details response; it stays 0.0 until a response includes one.
     */
    double balance;

    /**
     * 获得符合条件(金额和期限)的红包列表
     *
     * @param investMoney 当前的投资金额
     */
    public List<RedPacket> getQualityRedList(int investMoney) {


        // A packet qualifies when investMoney reaches its use_rule, its period unit maps to the
        // month literal, and the bid period is strictly longer than its invest_period; e.g. a
        // 6-period bid excludes a packet that needs 6. The row text shows whether any qualified.
        // Needs financialDetailsInfo to be loaded.
        tempAvilableList = new ArrayList<RedPacket>();
        for (int i = 0; i < redPacketList.size(); i++) {

            if (investMoney >= redPacketList.get(i).getUse_rule() && StringUtils.getPeriodUnit(redPacketList.get(i).getPeriod_unit()).equals("个月")
                    && financialDetailsInfo.getPeriod() > redPacketList.get(i).getInvest_period()) {
                tempAvilableList.add(redPacketList.get(i));
            }
        }

        if (ListUtils.isEmpty(tempAvilableList)) {

            redPacketLabel.setText("暂无可使用的红包");
        } else {
            redPacketLabel.setText("选择红包");
        }
        return tempAvilableList;
    }

    /**
     * 获得符合条件的用户加息券列表（金额和期限）
     *
     * @param investMoney 当前的投资金额
     */
    public List<RedPacket> getQualityRateList(int investMoney) {

        // Applies the same three conditions as getQualityRedList to interestList and sets the
        // coupon row text accordingly.
        tempAvilabelInterestList = new ArrayList<RedPacket>();
        for (int i = 0; i < interestList.size(); i++) {
            if (investMoney >= interestList.get(i).getUse_rule() && StringUtils.getPeriodUnit(interestList.get(i).getPeriod_unit()).equals("个月")
                    && financialDetailsInfo.getPeriod() > interestList.get(i).getInvest_period()) {
                tempAvilabelInterestList.add(interestList.get(i));
            }
        }

        if (ListUtils.isEmpty(tempAvilabelInterestList)) {
            raiseLabel.setText("暂无可使用的加息券");
        } else {
            raiseLabel.setText("选择加息券");
        }
        return tempAvilabelInterestList;
    }
}
