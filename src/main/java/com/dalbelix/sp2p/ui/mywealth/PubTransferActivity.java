/*
 * Lets the user put one investment up for transfer: when an "investId" extra is present, the
 * screen fills a seven-entry period list and sends request OPT 2313 with the signed id, then shows
 * the amount, principal, interest and period from the parsed PubTransferEntity. The period picker
 * writes the chosen entry into tvPeriod. The publish button checks title, period and price, and
 * sends OPT 2314 only after the entity has arrived. When that callback fires, the screen opens
 * ResultDetailsActivity with type "pubTransfer", posts BusPubTransfer and finishes.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.bus.BusPubTransfer;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.utils.EncryptUtil;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.T;
import com.dalbelix.sp2p.widget.BankWheelDialog;
import com.dalbelix.sp2p.widget.SingleWheelDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 发布转让
 */
public class PubTransferActivity extends BaseActivity{

    /**
     * Filled only in initView and only when an investId extra is present; choosePeriod preselects
     * its first entry.
     */
    private List<String> periodList = new ArrayList<>();

    @Bind(R.id.btnPub)Button btnPub;
    @Bind(R.id.tvCorpus)TextView tvCorpus;
    @Bind(R.id.tvInterest)TextView tvInterest;
    @Bind(R.id.tvPeriod)TextView tvPeriod;
    @Bind(R.id.tvTransferAmt)TextView tvTransferAmt;
    @Bind(R.id.tvPeriodSum)TextView tvPeriodSum;
    @Bind(R.id.edtTitle)EditText edtTitle;
    @Bind(R.id.edtPrice) TextView edtPrice;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_transfer_pub;
    }
    /**
     * Stays null until the 2313 response parses, and click sends nothing while it is null.
     */
    PubTransferEntity entity;

    private BankWheelDialog dialog;

    @Override
    protected void initView() {
        super.initView();
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt(R.string.transfer_apply);

        String investId = getIntent().getStringExtra("investId");
        if(!StringUtils.isEmpty(investId)){
           // Because i+1 is evaluated before the string is joined, i=0 gives "1" followed by the
           // day suffix, and the loop ends with "7".
           for(int i=0;i<7;i++){
               periodList.add(i+1+getString(R.string.exp_day));
           }

            Map<String,String> _map = new HashMap<>();
            _map.put("OPT","2313");
            // investId must be numeric text, since Long.valueOf throws NumberFormatException
            // otherwise; the id goes out signed with the "invest" key.
            _map.put("investId", EncryptUtil.addSign(Long.valueOf(investId),"invest"));
            NetWorkUtil.volleyHttpGet(context, _map,new NetWorkUtil.ResponseCallBack() {
                @Override
                public void response(JSONObject obj) {
                    // fastjson calls setInvestId while parsing, so the entity holds the decoded
                    // plain id and not the signed one.
                    entity = JSON.parseObject(obj.toString(),PubTransferEntity.class);
                    if(entity!=null){
                        tvTransferAmt.setText(entity.debtAmount+getString(R.string.yuan_unit));
                        tvCorpus.setText(entity.debtPrincipal+getString(R.string.yuan_unit));
                        tvInterest.setText(entity.debtInterest+getString(R.string.yuan_unit));
                        tvPeriodSum.setText(entity.period+getString(R.string.period_unit));
                    }
                }
            },null);
        }
    }

    @OnClick(R.id.btnPub)
    void click(){

        if(StringUtils.isEmpty(edtTitle.getText().toString())){
            T.showToast(context,getString(R.string.transfer_title));
        }else if(StringUtils.isEmpty(tvPeriod.getText().toString())){
            T.showToast(context,getString(R.string.please_choose_period));
        }else if(StringUtils.isEmpty(edtPrice.getText().toString())){
            T.showToast(context,getString(R.string.transfer_base_price));
        }else if(entity!=null){
            // Sent only once the 2313 details have arrived; before that, or when they failed, the
            // tap does nothing.
            Map<String,String> map = new HashMap<>();
            map.put("OPT","2314");
            map.put("title",edtTitle.getText().toString());
            // The server gets only the number: "3" plus the day suffix becomes "3".
            map.put("period",tvPeriod.getText().toString().replace(getString(R.string.exp_day),""));
            map.put("transferPrice",edtPrice.getText().toString());
            // The getter signs the decoded id again, so 2314 receives the same kind of signed
            // value that 2313 was sent.
            map.put("investId",entity.getInvestId());
            map.put("userId", BaseApplication.getInstance().getUserId_2());
            NetWorkUtil.volleyHttpGet(context,map,new NetWorkUtil.ResponseCallBack() {
                @Override
                public void response(JSONObject obj) {
                    Map<String,Object> map = new HashMap<>();
                    map.put("type","pubTransfer");
                    UiManager.switcher(context,map,ResultDetailsActivity.class);
                    EventBus.getDefault().post(new BusPubTransfer());
                    finish();
                }
            },null);
        }
    }

    @OnClick(R.id.tvPeriod)
    void choosePeriod(){
        // Each tap builds a new dialog, with the first period ("1" plus the day suffix)
        // preselected.
        dialog = new BankWheelDialog(PubTransferActivity.this,periodList,periodList.get(0));
        dialog.show();
        dialog.setOnItemClickListener(new SingleWheelDialog.OnItemClickListener() {
            @Override
            public void onClick(String data) {
                tvPeriod.setText(data);
            }
        });
    }

    /**
     * Field names must match the 2313 response keys for fastjson to fill them; period is an int,
     * so a missing key leaves it 0.
     */
    static class PubTransferEntity{
        public String debtAmount;
        public String debtPrincipal;
        public String debtInterest;
        public int period;
        private String investId;

        public String getInvestId() {
            return EncryptUtil.addSign(Long.valueOf(investId),"invest");
        }

        public void setInvestId(String investId) {
            // Prepending "" turns whatever decodeSign returns into the text that getInvestId later
            // parses as a long.
            this.investId = ""+EncryptUtil.decodeSign(investId,"invest");
        }
    }

}
