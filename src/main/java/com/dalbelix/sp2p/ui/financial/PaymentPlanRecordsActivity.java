/*
 * Shows the repayment schedule of one investment in a list that can only be pulled down. The
 * numeric "signId" extra is turned into two signed parameters, and the boolean "isTransfer" extra
 * selects OPT 333 instead of 323. updateView shows the blank layout when no records came back and
 * nothing is loaded; otherwise it builds a new adapter only while paymentPlayInfoList is null.
 * Pull-down sets the list to null before reloading, so each load, the first one included, parses
 * the records afresh.
 */
package com.dalbelix.sp2p.ui.financial;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.PaymentPlanRrecordsAdapter;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.PaymentPlayInfo;
import com.dalbelix.sp2p.manager.LoginManager;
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

/**
 * 还款计划
 */
public class PaymentPlanRecordsActivity extends BaseActivity {
    private PullToRefreshListView pullToRefreshListView;
    private List<PaymentPlayInfo> paymentPlayInfoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_payment);
        setupView();
        loadingData();
    }

    private void setupView() {
        titleManager.setLeftLayout(R.string.back,R.drawable.back);
        titleManager.setTitleTxt(R.string.payment_plan);
        pullToRefreshListView = (PullToRefreshListView) find(R.id.app_pulltorefreshlistView);
        // Only pull-down is enabled, so the empty pull-up handler is never reached.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The schedule is loaded again and replaces the shown one.
                paymentPlayInfoList = null;
                loadingData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
    }

    private void loadingData(){
        LoginManager.isLogin(this);
        // The sign must be a decimal number, because Long.valueOf parses it for both signed
        // parameters.
        String sign = getIntent().getStringExtra("signId");
        if(StringUtils.isEmpty(sign)){
            T.showToast(this,"请求参数错误，无法获取数据");
        } else{

            boolean isTransfer;
            isTransfer = getIntent().getBooleanExtra("isTransfer", false);
            Map<String, String> map = new HashMap<String, String>();
            // The flag defaults to false, which selects OPT 323.
            map.put("OPT", isTransfer ? "333" : "323");
            // The same id is signed twice, with the tags "invest" and "b", for the two parameters.
            map.put("investId", EncryptUtil.addSign(Long.valueOf(sign), "invest"));
            map.put("bidIdSign",EncryptUtil.addSign(Long.valueOf(sign),"b"));
            NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {

                @Override
                public void response(JSONObject obj) {
                    //取消刷新
                    pullToRefreshListView.onRefreshComplete();
                    // The response is used without checking its code.
                    try {
                        updateView(obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }}, null);

        }
    }

    private void updateView(JSONObject obj) throws JSONException {
        //得到数组
        JSONArray array = obj.optJSONArray("records");
        //blank_layout
        RelativeLayout blankLayout = (RelativeLayout) find(R.id.blank_layout);
        // The blank layout appears only when there are no records and no list is kept; for
        // example, a pull-down that returns no records leaves the list null and shows the blank
        // layout.
        if((array == null || array.length() == 0) && paymentPlayInfoList == null){
            blankLayout.setVisibility(View.VISIBLE);
            pullToRefreshListView.setVisibility(View.GONE);
        } else{
            //设置无数据隐藏
            blankLayout.setVisibility(View.GONE);
            pullToRefreshListView.setVisibility(View.VISIBLE);
            //无数据后来盖上数据
            if (paymentPlayInfoList == null){
                // The array cannot be null here: this branch needs either a non-empty array or a
                // kept list, and the list is null.
                paymentPlayInfoList = FastJsonUtils.getBeans(array.toString(), PaymentPlayInfo.class);
                if (paymentPlayInfoList!=null){
                    pullToRefreshListView.setAdapter(new PaymentPlanRrecordsAdapter(context, paymentPlayInfoList,true));
                }
            }
        }
    }

}
