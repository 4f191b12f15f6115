/*
 * Shows the details of one experience bid. initView sets up the title bar and calls sendRequest,
 * which asks the server, with OPT 341, for the bid named by the expBidId extra. The JSON reply is
 * parsed by fastjson into a HomeBidTransferEntity and written into two text views.
 */
package com.dalbelix.sp2p.ui.financial;

import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.HomeBidTransferEntity;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 体验标详情
 */
public class ExperienceDesActivity extends BaseActivity {

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_experience_des;
    }

    @Override
    protected void initView() {
        super.initView();
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt("体验标详情");
        sendRequest();
    }

    void sendRequest() {
        String expBidId = getIntent().getStringExtra("expBidId");
        // Without an id no request is sent, and the views keep their layout text.
        if (!StringUtils.isEmpty(expBidId)) {
            Map<String, String> _map = new HashMap<>();
            _map.put("OPT", "341");
            _map.put("expBidId", expBidId);
            NetWorkUtil.volleyHttpGet(context, _map, new NetWorkUtil.ResponseCallBack() {
                @Override
                public void response(JSONObject obj) {
                    // The whole reply object, not a nested field, is mapped onto the entity, so
                    // fastjson matches its top-level keys to the entity's fields.
                    HomeBidTransferEntity entity = JSON.parseObject(obj.toString(), HomeBidTransferEntity.class);
                    if (entity != null) {
                        setText(R.id.tvTitle, entity.title);
                        // Only apr goes through formatDouble2. period and min_invest_amount are
                        // joined as stored, each followed by its unit string resource, and the
                        // four lines are separated by new lines.
                        setText(R.id.tvDes, "预期年化收益：" + StringUtils.formatDouble2(entity.apr) + getString(R.string.percent)
                                + "\n期限：" + entity.period + getString(R.string.exp_day)
                                + "\n起投金额：" + entity.min_invest_amount + getString(R.string.yuan_unit)
                                + "\n还款方式：" + entity.repayment_type);
                    }
                }
            }, null);
        }
    }
}
