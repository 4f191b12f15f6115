/*
 * Loads one experience bid by the expBidId extra and shows its rate, period, minimum investment
 * and repayment mode. The user sets an amount by typing or with the plus and minus buttons, and
 * the text watcher recomputes the expected profit on each edit. The buy button submits the amount
 * and, on response, opens ResultDetailsActivity with the amount, period and profit, then closes
 * this screen. The loaded entity is shared state: it stays null until the details request answers,
 * and the profit, navigation and purchase steps all check it first.
 */
package com.dalbelix.sp2p.ui.financial;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.HomeBidTransferEntity;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.mywealth.ResultDetailsActivity;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 体验标
 */
public class ExperienceDetailActivity extends BaseActivity {
    @Bind(R.id.edtInput)
    EditText edtInput;
    @Bind(R.id.tvProfit)
    TextView tvProfit;
    @Bind(R.id.tvPeriod)
    TextView tvPeriod;
    @Bind(R.id.btnBuy)
    Button btnBuy;
    @Bind(R.id.tvApr)
    TextView tvApr;
    @Bind(R.id.tvMinInvest)
    TextView tvMinInvest;
    @Bind(R.id.tvMode)
    TextView tvMode;

    /**
     * Current amount in yuan. The watcher re-parses it from edtInput on every change, so the field
     * and this value stay equal.
     */
    private int investAmt;
    /**
     * Null until the OPT 341 response has been parsed.
     */
    private HomeBidTransferEntity entity;

    @Override
    protected int getLayoutRes() {
        return R.layout.act_experience_detail;
    }

    @Override
    protected void initView() {
        super.initView();
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        // Registered before the request is sent, so edits made before loading still update
        // investAmt and only the profit waits for entity.
        edtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                investAmt = s.length() > 0 ? Integer.valueOf(s.toString()) : 0;
                // Keeps the caret at the end after the plus and minus buttons replace the text.
                Selection.setSelection(edtInput.getText(), s.length());
                // Profit is amount × apr% / 360 × period days. For example, 10000 at apr 12 over
                // 30 days gives 10000 × 0.12 / 360 × 30 = 100. Nothing is computed before the
                // details have loaded.
                if (entity != null) {
                    tvProfit.setText(StringUtils.formatDouble(investAmt * (entity.apr / 100) / 360 * entity.period) + getString(R.string.yuan_unit));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Called last, once the listener and title bar are ready.
        sendRequest();
    }

    void sendRequest() {
        String expBidId = getIntent().getStringExtra("expBidId");
        // With no expBidId nothing is requested, entity stays null, and every guarded action does
        // nothing.
        if (!StringUtils.isEmpty(expBidId)) {
            Map<String, String> _map = new HashMap<>();
            _map.put("OPT", "341");
            _map.put("expBidId", expBidId);
            NetWorkUtil.volleyHttpGet(context, _map, new NetWorkUtil.ResponseCallBack() {
                @Override
                public void response(JSONObject obj) {
                    // The whole response object is mapped onto HomeBidTransferEntity.
                    entity = JSON.parseObject(obj.toString(), HomeBidTransferEntity.class);
                    if (entity != null) {
                        titleManager.setTitleTxt(entity.title);
                        tvApr.setText(StringUtils.formatDouble2(entity.apr) + getString(R.string.percent));
                        tvPeriod.setText(entity.period + getString(R.string.exp_day));
                        tvMinInvest.setText(entity.min_invest_amount + getString(R.string.yuan_unit));
                        tvMode.setText(entity.repayment_type);
                        // An overdue bid disables buying and relabels the button with exp_overdue.
                        btnBuy.setEnabled(!entity.is_overdue);
                        btnBuy.setText(getString(entity.is_overdue ? R.string.exp_overdue : R.string.buy));
                    }
                }
            }, null);
        }
    }

    @OnClick({R.id.add_img, R.id.reduce_img, R.id.btnBuy, R.id.tvDetails, R.id.tvRecords})
    void click(View v){
        switch (v.getId()) {
            case R.id.add_img:
                // Changes the amount in steps of 1000, such as 0 to 1000 to 2000. setText fires
                // onTextChanged, which re-parses investAmt and refreshes the profit.
                investAmt += 1000;
                edtInput.setText("" + investAmt);
                break;
            case R.id.reduce_img:
                // Subtracts only while a whole step of 1000 is left, so the amount never goes below 0.
                if (investAmt >= 1000) {
                    investAmt -= 1000;
                    edtInput.setText(investAmt + "");
                }
                break;
            // 体验标详情
            case R.id.tvDetails:
                // Details and records open only once the details have loaded and LoginManager.isLogin
                // returns true.
                if (entity != null && LoginManager.isLogin(this)){
                    // Passes expBidId to ExperienceDesActivity through UiManager.switcher.
                    Map<String, Object> desMap = new HashMap<>();
                    desMap.put("expBidId", entity.expBidId);
                    UiManager.switcher(context, desMap, ExperienceDesActivity.class);
                }
                break;
            // 体验记录
            case R.id.tvRecords:
                // The same check as for details: the data must be loaded and the user logged in
                // before the records screen opens.
                if (entity != null && LoginManager.isLogin(this)){
                    Map<String, Object> _recordMap = new HashMap<>();
                    _recordMap.put("expBidId", entity.expBidId);
                    UiManager.switcher(context, _recordMap, ExperienceRecordsActivity.class);
                }
                break;
            // 投标
            case R.id.btnBuy:
                Map<String, String> _map = new HashMap<>();
                // Submits only after the details have loaded and LoginManager.isLogin returns
                // true; otherwise the tap does nothing.
                if (entity != null && LoginManager.isLogin(this)) {
                    _map.put("OPT", "344");
                    _map.put("userId", BaseApplication.getInstance().getUserId_2());
                    // Sends the amount held in investAmt, which matches the edit text.
                    _map.put("investAmt", "" + investAmt);
                    _map.put("expBidId", entity.expBidId);
                    // deviceType is fixed at "2" for every purchase.
                    _map.put("deviceType", "2");
                    NetWorkUtil.volleyHttpGet(context, _map, new NetWorkUtil.ResponseCallBack() {
                        @Override
                        public void response(JSONObject obj) {
                            Map<String, Object> _map = new HashMap<>();
                            _map.put("type", "expBid");
                            _map.put("amt", investAmt + "");
                            _map.put("period", entity.period);
                            // Interest is the profit text currently on screen with the yuan unit
                            // removed, so the result page shows the last figure the watcher
                            // computed.
                            _map.put("interest", tvProfit.getText().toString().replace(getString(R.string.yuan_unit), ""));
                            UiManager.switcher(context, _map, ResultDetailsActivity.class);
                            // Finishes this screen so Back from the result page does not return
                            // here.
                            context.finish();
                        }
                    }, null);
                }
                break;
        }

    }


}
