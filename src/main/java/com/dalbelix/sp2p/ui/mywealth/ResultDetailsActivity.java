/*
 * Shows a success page whose text is chosen by the "type" extra; a missing or unknown type leaves
 * the layout's own text. The right title button closes the page.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.bus.BusBid;
import com.dalbelix.sp2p.manager.TitleManager;
import com.dalbelix.sp2p.utils.StringUtils;

import de.greenrobot.event.EventBus;

/**
 * @title:结果明细页
 */
public class ResultDetailsActivity extends BaseActivity {
    private TextView mResultInfoTxt;
    private TextView mResultDes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mywealth_result_details);
        setupView();
    }
    private void setupView(){
        mResultInfoTxt = (TextView)find(R.id.result_info);
        mResultDes = (TextView)find(R.id.resultDes);
        titleManager.setTitleTxt(R.string.result_details);
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setRightLayout(R.string.finish, 0, new TitleManager.RightLayoutListener() {
            @Override
            public void rightOnListener() {
                finish();
            }
        });

        // Each known type sets one message, and only "bid" and "expBid" do anything more.
        String type = getIntent().getStringExtra("type");
        if(!StringUtils.isEmpty(type)){
            if(type.equals("recharge")){
                mResultInfoTxt.setText("充值成功！");
            }else if(type.equals("withDrawDespoit")){
                mResultInfoTxt.setText("提现成功！");
            }else if(type.equals("bid")){
                // A BusBid is posted each time the page is built for "bid", so listeners can
                // refresh their bid data.
                EventBus.getDefault().post(new BusBid());
                mResultInfoTxt.setText("处理成功！");
            }else if(type.equals("expBid")){
                mResultInfoTxt.setText("处理成功！");
                String amt = getIntent().getStringExtra("amt");
                // Missing extras fall back to period 0, and a missing amt or interest is joined as
                // the text "null".
                int period = getIntent().getIntExtra("period", 0);
                String interest = getIntent().getStringExtra("interest");
                // Html.fromHtml renders the font tags so that the amount, term in days and
                // expected interest appear in colour.
                mResultDes.setText(Html.fromHtml("投标金额 <font color=#FC5D0B>"+amt+"元</font> 投标期限<font color=#FC5D0B> "+period+"天 </font>预计收益<font color=#FC5D0B> "+interest+"元</font>"));
            }else if(type.equals("bindingEmail")){
                mResultInfoTxt.setText("验证邮件已发送到你的邮箱，请登录邮箱验证。");
            }else if(type.equals("pubTransfer")){
                mResultInfoTxt.setText("债权转让申请成功！");
            }
        }
    }
}
