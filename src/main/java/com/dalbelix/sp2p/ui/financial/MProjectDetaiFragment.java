/*
 * Shows the details of one plan and lets the user download its service agreement. The factory
 * stores the bid id and type; onCreateView then runs initView (look up views and set the agreement
 * link texts), initData (show or hide sections by type) and sendRequest (OPT 615 with the user id
 * and project sign). When the response holds a "project" object, the download url, file name and
 * file type are stored, the plan is parsed into financialDetailsInfo, and updateView fills the
 * texts. Clicking either agreement text starts a download only once all three download fields are
 * non-empty.
 */
package com.dalbelix.sp2p.ui.financial;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseFragment;
import com.dalbelix.sp2p.entites.MPlanEntity;
import com.dalbelix.sp2p.service.UpdateMgr;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.TextStyle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.json.JSONObject;

public class MProjectDetaiFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Both values go into the arguments, and initData falls back to type 0 when "bidType" is
     * absent.
     */
    @SuppressWarnings("unused")
    public static MProjectDetaiFragment getInstance(String bidId, int bidType) {

        Bundle bundle = new Bundle();
        bundle.putString("bidId", bidId);
        bundle.putInt("bidType", bidType);
        MProjectDetaiFragment mProjectDetaiFragment = new MProjectDetaiFragment();
        mProjectDetaiFragment.setArguments(bundle);
        return mProjectDetaiFragment;
    }

    /**
     * The download values stay null until a response with a "project" object arrives, so an
     * earlier click only shows the first toast.
     */
    String url, fileName, fileType;
    private View view;
    int bidType;
    LinearLayout quit_layout;
    LinearLayout payment_layout;
    LinearLayout project_desc_new_member_layout;
    TextView productTitleTv, maxJoinTv, minJoinTv, lockTimeTv, serviceTv, expireTimeTv, breakAmountTv;
    TextView incomeTypeTv, mProductTv_One, mProductTv_Two;

    TextView projectDescTv;
    TextView aprTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_m_project_details, container, false);
        initView();
        initData();
        sendRequest();
        return view;
    }

    public void initView() {
        quit_layout = (LinearLayout) find(R.id.quit_layout, view);
        payment_layout = (LinearLayout) find(R.id.payment_layout, view);
        project_desc_new_member_layout = (LinearLayout) find(R.id.project_desc_new_member, view);
        productTitleTv = (TextView) find(R.id.productTitleTv, view);
        maxJoinTv = (TextView) find(R.id.maxJoinTv, view);
        minJoinTv = (TextView) find(R.id.minJoinTv, view);
        lockTimeTv = (TextView) find(R.id.lockTimeTv, view);
        serviceTv = (TextView) find(R.id.serviceTv, view);
        expireTimeTv = (TextView) find(R.id.expireTimeTv, view);
        breakAmountTv = (TextView) find(R.id.breakAmountTv, view);
        incomeTypeTv = (TextView) find(R.id.incomeTypeTv, view);
        mProductTv_One = (TextView) find(R.id.mProductTv_One, view);
        mProductTv_Two = (TextView) find(R.id.mProductTv_Two, view);
        projectDescTv = (TextView) find(R.id.projectDescTv, view);
        aprTv = (TextView) find(R.id.aprTv, view);
        //协议下载点击
        mProductTv_One.setOnClickListener(this);
        mProductTv_Two.setOnClickListener(this);
        //设置蓝色
        tsBlue = new TextStyle(getResources().getColor(R.color.blue), 13);
        mProductTv_One.setText(tsBlue.clear().span("锁定期内支持提前退出，退出条件分为以下几种，详情请参见").spanColor("<<龙e宝计划服务协议>>").getText());
        mProductTv_Two.setText(tsBlue.clear().span("参见").spanColor("<<龙e宝计划服务协议>>").getText());

    }

    @Override
    public void onClick(View v) {
        // Both agreement texts lead to the same download.
        switch (v.getId()) {
            case R.id.mProductTv_One:
            case R.id.mProductTv_Two:
                // The three values are checked in order, and the first empty one shows its own
                // toast and stops the download.
                if (StringUtils.isEmpty(url)) {
                    Toast.makeText(getActivity(), "协议下载地址为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtils.isEmpty(fileName)) {
                    Toast.makeText(getActivity(), "文件名为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtils.isEmpty(fileType)) {
                    Toast.makeText(getActivity(), "文件类型为空", Toast.LENGTH_SHORT).show();
                    return;

                }
                // The checked url, file name and file type are passed to UpdateMgr.
                UpdateMgr.startDownloadFileName(url, fileName, fileType);
                break;
        }
    }

    public void initData() {
        // Type 1 shows the quit, payment and service parts and hides the yield; any other type
        // hides those three parts and shows the yield. The description layout is shown for both
        // and may be hidden later by updateView.
        bidType = getArguments().getInt("bidType", 0);
        //设置view布局
        if (bidType == 1) {
            quit_layout.setVisibility(View.VISIBLE);
            payment_layout.setVisibility(View.VISIBLE);
            serviceTv.setVisibility(View.VISIBLE);// 显示获取服务金额
            project_desc_new_member_layout.setVisibility(View.VISIBLE);
            aprTv.setVisibility(View.GONE);
        } else {
            quit_layout.setVisibility(View.GONE);
            payment_layout.setVisibility(View.GONE);
            serviceTv.setVisibility(View.GONE);
            project_desc_new_member_layout.setVisibility(View.VISIBLE);
            aprTv.setVisibility(View.VISIBLE);

        }
    }

    public void sendRequest() {
        String projectIdSign = getArguments().getString("bidId");
        // Without a sign no request is sent, and the views keep the state set by initData.
        if (StringUtils.isEmpty(projectIdSign)) {
            return;
        }
        // 注册获取数据的请求
        Map<String, String> map = new HashMap<String, String>();
        map.put("OPT", "615");
        // The request carries OPT 615, the user id from app and the project sign.
        map.put("userId", app.getUserId_2());
        map.put("projectIdSign", projectIdSign);
        NetWorkUtil.volleyHttpGet(getActivity(), map, new NetWorkUtil.ResponseCallBack() {

            @Override
            public void response(JSONObject obj) {
                // The response code is not checked here; a response without a "project" object
                // changes nothing.
                JSONObject bidInfo = obj.optJSONObject("project");
                if (bidInfo != null) {
                    // org.json's optString returns "" for a missing key, so the empty checks in
                    // onClick also cover absent fields.
                    url = obj.optString("url");
                    fileName = obj.optString("fileName");
                    fileType = obj.optString("fileType");
                    financialDetailsInfo = FastJsonUtils.getBean(bidInfo.toString(), MPlanEntity.class);
                    updateView();
                }
            }

        }, null);
    }

    private MPlanEntity financialDetailsInfo;

    /**
     * updateView depends on financialDetailsInfo having been set, which sendRequest does just
     * before it calls this method. The join limit shown is the remaining room: an amount of 100000
     * with 40000 already invested shows 60000.
     */
    public void updateView() {
        // 产品名称
        productTitleTv.setText("计划名称：" + financialDetailsInfo.getTitle());
        // 最多加入
        maxJoinTv.setText("加入上限：" + StringUtils.formatDouble(financialDetailsInfo.getAmount() - financialDetailsInfo.getHas_invested_amount()) + "元");
        // 最小
        minJoinTv.setText("起投金额：" + StringUtils.formatDouble(financialDetailsInfo.getMin_join_amount()) + "元");
        // 锁定期
        lockTimeTv.setText("锁定期：" + financialDetailsInfo.getPeriod() + "个月");
        // 退出日期
        expireTimeTv.setText("退出日期：" + DateFormatUtils.format(financialDetailsInfo.getExpire_time().getTime(), "yyyy年MM月dd日"));
        // 服务金额
        breakAmountTv.setText("加入金额X" + StringUtils.formatDouble(financialDetailsInfo.getBreak_amount()) + "%");
        // 预计年收益
        aprTv.setText("预计年化收益：" + StringUtils.formatDouble(financialDetailsInfo.getMin_apr()) + "%");
        if (financialDetailsInfo.getProduct() != null) {
            if (!StringUtils.isEmpty(financialDetailsInfo.getProduct().getDescription())) {
                projectDescTv.setText(Html.fromHtml(financialDetailsInfo.getProduct().getDescription()));
            }
            // A non-empty description is rendered as HTML, while an empty one hides the whole
            // description layout.
            if (StringUtils.isEmpty(financialDetailsInfo.getProduct().getDescription())) {
                project_desc_new_member_layout.setVisibility(View.GONE);
            }
        }
        // 回款方式
        int income_type = 0;
        // Without a product the income type stays 0.
        if (financialDetailsInfo.getProduct() != null) {
            income_type = financialDetailsInfo.getProduct().getIncome_type();
        }
        List<String> mList = new ArrayList<String>();
        // Type 0 gives only the return line, type 1 only the reinvest line, type 2 or above gives
        // both (reinvest first), and a negative type gives none.
        if (income_type >= 1) {
            incomeTypeFutou = "利息复投" + StringUtils.formatDouble(financialDetailsInfo.getMin_apr()) + "%;";
            mList.add(incomeTypeFutou);
        }
        if (income_type >= 0 && income_type != 1) {// 1是复投
            incomeTypeFanhuan = "利息返还" + StringUtils.formatDouble(financialDetailsInfo.getMin_apr()) + "%;";
            mList.add(incomeTypeFanhuan);
        }
        StringBuilder result = new StringBuilder();
        // Each entry gets its 1-based number and a dot, and the entries are joined directly, since
        // each one already ends with ";".
        for (int i = 0; i < mList.size(); i++) {
            result.append(i + 1).append(".").append(mList.get(i));
        }
        // An empty result, from a negative type, leaves the layout's text in place.
        if (!StringUtils.isEmpty(result.toString())) {
            incomeTypeTv.setText(result.toString());
        }
    }

    /**
     * These hold the last income lines that updateView built and are set only there.
     */
    String incomeTypeFutou = "", incomeTypeFanhuan = "";
    TextStyle tsBlue;

    /**
     * Returns the text between "filename=" and "&filetype"; the 9 skipped characters are the
     * length of "filename=". For example, "x?filename=a.pdf&filetype=pdf" gives "a.pdf", and text
     * without both markers gives "".
     */
    private String getFileName(String sourceStr) {
        String targetStr = "";
        if (!StringUtils.isEmpty(sourceStr)) {
            if (sourceStr.contains("filename") && sourceStr.contains("filetype")) {
                String startStr = "filename=";
                String endStr = "&filetype";
                targetStr = sourceStr.substring(sourceStr.indexOf(startStr) + 9, sourceStr.indexOf(endStr));
            }
        }
        return targetStr;

    }

    /**
     * Returns everything after "filetype=", skipping its 9 characters, so
     * "x?filename=a.pdf&filetype=pdf" gives "pdf".
     */
    private String getFileType(String sourceStr) {
        String targetStr = "";
        if (!StringUtils.isEmpty(sourceStr)) {
            if (sourceStr.contains("filetype")) {
                String startStr = "filetype=";
                targetStr = sourceStr.substring(sourceStr.indexOf(startStr) + 9);
            }
        }
        return targetStr;

    }


}
