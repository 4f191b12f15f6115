/*
 * Shows the company's qualification documents and honors as two image grids inside a
 * pull-down-to-refresh scroll view, both filled from one GET request sent with the current user id
 * and OPT 806. initView inflates the content into the scroll view, finds the grids, starts with
 * empty lists and calls initData. The response ends the refresh spinner, then updateData replaces
 * each list from the "documents" and "honors" arrays and binds fresh adapters. Pulling down clears
 * both lists and repeats the request. Each cell shows a name and an image, and tapping it opens a
 * dialog with the same name and image URL.
 */
package com.dalbelix.sp2p.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.common.ServiceConfig;
import com.dalbelix.sp2p.entites.CompanyQualificationInfo;
import com.dalbelix.sp2p.manager.DialogManager;
import com.dalbelix.sp2p.manager.LogoManager;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.ViewHolderUtil;
import com.dalbelix.sp2p.widget.GridViewForScrollView;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CompanyQualificationActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {
    private PullToRefreshScrollView pullSv;
    private GridViewForScrollView photo_grid_view;
    private GridViewForScrollView honor_grid_view;
    private List<CompanyQualificationInfo> photoList;
    private List<CompanyQualificationInfo> honorList;
    CompanyQualificationAdapter photoAdapter;
    CompanyQualificationAdapter honorAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_companyqualification;
    }

    @Override
    public void initView() {
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt("公司资质");
        pullSv = (PullToRefreshScrollView) find(R.id.pullSv);
        pullSv.setOnRefreshListener(this);
        // Only pull-down is enabled, which is why onPullUpToRefresh has no body.
        pullSv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The grids live in this inflated layout, so it must be attached to the scroll view's
        // inner view before the two find calls below can locate them.
        View.inflate(context, R.layout.v_company_qualification, pullSv.getRefreshableView());
        photo_grid_view = (GridViewForScrollView) find(R.id.photo_grid_view);
        honor_grid_view = (GridViewForScrollView) find(R.id.honor_grid_view);
        photoList = new ArrayList<>();
        honorList = new ArrayList<>();
        initData();
    }

    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", BaseApplication.getInstance().getUserId_2());
        map.put("OPT", "806");
        NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                pullSv.onRefreshComplete();
                updateData(obj);
            }
        }, null);
    }

    private void updateData(JSONObject obj) {


        // isNull is true both for a missing key and a JSON null, and in either case the previous
        // list stays in place; after a pull-down that list has just been cleared, so that grid
        // shows empty.
        if (!obj.isNull("documents")) {
            photoList = JSON.parseArray(obj.optString("documents"), CompanyQualificationInfo.class);
        }
        if (!obj.isNull("honors")) {
            honorList = JSON.parseArray(obj.optString("honors"), CompanyQualificationInfo.class);
        }

        // New adapters are built on every response instead of notifying the old ones, so each grid
        // always binds to the lists just assigned.
        photoAdapter = new CompanyQualificationAdapter(this, photoList);
        honorAdapter = new CompanyQualificationAdapter(this, honorList);


        photo_grid_view.setAdapter(photoAdapter);
        honor_grid_view.setAdapter(honorAdapter);


    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // The lists are emptied before the request goes out, so a response without "documents" or
        // "honors" leaves the matching grid empty.
        photoList.clear();
        honorList.clear();
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    /**
     * Binds one qualification entry per grid cell and makes the cell open an enlarged view of that
     * entry when tapped.
     */
    class CompanyQualificationAdapter extends BaseP2pAdapter<CompanyQualificationInfo> {


        public CompanyQualificationAdapter(Context ct, List<CompanyQualificationInfo> list) {
            super(ct, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final CompanyQualificationInfo info = list.get(position);
            // Only a fresh cell is inflated; recycled cells are reused, so the name, image and
            // click listener below are set again on every call.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.v_company_qualification_item, null);
            }
            ImageView img = ViewHolderUtil.get(convertView, R.id.img);
            TextView name_tv = ViewHolderUtil.get(convertView, R.id.name_tv);
            name_tv.setText(info.getName());
            // The image address is the service root URL joined directly to the entry's image path,
            // with no separator added here; the click dialog uses the same address.
            LogoManager.setImageViewBitmap(ct, ServiceConfig.getRootUrl() + info.getImage_url(), img);
            // A new listener is set on each bind so that it captures this position's entry and not
            // the entry a recycled cell showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogManager.getCompanyQualificationDialog(CompanyQualificationActivity.this.context, info.getName(), ServiceConfig.getRootUrl() + info.getImage_url()).show();
                }
            });
            return convertView;
        }
    }

}
