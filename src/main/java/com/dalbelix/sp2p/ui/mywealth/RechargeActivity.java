/*
 * Top-up screen. On create, rechargeRead sends OPT 216 and shows the minimum amount. The code
 * button requires an amount and sends OPT 268 with it, keeping the returned smsSeq. Confirm passes
 * the amount, smsSeq and typed code to WebDataManager.recharge. Results come back through
 * onActivityResult: request 102 shows a toast, request 104 shows a toast and reloads the minimum,
 * and any other request opens the success page, posts BusUser, sets result 1 and finishes. The
 * title's right button opens the recharge records.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.bus.BusUser;
import com.dalbelix.sp2p.manager.TitleManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.manager.WebDataManager;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.T;
import com.dalbelix.sp2p.widget.ButtonsCd;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @title:充值
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener{

    private EditText mRechargeAmountEdt;
    private Button mRechargeBtn;
    private TextView mRechargeLowest;
    /**
     * optInt yields 0 when the key is missing, and the value is only displayed here, not checked
     * against the amount.
     */
    private int rechargeLowest;
    EditText recharge_code_edt;
    Button get_verification_btn;
    /**
     * Stays empty until a 268 request returns code 1, and is then passed unchanged to
     * WebDataManager.recharge.
     */
    String smsSeq = "";
    String authCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wealth_recharge);
        setupView();
        rechargeRead();
    }

    private void setupView() {
        mRechargeAmountEdt = (EditText) find(R.id.recharge_amount_edt);
        mRechargeLowest = (TextView) find(R.id.recharge_lowest_txt);
        mRechargeBtn = (Button) find(R.id.confim_btn);

        recharge_code_edt = (EditText) find(R.id.recharge_code_edt);
        get_verification_btn = (Button) find(R.id.get_verification_btn);

        mRechargeBtn.setOnClickListener(this);
        get_verification_btn.setOnClickListener(this);
        titleManager.setLeftLayout(R.string.main_tab_my_wealth, R.drawable.back);
        titleManager.setTitleTxt(R.string.recharge);
        titleManager.setRightLayout(R.string.recharge_records, 0, new TitleManager.RightLayoutListener() {
            @Override
            public void rightOnListener() {
                Map<String,Object> map = new HashMap<String,Object>();
                map.put("type","recharge");
                UiManager.switcher(RechargeActivity.this, map, RechargeWithDrawRecordsActivity.class);
            }
        });
    }

    private void rechargeRead(){
        Map<String,String> map = new HashMap<String,String>();
        map.put("OPT","216");
        map.put("userId", app.getUserId_2());
        NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                // Example: rechargeLowest 100 shows as the minimum line ending in "100元".
                rechargeLowest = obj.optInt("rechargeLowest");
                mRechargeLowest.setText("最低充值金额"+rechargeLowest+"元");
            }
        }, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both a non-null data Intent and resultCode 1 are required; anything else, such as a
        // cancelled screen, is ignored.
        if(data != null && resultCode==1) {
            switch (requestCode){
                case 102:
                    T.showToast(context,"开户成功");
                    break;
                case 104:
                    T.showToast(context, "绑卡成功");
                    // Reloading after binding a card refreshes the minimum shown.
                    rechargeRead();
                    break;
                default:
                    // Every other request code with result 1 counts as a finished top-up; BusUser
                    // lets other screens refresh, and setResult(1) reports success to the caller.
                    Map<String,Object> map = new HashMap<String,Object>();
                    map.put("type","recharge");
                    UiManager.switcher(this,map,ResultDetailsActivity.class);
                    EventBus.getDefault().post(new BusUser());
                    setResult(1);
                    context.finish();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_verification_btn:
                // Both buttons require a non-empty amount, because 268 sends it and recharge needs
                // it.
                if(StringUtils.isEmpty(mRechargeAmountEdt.getText().toString())){
                    T.showShort(context,"请输入充值金额");
                }else
                    getVerifyCode(context,get_verification_btn,mRechargeAmountEdt.getText().toString());
                break;
            case R.id.confim_btn:
                if(StringUtils.isEmpty(mRechargeAmountEdt.getText().toString())){
                    T.showShort(context,"请输入充值金额");
                }else
                WebDataManager.recharge(this, mRechargeAmountEdt.getText().toString(), smsSeq, recharge_code_edt.getText().toString(), mRechargeBtn);
                break;
        }
    }
    /**
     * Works like the quick-payment code request, but sends OPT 268 with the amount: the button is
     * disabled, code 1 stores smsSeq and starts a 60 × 1 s countdown, and any other code
     * re-enables the button.
     */
    public void getVerifyCode(Context context,final TextView bn,String amount) {
        // 不可点击
        bn.setEnabled(false);

        // create a Handler instance
        final Handler hand = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                if (msg.what == 200) {
                    // set cd time is 60 seconds, time interval is 1s
                    ButtonsCd cds = new ButtonsCd(1000 * 60, 1000, bn);
                    cds.start();
                } else {
                    bn.setEnabled(true);
                }
            }
        };

        Map<String,String> map = new HashMap<String,String>();
        map.put("OPT","268");
        map.put("userId", BaseApplication.getInstance().getUserId_2());
        map.put("amount",amount);
        NetWorkUtil.volleyHttpGetOnlyOneWithFail(context, map, new NetWorkUtil.ResponseCallBack(){
            @Override
            public void response(JSONObject obj) {
                T.showShort(context, obj.optString("msg"));
                int code = obj.optInt("code");
                Message msg = Message.obtain();
                if (code == 1) {
                    msg.what = 200;
                    smsSeq = obj.optString("smsSeq");
                } else {
                    msg.what = code;
                }
                hand.sendMessage(msg);
            }
        }, null);
    }
}
