/*
 * Form for opening a quick-payment agreement. On create, loadingInfo sends OPT 267 and, when a
 * QuickEntity parses, prefills card number, mobile, holder name and ID number. The code button
 * checks the mobile number and sends OPT 269; on code 1 the returned smsSeq is stored and a
 * 60-second countdown starts on the button. Save requires all five fields and then sends OPT 266
 * with the typed code and the stored smsSeq, shows the server message and finishes. smsSeq is the
 * state shared by the two requests; if no code request has succeeded, 266 goes out with an empty
 * smsSeq.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.QuickEntity;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.T;
import com.dalbelix.sp2p.widget.ButtonsCd;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QuickPaymentProtolActivity extends BaseActivity implements View.OnClickListener {

    EditText realNameInputEt,idNoInputEt,bankCardInput,bankMobileInput,codeInput;

    QuickEntity mQuickEntity;

    TextView get_verification_btn;

    /**
     * Overwritten on every successful code request, so 266 always uses the newest sequence.
     */
    String smsSeq="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_payment_protocol);
        setupView();
        loadingInfo();
    }

    private void setupView(){
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt("开通快捷支付协议");
        realNameInputEt = (EditText) findViewById(R.id.realNameInput);
        idNoInputEt = (EditText) findViewById(R.id.idNoInput);
        bankCardInput = (EditText) findViewById(R.id.bankCardInput);
        bankMobileInput = (EditText) findViewById(R.id.bankMobileInput);
        codeInput = (EditText) findViewById(R.id.codeInput);
        get_verification_btn= (TextView) findViewById(R.id.get_verification_btn);
        find(R.id.save_btn).setOnClickListener(this);
        find(R.id.get_verification_btn).setOnClickListener(this);
    }

    /**
     * The button is disabled at once so it cannot be tapped twice. The response is passed through
     * the Handler: code 1 is turned into what=200, which starts the countdown, and any other code
     * re-enables the button.
     */
    public void getVerifyCode(Context context,final TextView bn) {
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
        map.put("OPT","269");
        map.put("userId",BaseApplication.getInstance().getUserId_2());
        map.put("mobile",bankMobileInput.getText().toString());
        NetWorkUtil.volleyHttpGetOnlyOneWithFail(context, map, new NetWorkUtil.ResponseCallBack(){
            @Override
            public void response(JSONObject obj) {
                T.showShort(context, obj.optString("msg"));
                int code = obj.optInt("code");
                Message msg = Message.obtain();
                // Only code 1 counts as success; the server's msg is shown as a toast either way.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.save_btn:
                if(checkInput())
                    submitRequest();
                break;
            case R.id.get_verification_btn:
                // An invalid number shows a toast and returns before the button is disabled or any
                // request goes out.
                if(!LoginManager.isMobiPhoneNum(bankMobileInput.getText().toString())){
                    T.showShort(context, "请输入合法的手机号");
                    break;
                }
                getVerifyCode(context,get_verification_btn);
                break;
        }
    }
    /**
     * Only the SMS code and smsSeq are sent with the user id; the card, mobile, name and ID fields
     * are validated but not included in 266.
     */
    public void submitRequest(){
        Map<String,String> map = new HashMap<String,String>();
        map.put("OPT","266");
        map.put("userId",BaseApplication.getInstance().getUserId_2());
        map.put("authCode",codeInput.getText().toString());
        map.put("smsSeq",smsSeq);
        map.put("deviceType","2");
        NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                T.showShort(context, obj.optString("msg"));
                context.finish();
            }
        }, null);
    }

    /**
     * Fields are checked in a fixed order, and only the first empty one gets a toast; the method
     * returns true only when all five are non-empty.
     */
    public boolean checkInput(){
        boolean flag=false;
        if(StringUtils.isEmpty(bankCardInput.getText().toString())){
            T.showToast(context, "请输入银行卡卡号");}
        else if(StringUtils.isEmpty(bankMobileInput.getText().toString())){
            T.showToast(context, "请输入预留手机号");
        }else if(StringUtils.isEmpty(realNameInputEt.getText().toString())){
            T.showToast(context, "请输入持卡人姓名");
        }else if(StringUtils.isEmpty(idNoInputEt.getText().toString())){
            T.showToast(context, "请输入身份证号码");
        }else if(StringUtils.isEmpty(codeInput.getText().toString())){
            T.showToast(context, "请输入短信验证码");
        }else
            flag =true;
        return flag;
    }
    private void loadingInfo(){
        LoginManager.isLogin(this);
        Map<String,String> map = new HashMap<String,String>();
        map.put("userId",app.getUserId_2());
        map.put("OPT","267");
        NetWorkUtil.volleyHttpGet(this,map,new NetWorkUtil.ResponseCallBack(){
            @Override
            public void response(JSONObject obj) {
                mQuickEntity = JSON.parseObject(obj.toString(), QuickEntity.class);
                // updateView is skipped when parsing yields null, so the fields stay as typed.
                if(mQuickEntity!=null)
                    updateView();
            }
        },null);
    }

    private void updateView(){
        bankCardInput.setText(mQuickEntity.getCardNo());
        bankMobileInput.setText(mQuickEntity.getMobile());
        realNameInputEt.setText(mQuickEntity.getRealityName());
        idNoInputEt.setText(mQuickEntity.getIdnumber());
    }

}
