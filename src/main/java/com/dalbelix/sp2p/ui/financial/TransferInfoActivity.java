/*
 * Shows the details of one debt transfer and lets the user buy it. initView triggers sendRequest,
 * which loads the details into entity and the text views. The click handler then uses entity to
 * open the bid, the repayment plan, or the purchase. buy asks the server for a payment page and
 * opens it in a web view with request code 0, and onActivityResult completes the flow when that
 * screen returns result code 1.
 */
package com.dalbelix.sp2p.ui.financial;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.bus.BusTransfer;
import com.dalbelix.sp2p.bus.BusUser;
import com.dalbelix.sp2p.entites.TransferDetailsEntity;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.WebViewActivity;
import com.dalbelix.sp2p.ui.mywealth.ResultDetailsActivity;
import com.dalbelix.sp2p.utils.EncryptUtil;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TransferInfoActivity extends BaseActivity{

    @Bind(R.id.tvTransferPrice)
    TextView tvTransferPrice;
    @Bind(R.id.tvTransferSum)
    TextView tvTransferSum;
    @Bind(R.id.tvTransferBillSum)
    TextView tvTransferBillSum;
    @Bind(R.id.btnBuy)
    Button btnBuy;
    @Bind(R.id.queryBid)
    TextView queryBid;
    @Bind(R.id.repayPlan)
    TextView repayPlan;
    @Bind(R.id.tvMode)
    TextView tvMode;

    /**
     * Stays null until the details reply arrives, so click ignores every button until then.
     */
    private TransferDetailsEntity entity;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_transfer_detail;
    }

    @Override
    protected void initView() {
        super.initView();
        titleManager.setLeftLayout(R.string.back,R.drawable.back);
        titleManager.setTitleTxt(R.string.transfers_details);
        sendRequest();
    }

    /**
     * Does nothing when the intent carries no "debtId"; a value that is not a number makes
     * Long.valueOf throw.
     */
    void sendRequest() {
        String debtId = getIntent().getStringExtra("debtId");
        if(!TextUtils.isEmpty(debtId)) {
            Map<String,String> _map = new HashMap<>();
            _map.put("OPT", "332");
            _map.put("debtId",EncryptUtil.addSign(Long.valueOf(debtId),"debt"));
            NetWorkUtil.volleyHttpGet(context,_map, new NetWorkUtil.ResponseCallBack() {
                @Override
                public void response(JSONObject obj) {
                    // The whole reply is mapped onto the entity without checking any result code.
                    entity = JSON.parseObject(obj.toString(), TransferDetailsEntity.class);
                    tvTransferPrice.setText(entity.transfer_price +"元");
                    tvTransferSum.setText(StringUtils.formatDouble(StringUtils.parseDouble(entity.debt_amount))+"元");
                    tvTransferBillSum.setText(entity.period+"期");
                    // Buying is allowed only while the current time is before end_time and status
                    // is 1; otherwise the button is disabled and shows the end label. For example,
                    // an end_time already in the past gives false even when status is 1.
                    boolean canInvest = System.currentTimeMillis()< entity.end_time&& entity.status == 1;
                    btnBuy.setEnabled(canInvest);
                    btnBuy.setText(canInvest ? R.string.buy:R.string.end);
                }
            }, null);
        }
    }

    @OnClick({R.id.queryBid, R.id.repayPlan, R.id.btnBuy})
    void click(View v) {
        // Nothing to open before the details have loaded.
        if(entity == null || !LoginManager.isLogin(this)) return;
        Map<String,Object> map = new HashMap<>();
        switch (v.getId()) {
            case R.id.queryBid:
                map.put("bidId",entity.bid_id);
                map.put("bidType",2);
                UiManager.switcher(this,map,BidInfoActivity.class);
                break;

            case R.id.repayPlan:
                // The plan screen receives the transfer's investment id under "signId", together
                // with isTransfer set to true.
                map.put("signId",entity.invest_id);
                map.put("isTransfer",true);
                UiManager.switcher(this, map, PaymentPlanRecordsActivity.class);
                break;
            case R.id.btnBuy:
                buy();
                break;
        }
    }

    /**
     * Requests the purchase of this debt for the current user id. The button is passed to
     * volleyHttpGetOnlyOne along with the request.
     */
    private void buy() {
        Map<String, String> _paraMap = new HashMap<String, String>();
        _paraMap.put("OPT", "334");
        _paraMap.put("userId", BaseApplication.getInstance().getUserId_2());
        _paraMap.put("debtId", entity.getDebtId());
        _paraMap.put("deviceType","2");
        NetWorkUtil.volleyHttpGetOnlyOne(this, _paraMap, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                // An empty "html" means no payment page came back: the server's message is shown
                // and the screen closes. Otherwise the page opens with request code 0, which
                // onActivityResult checks.
                if (StringUtils.isEmpty(obj.optString("html"))) {
                    Toast.makeText(context, obj.optString("msg"), Toast.LENGTH_LONG).show();
                    context.finish();
                } else {
                    Map<String, Object> webMap = new HashMap<String, Object>();
                    webMap.put("html", obj.optString("html"));
                    webMap.put("title", R.string.buy);
                    UiManager.switcher(context, webMap, WebViewActivity.class, 0);
                }
            }
        }, null, btnBuy);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from the payment web view (request code 0) with result code 1 counts as a
        // completed purchase; any other result leaves this screen open.
        if(requestCode == 0 && resultCode == 1){
            Map<String, Object> map = new HashMap<>();
            map.put("type", "bid");
            UiManager.switcher(context,map, ResultDetailsActivity.class);
            // The two events notify any EventBus subscribers of transfer and user changes before
            // this screen closes.
            EventBus.getDefault().post(new BusTransfer());
            EventBus.getDefault().post(new BusUser());
            context.finish();
        }
    }
}
