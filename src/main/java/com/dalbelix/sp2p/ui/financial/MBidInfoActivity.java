/*
 * Shows one investment product and lets the user enter an amount, pick a red packet or interest
 * coupon, choose how income is paid, and submit. onCreate sets up listeners, reads bidType to
 * decide which rows show, then requests the product; the response fills the entity, balance and
 * voucher lists and calls updateView, which decides whether buying is enabled and which income
 * options appear. Each edit of the amount drops any chosen voucher, and a RedPacket arriving on
 * the event bus sets the discount or coupon and the payable figure. buy sends the amount, chosen
 * ids and income choice; the reply either closes the screen or opens a web page with returned
 * HTML.
 */
package com.dalbelix.sp2p.ui.financial;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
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
import com.dalbelix.sp2p.entites.MPlanEntity;
import com.dalbelix.sp2p.entites.RedPacket;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.WebViewActivity;
import com.dalbelix.sp2p.ui.mywealth.RechargeActivity;
import com.dalbelix.sp2p.ui.mywealth.ResultDetailsActivity;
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
 * 投资
 */
// 投资详情
public class MBidInfoActivity extends BaseActivity implements
        View.OnClickListener, TextWatcher {

    private TextView mCastAmountTxt;
    private ImageView reduceImg, addImg;
    private EditText mMoneyEdt;
    private CountingText bidBtn;
    /**
     * Largest amount the input accepts: the remaining amount truncated to int by updateView. It
     * stays 0 until the details arrive, so any positive input before then counts as too large.
     */
    private int castAmount;
    // 红包金额与红包id的对应
    private Map<String, Integer> mRedPacketData = new LinkedHashMap<String, Integer>();
    private int mUseRedPacketId = 0;// 使用的红包id
    @Bind(R.id.planAmountTv)
    TextView planAmountTv;//计划金额
    @Bind(R.id.neededAmountTv)
    TextView neededAmountTv;//剩余金额
    @Bind(R.id.progress_bar)
    ProgressBar progressbar;
    @Bind(R.id.progressTv)
    TextView progressTv;
    @Bind(R.id.item_redpacket)
    LabelTextRow redPacketLabel;//选择红包
    @Bind(R.id.item_raise)
    LabelTextRow raiseLabel;//选择加息券
    @Bind(R.id.item_realpay)
    LabelTextRow realPayLabel;//实际支付
    @Bind(R.id.item_income)
    LabelTextRow incomeLabel;//投资收益定义条目
    @Bind(R.id.details_layout)
    LabelTextRow item_details;//查看详情
    @Bind(R.id.choose_income_layout)
    RelativeLayout choose_income_layout;//选择收益方式
    @Bind(R.id.available_balance_txt)
    TextView available_balance_txt;//可用余额
    @Bind(R.id.income_futou)
    RadioButton futouRadioButton;
    @Bind(R.id.income_fanhuan)
    RadioButton fanhuanRadioButton;
    @Bind(R.id.flow)
    View flow;

    //判断收益方式
    boolean isNextProject;//是不是复投

    double neededAmount;//剩余金额
    /**
     * Typed amount, capped at castAmount, and 0 when the box is empty; it is also the amount
     * passed to the voucher choosers.
     */
    int inputAmount;//投标金额
    /**
     * inputAmount minus redMoney, floored at 0 when a red packet is applied, and equal to
     * inputAmount when none is.
     */
    int realPaymentAmount;//支付金额
    int redMoney;//红包抵扣金额

    // 加息劵利息
    double increaseRate;
    // 接口传过来的所有实体的对象
    private MPlanEntity financialDetailsInfo;
    // 红包和加息劵的对象
    BidInfoRed bidInfoRedEntity;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_financial_bid_info_new;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupView();
        initData();
        financialDetails();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * -1 means nothing is chosen; buy sends an id only when it is not -1, and both choices are
     * reset to -1 on every edit of the amount.
     */
    long selectedRedId = -1;//选中的红包id
    long selectedRateId = -1;//选中的加息券id

    /**
     * Built in setupView with an orange color and size 20; every use starts with clear() before
     * composing the styled value text.
     */
    TextStyle tsRed;

    RadioGroup radiogroup;

    List<RedPacket> redPacketList; // 可用红包列表
    List<RedPacket> tempAvilableList; // 临时可用红包列表
    List<RedPacket> interestList; // 可用加息券列表
    List<RedPacket> tempAvilabelInterestList; // 临时可用加息券列表

    /**
     * Read once in initData and sent on to the details screen, where 0 and 1 go to one screen and
     * anything else to another.
     */
    int bidType;

    // 初始化
    public void initData() {
        // Lists start empty so size and emptiness checks work before, or without, a details
        // response.
        redPacketList = new ArrayList<>();
        tempAvilableList = new ArrayList<>();
        interestList = new ArrayList<>();
        tempAvilabelInterestList = new ArrayList<>();
        // Any value other than 0 or 1 takes the last branch, including unknown values.
        bidType = getIntent().getIntExtra("bidType", 0);//0:新手标 1:计划  2:项目
        if (bidType == 0) {
            item_details.setLabel("查看新手标详情");
            choose_income_layout.setVisibility(View.VISIBLE);//选择收益方式
            raiseLabel.setVisibility(View.GONE);//加息券
        } else if (bidType == 1) {
            item_details.setLabel("查看计划详情");
            choose_income_layout.setVisibility(View.VISIBLE);//选择收益方式
            raiseLabel.setVisibility(View.VISIBLE);//加息券
        } else {
            item_details.setLabel("查看项目详情");
            choose_income_layout.setVisibility(View.GONE);//选择收益方式
            raiseLabel.setVisibility(View.VISIBLE);//加息券
        }

    }

    @Override
    protected boolean enableEventBus() {
        return true;
    }

    // 选择红包加息券后
    public void onEventMainThread(RedPacket redPacket) {
        if (redPacket.getRedRateType() == 0) {
            selectedRedId = redPacket.getId();
            // redMoney is taken before the -1 check; on -1 clearAllRedChecks resets it to 0.
            redMoney = redPacket.getAmount();

            if (selectedRedId != -1) {
                redPacketLabel.getValueView().setText(tsRed.clear().span("已优惠 ").spanColor("-¥" + StringUtils.formatDouble(redPacket.getAmount())).getText());
                // Example: inputAmount 1000 with a 50 packet pays 950; a 1500 packet on 1000 gives
                // 1000 - 1500 < 0, so 0.
                realPaymentAmount = inputAmount - redMoney > 0 ? inputAmount - redMoney : 0;
            } else {
                clearAllRedChecks();
            }
            // Refreshed on both the select and clear paths, so the payable label always matches
            // realPaymentAmount.
            realPayLabel.setText("¥" + StringUtils.formatDouble(realPaymentAmount));
        } else {
            selectedRateId = redPacket.getId();
            // A coupon only changes the shown rate; it never changes realPaymentAmount.
            increaseRate = redPacket.getIncrease_rate();
            if (selectedRateId != -1) {//选中加息券后
                raiseLabel.getValueView().setText(tsRed.clear().span("已用 ").spanColor("+" + StringUtils.formatDouble(increaseRate) + "% ").span("加息券").getText());
            } else {
                clearAllRateChecks();
            }
        }
    }

    /**
     * Widgets not bound by annotation are found by id here; this must run before updateView, whose
     * default radio click relies on the listener set below.
     */
    private void setupView() {
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        mCastAmountTxt = (TextView) find(R.id.cast_amount_txt); // castAmount
        // 最大可投金额
        reduceImg = (ImageView) find(R.id.reduce_img);
        addImg = (ImageView) find(R.id.add_img);
        mMoneyEdt = (EditText) find(R.id.buy_edt);
        mMoneyEdt.setFocusable(true);

        bidBtn = (CountingText) find(R.id.buy_btn);
        radiogroup = (RadioGroup) find(R.id.radiogroup);

        bidBtn.setOnClickListener(this);
        // Puts the cursor after any existing text.
        mMoneyEdt.setSelection(mMoneyEdt.getText().toString().length());
        ///输入框监听
        mMoneyEdt.addTextChangedListener(this);

        addImg.setOnClickListener(this);
        reduceImg.setOnClickListener(this);
        find(R.id.loan_the_details_txt).setOnClickListener(this);
        find(R.id.payment_paly_txt).setOnClickListener(this);
        find(R.id.bid_records_txt).setOnClickListener(this);
        find(R.id.redPacket_layout).setOnClickListener(this);
        find(R.id.incomeFlagLayout).setOnClickListener(this);
        find(R.id.item_redpacket).setOnClickListener(this);
        find(R.id.item_raise).setOnClickListener(this);
        find(R.id.details_layout).setOnClickListener(this);
        find(R.id.anticipated_income_layout).setOnClickListener(this);
        find(R.id.recharge_tv).setOnClickListener(this);
        incomeLabel.setVisibility(View.GONE);

        // 点选收益方式
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //下一期复投
                if (checkedId == R.id.income_futou) {
                    isNextProject = true;
                    // isFirst stays true until the first details response ends, so the default
                    // check made by updateView opens no dialog and only later user choices do.
                    if (!isFirst) {
                        // Each dialog is built once on first use and reused; the close icon is
                        // hidden on every show.
                        if (futouDialog == null) {
                            futouDialog = ShoveDialog.getMessageDialog(context, "当在计划获得收益，将会自动继续进行投资，一直到计划自动到期退出，所获得的收益较高。", "收益复投");
                        }
                        futouDialog.findViewById(R.id.closeImg).setVisibility(View.GONE);
                        futouDialog.show();
                    }
                }
                //收益返还
                else if (checkedId == R.id.income_fanhuan) {
                    isNextProject = false;
                    if (!isFirst) {
                        if (fanhuanDialog == null) {
                            fanhuanDialog = ShoveDialog.getMessageDialog(context, "当计划进入锁定期，所获得的收益将会以按月付息到期还本的还款方式，直接提取到用户余额中。", "收益返还");
                        }
                        fanhuanDialog.findViewById(R.id.closeImg).setVisibility(View.GONE);
                        fanhuanDialog.show();
                    }
                }
            }
        });

        tsRed = new TextStyle(getResources().getColor(R.color.orange), 20);
    }

    // 复投收益的dialog框
    Dialog futouDialog;

    // 返还收益dialog框
    Dialog fanhuanDialog;
    //判断当前为第一次还是第二次点击
    boolean isFirst = true;

    // 获取标的详情
    private void financialDetails() {
        // Without a projectIdSign no request is sent, financialDetailsInfo stays null, and onClick
        // then ignores every tap.
        String projectIdSign = getIntent().getStringExtra("projectIdSign");
        if (!StringUtils.isEmpty(projectIdSign)) {
            Map<String, String> map = new HashMap<>();
            map.put("OPT", "612");
            map.put("userId", app.getUserId_2());
            map.put("projectIdSign", projectIdSign);
            NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
                @Override
                public void response(JSONObject obj) {
                    JSONObject bidInfo = obj.optJSONObject("project");
                    // updateView runs only when a project object is present; the rest of the
                    // response is handled either way.
                    if (bidInfo != null){
                        // MPlanEntity解析
                        financialDetailsInfo = FastJsonUtils.getBean(bidInfo.toString(), MPlanEntity.class);
                        updateView();
                    }
                    // When balance is missing or null the field keeps its earlier value, 0 on
                    // first load.
                    if (!obj.isNull("balance")) {
                        // 实际返回的余额
                        balance = obj.optDouble("balance");
                    }
                    // 余额的显示
                    available_balance_txt.setText("¥" + StringUtils.formatDouble(balance));

                    // 将返回值全部交给javabean
                    bidInfoRedEntity = JSON.parseObject(obj.toString(),
                            BidInfoRed.class);
                    JSONArray redPacket = obj.optJSONArray("redPacketList");

                    // Keyed by amount text, so two packets with the same amount keep the later id
                    // in the earlier position; this map feeds the wheel dialog.
                    if (redPacket != null) {
                        for (int i = 0; i < redPacket.length(); i++) {
                            JSONObject jo = redPacket.optJSONObject(i);
                            mRedPacketData.put(jo.optString("amount"), jo.optInt("id"));
                        }
                    }
                    // isNull is true for a missing key or a JSON null; then the list stays the
                    // empty one from initData.
                    if (!obj.isNull("redPacketList")) {
                        redPacketList = JSON.parseArray(
                                obj.optString("redPacketList"),
                                RedPacket.class);
                    }
                    if (!obj.isNull("interestList")) {
                        interestList = JSON.parseArray(
                                obj.optString("interestList"),
                                RedPacket.class);
                    }
                    // These checks run after initData, so a non-empty coupon list shows raiseLabel
                    // even for bidType 0, where initData had hidden it.
                    if (ListUtils.isEmpty(redPacketList)) {
                        redPacketLabel.setVisibility(View.GONE);
                    } else {
                        redPacketLabel.setVisibility(View.VISIBLE);
                    }
                    if (ListUtils.isEmpty(interestList)) {
                        raiseLabel.setVisibility(View.GONE);
                    } else {
                        raiseLabel.setVisibility(View.VISIBLE);
                    }
                    // Set last, after updateView's default radio click has already run.
                    isFirst = false;
                }
            }, null);

        }

    }

    // 更新界面
    public void updateView() {
        // 剩余金额
        neededAmount = financialDetailsInfo.getAmount() - financialDetailsInfo.getHas_invested_amount();
        // Example: amount 100000 with 34999.5 invested gives neededAmount 65000.5 and castAmount
        // 65000.
        castAmount = (int) neededAmount;
        planAmountTv.setText("计划金额:" + StringUtils.formatDouble(financialDetailsInfo.getAmount()) + "元");
        neededAmountTv.setText("剩余金额:" + StringUtils.formatDouble(neededAmount) + "元");
        setText(R.id.apr_txt, financialDetailsInfo.getMin_apr() + "%"); // 年化率
        progressbar.setProgress((int) financialDetailsInfo.getLoan_schedule());
        progressTv.setText((int) financialDetailsInfo.getLoan_schedule() + "%");
        setText(R.id.term_txt, "期限" + financialDetailsInfo.getPeriod() + "个月");
        setText(R.id.joinCountTv, financialDetailsInfo.getJoin_count() + "人加入");
        setText(R.id.minJoinAmountTv, StringUtils.formatDouble(financialDetailsInfo.getMin_join_amount()) + "元起投");//最小加入金额
        mMoneyEdt.setHint("最低投标" + StringUtils.setAmount(financialDetailsInfo.getMin_join_amount()));
        titleManager.setTitleTxt(financialDetailsInfo.getTitle());//标题
        boolean isPreRelease = false;//是否预发布，默认是false
        // A null release time leaves isPreRelease false, so the status checks below decide.
        if (financialDetailsInfo.getTime() != null) {
            if (financialDetailsInfo.getTime().getTime() > System.currentTimeMillis()) {//发布时间大于当前时间（预发）
                isPreRelease = true;
            } else {//发布时间小于当前时间（已发）
                isPreRelease = false;
            }
        }
        if (isPreRelease) {//预发布
            // The countdown runs for the milliseconds left until release.
            bidBtn.setCountTimer(financialDetailsInfo.getTime().getTime()
                    - System.currentTimeMillis());
            bidBtn.setEnabled(false);
            mMoneyEdt.setEnabled(false);
            bidBtn.setBackgroundResource(R.drawable.available_click_btn_rantage);
            flow.setVisibility(View.VISIBLE);
        } else if (financialDetailsInfo.getShow_status() == -1//进行中
                && financialDetailsInfo.getLoan_schedule() < 100
                && System.currentTimeMillis() < financialDetailsInfo
                .getLock_time().getTime()) {
            // Reached only with show_status -1, schedule below 100 and the lock time still ahead;
            // apart from this branch every case disables the button and the input.
            bidBtn.setEnabled(true);
            bidBtn.setText("确定加入");
            mMoneyEdt.setEnabled(true);
            flow.setVisibility(View.GONE);
        } else if (financialDetailsInfo.getShow_status() == 0) {//锁定期
            bidBtn.setText("锁定期");
            bidBtn.setEnabled(false);
            mMoneyEdt.setEnabled(false);
            flow.setVisibility(View.GONE);
        } else if (financialDetailsInfo.getShow_status() == 1) {//已结束
            bidBtn.setText("已结束");
            bidBtn.setEnabled(false);
            mMoneyEdt.setEnabled(false);
            flow.setVisibility(View.GONE);
        } else {//已售罄
            // Reached for show_status outside -1, 0 and 1, or for -1 when full or past lock time;
            // schedule below 100 with lock time not yet passed picks the first label, otherwise
            // the second.
            if (!(financialDetailsInfo.getLoan_schedule() >= 100) &&
                    financialDetailsInfo.getLock_time().getTime() >= System.currentTimeMillis()) {
                bidBtn.setText("已结束");
                bidBtn.setEnabled(false);
                mMoneyEdt.setEnabled(false);
                flow.setVisibility(View.GONE);
            } else {
                bidBtn.setText("已售罄");
                bidBtn.setEnabled(false);
                mMoneyEdt.setEnabled(false);
                flow.setVisibility(View.GONE);
            }
        }

        // 获取计划收益方式
        if (financialDetailsInfo.getProduct() != null) {
            // 0 shows only the return option, 1 only reinvest, 2 or more both, and a negative
            // value neither; this code only makes options visible, never hides them.
            int income_type = financialDetailsInfo.getProduct().getIncome_type();
            if (income_type >= 0 && income_type != 1) {
                find(R.id.income_fanhuan).setVisibility(View.VISIBLE);
            }
            if (income_type >= 1) {
                find(R.id.income_futou).setVisibility(View.VISIBLE);
            }
        }
        //设置默认选中框
        if (fanhuanRadioButton.getVisibility() == View.VISIBLE) {
            fanhuanRadioButton.performClick();
            isNextProject = false;
        } else if (futouRadioButton.getVisibility() == View.VISIBLE) {
            futouRadioButton.performClick();
            isNextProject = true;
        }
    }

    double balance;

    // 投标
    private void buy() {
        // Nothing is sent when the login check fails.
        if (LoginManager.isLogin(this)) {
            Map<String, String> map = new HashMap<>();
            map.put("OPT", "621");
            // The raw text of the box is sent, not the capped inputAmount.
            map.put("investAmt", mMoneyEdt.getText().toString());
            map.put("deviceType", "2");
            map.put("userId", app.getUserId_2());
            // 传递红包id
            if (selectedRedId != -1) {
                map.put("bribeId", String.valueOf(selectedRedId));
            }
            // 传递加息券id
            if (selectedRateId != -1) {
                map.put("increaseInterestId",String.valueOf(selectedRateId));
            }
            // Safe to dereference because onClick only reaches buy once the details have loaded.
            map.put("projectIdSign", financialDetailsInfo.getAppSign());
            map.put("isNextProject", isNextProject ? "1" : "0");
            NetWorkUtil.volleyHttpGetOnlyOne(this, map, callBack, null, bidBtn);
        }
    }

    /**
     * Empty html means a finished request: its msg is shown, a BusBid event is posted and the
     * screen closes; otherwise the html opens in a web view with the buy title.
     */
    private NetWorkUtil.ResponseCallBack callBack = new NetWorkUtil.ResponseCallBack() {
        @Override
        public void response(JSONObject obj) {
            Map<String, Object> webMap = new HashMap<>();
            if (StringUtils.isEmpty(obj.optString("html"))) {//无html数据时，只使用json数据
                Toast.makeText(context, obj.optString("msg"), android.widget.Toast.LENGTH_LONG).show();
                // 更新相关
                EventBus.getDefault().post(new BusBid());
                context.finish();
            } else {
                webMap.put("html", obj.optString("html"));
                webMap.put("title", R.string.buy);
                UiManager.switcher(context, webMap, WebViewActivity.class, 0);
            }
        }
    };

    // 开户,投标,绑定回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode 1 with data is handled. Request codes 102 and 104 just show a toast; any
        // other code opens the result screen, returns 1 to the caller, posts BusUser and closes
        // this screen.
        if (data != null && resultCode == 1) {
            switch (requestCode) {
                case 102:
                    com.dalbelix.sp2p.utils.T.showToast(context, "开户成功");
                    break;
                case 104:
                    com.dalbelix.sp2p.utils.T.showToast(context, "绑卡成功");
                    break;
                default:
                    Map<String, Object> map = new HashMap<>();
                    map.put("type", "bid");
                    UiManager.switcher(context, map, ResultDetailsActivity.class);
                    this.setResult(1);
                    EventBus.getDefault().post(new BusUser());
                    context.finish();
                    break;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    // 输入框字符变化动作绑定
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Example with castAmount 5000: typing 6000 shows an error and returns early; after 3 seconds
     * the text becomes 5000, which runs this method again and sets inputAmount to 5000.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // 输入框为空的时候...红包的设置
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
            inputAmount = Integer.parseInt(s.toString()) > castAmount ? castAmount : Integer.parseInt(s.toString());
            addImg.setEnabled(Integer.parseInt(s.toString()) <= castAmount);
            reduceImg.setEnabled(Integer.parseInt(s.toString()) >= 0);
        } else {
            inputAmount = 0;
            reduceImg.setEnabled(false);
        }
        // Any accepted edit drops both voucher choices, since they were picked for the previous
        // amount; clearing also makes the payable amount equal inputAmount.
        clearAllRedChecks();
        clearAllRateChecks();
        realPayLabel.setText("¥" + StringUtils.formatDouble(realPaymentAmount));
    }

    /**
     * Also called from onEventMainThread when a red packet event carries id -1.
     */
    public void clearAllRedChecks() {
        selectedRedId = -1;
        redMoney = 0;
        realPaymentAmount = inputAmount - redMoney;
        redPacketLabel.setText("选择红包");
    }

    /**
     * Leaves realPaymentAmount alone, as a coupon never changes the amount paid.
     */
    public void clearAllRateChecks() {
        selectedRateId = -1;
        increaseRate = 0;

        raiseLabel.setText("选择加息券");
    }


    // 筛选可用红包
    public List<RedPacket> getQualityRedList(int investMoney) {
        // A new list replaces the old each call, so earlier returned lists are not changed. Kept
        // packets need the amount at or above use_rule, a period unit matching the month label,
        // and a product period strictly above invest_period: use_rule 1000, amount 2000, period 6,
        // invest_period 3 is kept; with period 3 it is dropped.
        tempAvilableList = new ArrayList<>();
        for (int i = 0; i < redPacketList.size(); i++) {
            if ((investMoney >= redPacketList.get(i).getUse_rule())//投资金额大于使用规则金额
                    && StringUtils.getPeriodUnit(redPacketList.get(i).getPeriod_unit()).equals("个月")//投资周期
                    && financialDetailsInfo.getPeriod() > redPacketList.get(i).getInvest_period())
            {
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

    // 筛选可用加息券
    public List<RedPacket> getQualityRateList(int investMoney) {
        // Same three tests and label update as the red packet filter, applied to interestList;
        // financialDetailsInfo must already be loaded.
        tempAvilabelInterestList = new ArrayList<>();
        for (int i = 0; i < interestList.size(); i++) {
            if ((investMoney >= interestList.get(i).getUse_rule())//投资金额大于使用规则金额
                    && StringUtils.getPeriodUnit(interestList.get(i).getPeriod_unit()).equals("个月")//投资周期
                    && financialDetailsInfo.getPeriod() > interestList.get(i).getInvest_period())
            {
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

    @Override
    public void onClick(View v) {
        // Every tap is ignored until the details have loaded; each screen opened below gets
        // projectIdSign from the map.
        if (this.financialDetailsInfo != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("projectIdSign", financialDetailsInfo.getAppSign());
            switch (v.getId()) {
                case R.id.redPacket_layout:
                    List<String> list = new ArrayList<>();
                    // Wheel entries follow the map's insertion order, and the first one is
                    // preselected.
                    for (String item : mRedPacketData.keySet()) {
                        list.add(item);
                    }
                    // 没有红包时无可选项
                    if (list.isEmpty()) {
                        break;
                    }
                    BankWheelDialog wheelDialog = new BankWheelDialog(this, list,
                            list.get(0));
                    wheelDialog
                            .setOnItemClickListener(new SingleWheelDialog.OnItemClickListener() {
                                @Override
                                public void onClick(String data) {
                                    L.d("bidInfo", "onItemClick: " + data);
                                    TextView tv = (TextView) find(R.id.red_packet_txt);
                                    tv.setText(data);
                                    // An amount with no mapping selects id 0.
                                    selectedRedId = mRedPacketData.get(data) == null ? 0
                                            : mRedPacketData
                                            .get(data);
                                }
                            });
                    wheelDialog.show();
                    break;
                case R.id.buy_btn:
                    buy();
                    break;
                case R.id.loan_the_details_txt:
                    // These three screens open only when the login check passes.
                    if (LoginManager.isLogin(this)) {
                        UiManager.switcher(this, map, LoanDetailsActivity.class);
                    }
                    break;
                case R.id.bid_records_txt:
                    if (LoginManager.isLogin(this)) {
                        UiManager.switcher(this, map, BidRecordsActivity.class);
                    }
                    break;
                case R.id.payment_paly_txt:
                    if (LoginManager.isLogin(this)) {
                        UiManager.switcher(this, map,
                                PaymentPlanRecordsActivity.class);
                    }
                    break;
                case R.id.details_layout:
                    map.put("bidType", bidType);
                    if (bidType == 0 || bidType == 1) {
                        UiManager.switcher(context, map, MBidDetailsActivity.class);
                    } else {
                        UiManager.switcher(context, map, SanBidDetailsActivity.class);
                    }
                    break;
                case R.id.incomeFlagLayout:
                    View incomeView = View.inflate(context, R.layout.dialog_layout_income, null);
                    ShoveDialog.showViewDialog(context, incomeView, "收益方式说明");
                    break;

                case R.id.recharge_tv:
                    // This screen is closed after starting recharge.
                    UiManager.switcher(context, RechargeActivity.class, 0);
                    finish();
                    break;
                case R.id.item_redpacket:
                    // Opens only when the list has entries, passing the current amount, the chosen
                    // id (-1 when none) and the whole response.
                    if (!ListUtils.isEmpty(redPacketList)) {
                        Intent intent = new Intent(context, ChooseRedPacketActivity.class);
                        intent.putExtra("bidAmount", inputAmount);
                        intent.putExtra("selectedRedId", selectedRedId);
                        intent.putExtra("bidInfoRedEntity", bidInfoRedEntity);
                        context.startActivity(intent);
                    }
                    break;
                case R.id.item_raise:
                    // Same as the red packet chooser, but with the coupon list and the chosen
                    // coupon id.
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
}
