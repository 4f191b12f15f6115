/*
 * Shows one points-mall item and starts its exchange. initView reads the item passed in the
 * intent, titles the screen with its name, and shows two fragments keyed by the item's appSign. It
 * then asks the server for fresh item data with OPT 707. updateView replaces the entity and its
 * stock count with the server's copy. The confirm button checks the entered quantity against that
 * stock and opens the exchange details screen. A BusGoods event on the event bus closes this
 * screen.
 */
package com.dalbelix.sp2p.ui.store;

import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.bus.BusGoods;
import com.dalbelix.sp2p.entites.IntegralStoreInfo;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.T;
import com.dalbelix.sp2p.widget.scroll.GraphicDetailsLayout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 积分详情
 */
public class IntegralMallDetailsActivity extends BaseActivity {
    @Bind(R.id.gdlayout)
    GraphicDetailsLayout gdlayout;
    @Bind(R.id.number_edt)
    EditText numberEdt;
    @Bind(R.id.sure_btn)
    Button sureBtn;

    IntegralStoreInfo entity;
    /**
     * Stock from the intent's item at first, then overwritten by the server response; onClick
     * compares requested quantities against it.
     */
    int surplus;    //库存

    @Override
    protected int getLayoutRes() {
        return R.layout.v_mall_details;
    }

    @Override
    protected void initView() {
        super.initView();
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        // The intent must carry an IntegralStoreInfo under "entity"; the title, fragments and
        // request all read from it.
        entity = (IntegralStoreInfo) getIntent().getSerializableExtra("entity");
        titleManager.setTitleTxt(entity.getName());
        surplus = entity.getSurplus();
        gdlayout.addFragment(new Fragment[]
                {StoreDescribeFragment.getInstance(entity.getAppSign()),
                        StoreDetailsFragment.getInstance(entity.getAppSign())}
                , getSupportFragmentManager());
        loadingData();
    }

    @Override
    protected boolean enableEventBus() {
        // Turning the event bus on lets onEventMainThread receive BusGoods events.
        return true;
    }

    /**
     * Any BusGoods event finishes this screen; the event's contents are not read.
     */
    public void onEventMainThread(BusGoods busGoods) {
        finish();
    }

    @OnClick(R.id.sure_btn)
    public void onClick() {
        if (StringUtils.isEmpty(numberEdt.getText().toString())) {
            T.showShort(IntegralMallDetailsActivity.this, "请输入兑换数量");
        } else {
            int quantity = Integer.parseInt(numberEdt.getText().toString());
            // The entered amount is checked against the latest known stock: with surplus 5,
            // entering 6 shows the shortage toast, while entering 5 continues.
            if (quantity > surplus) {
                T.showShort(IntegralMallDetailsActivity.this, "库存不足，请重新输入兑换数量");
            } else {
                String goodsId = entity.getAppSign();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("goodsId", goodsId);
                map.put("quantity", quantity);
                map.put("name", entity.getName());
                // Passes the item id, the quantity and the item name to
                // StoreExchangeDetailsActivity through UiManager.
                UiManager.switcher(context, map, StoreExchangeDetailsActivity.class);
            }
        }
    }

    /**
     * 加载数据
     */
    public void loadingData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("OPT", "707");
        map.put("goodsId", entity.getAppSign());
        NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                updateView(obj);
            }
        }, null);
    }

    /**
     * 更新视图
     */
    private void updateView(JSONObject obj) {
        // Replaces the intent's item with the server's "goods" object, so later stock checks use
        // the fetched surplus.
        entity = JSON.parseObject(obj.optString("goods"), IntegralStoreInfo.class);
        surplus = entity.getSurplus();
    }
}
