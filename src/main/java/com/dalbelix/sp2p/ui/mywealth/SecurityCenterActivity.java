/*
 * Shows the status of each security setting and sends each row to its setup flow. onResume reloads
 * the info (OPT 261) whenever the screen returns to the foreground, so changes made on the screens
 * it opens show up. updateView renders that info into texts, arrows and enabled states. onClick
 * uses the loaded info to decide whether a row opens a screen, shows a toast or does nothing. The
 * protocol and trade-password rows go through signProtocol, which fetches HTML and opens it in
 * WebViewActivity.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.SecurityInfo;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.manager.WebDataManager;
import com.dalbelix.sp2p.ui.WebViewActivity;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.T;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 安全中心界面
 */
public class SecurityCenterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Only the value 1 is treated as signed; isGrant follows the same rule.
     */
    private int isSign;
    private boolean isPwd;
    private SecurityInfo securityInfo;
    private int isGrant;
    RelativeLayout bidProtolLayout;
    RelativeLayout tradeSetLayout;
    TextView signTv;
    TextView settingTv;
    //授权
    RelativeLayout quickLayout;
    TextView quicksettingTv;
    ImageView arrow_imgquick;
    ImageView arrow_img10;
    ImageView arrow_img12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_wealth_security_center);

        setupView();
    }

    /**
     * Loading here rather than in onCreate refreshes the statuses after the user returns from a
     * screen opened from this one.
     */
    @Override
    protected void onResume() {
        super.onResume();

        loadingSecurityInfo();
    }

    private void setupView() {
        titleManager.setLeftLayout(R.string.main_tab_my_wealth, R.drawable.back);
        titleManager.setTitleTxt(R.string.security_center);

        bidProtolLayout = (RelativeLayout) find(R.id.bidProtolLayout);
        tradeSetLayout = (RelativeLayout) find(R.id.tradeSetLayout);
        quickLayout = (RelativeLayout) find(R.id.quickLayout);
        signTv = (TextView) find(R.id.signTv);
        settingTv = (TextView) find(R.id.settingTv);
        quicksettingTv = (TextView) find(R.id.quicksettingTv);
        arrow_imgquick = (ImageView) find(R.id.arrow_imgquick);
        arrow_img10 = (ImageView) find(R.id.arrow_img10);
        arrow_img12 = (ImageView) find(R.id.arrow_img12);

        find(R.id.open_account_layout).setOnClickListener(this);
        find(R.id.certification_layout).setOnClickListener(this);
        find(R.id.email_layout).setOnClickListener(this);
        find(R.id.binding_bank_card_layout).setOnClickListener(this);
        find(R.id.modify_login_pwd_layout).setOnClickListener(this);
        find(R.id.tradeSetLayout).setOnClickListener(this);
        find(R.id.bidProtolLayout).setOnClickListener(this);
        find(R.id.quickLayout).setOnClickListener(this);//快速充值授权

    }

    private void loadingSecurityInfo() {
        LoginManager.isLogin(this);
        Map<String, String> map = new HashMap<>();
        map.put("userId", app.getUserId_2());
        map.put("OPT", "261");
        NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
            public void response(JSONObject obj) {
                securityInfo = FastJsonUtils.getBean(obj.toString(), SecurityInfo.class);

                // A null bean leaves whatever the view showed before.
                if (securityInfo != null) {
                    updateView();
                }
            }
        }, null);
    }

    private void updateView() {
        String account = securityInfo.getPaymentAccount();
        String realityName = securityInfo.getRealityName();
        String mobile = securityInfo.getMobile();
        String email = securityInfo.getEmail();
        String card = securityInfo.getCard();
        // Each row shows its value when non-empty and a placeholder string otherwise. The card
        // count gets a suffix, so "2" becomes "2张".
        setText(R.id.open_account_txt, !StringUtils.isEmpty(account) ? account : rs.getString(R.string.no_open_account));
        setText(R.id.reality_name_txt, !StringUtils.isEmpty(realityName) ? realityName : rs.getString(R.string.no_authenticated));
        setText(R.id.mobile_txt, !StringUtils.isEmpty(mobile) ? mobile : rs.getString(R.string.no_bound));
        setText(R.id.email_txt, !StringUtils.isEmpty(email) ? email : rs.getString(R.string.no_bound));
        setText(R.id.card_txt, !StringUtils.isEmpty(card) ? card + "张" : rs.getString(R.string.no_bound));

        // An arrow is shown only while the field is empty, meaning an action is still available.
        // The card row has no arrow handling here.
        find(R.id.open_account_arrow).setVisibility(!StringUtils.isEmpty(account) ? View.GONE : View.VISIBLE);
        find(R.id.reality_name_arrow).setVisibility(!StringUtils.isEmpty(realityName) ? View.GONE : View.VISIBLE);
        find(R.id.mobile_arrow).setVisibility(!StringUtils.isEmpty(mobile) ? View.GONE : View.VISIBLE);
        find(R.id.email_arrow).setVisibility(StringUtils.isEmpty(email) ? View.VISIBLE : View.GONE);

        isSign = securityInfo.getIsSign();
        isPwd = securityInfo.isPwd();   // 是否已设置交易密码
        isGrant = securityInfo.getIsGrant();//是否已经授权

        // A disabled row ignores taps, so settings that are already done cannot be reopened. Any
        // isSign other than 1, including 0, keeps the row active.
        if (isSign == 1) {
            bidProtolLayout.setEnabled(false);
            signTv.setText("已签署");
            arrow_img12.setVisibility(View.INVISIBLE);
        } else {
            bidProtolLayout.setEnabled(true);
            signTv.setText("签署");
            arrow_img12.setVisibility(View.VISIBLE);
        }
        if (isPwd) {
            tradeSetLayout.setEnabled(false);
            settingTv.setText("已授权");
            arrow_img10.setVisibility(View.INVISIBLE);
        } else {
            tradeSetLayout.setEnabled(true);
            settingTv.setText("设置");
            arrow_img10.setVisibility(View.VISIBLE);
        }
        if (isGrant == 1) {
            quickLayout.setEnabled(false);
            quicksettingTv.setText("已授权");
            arrow_imgquick.setVisibility(View.INVISIBLE);
        } else {
            quickLayout.setEnabled(true);
            quicksettingTv.setText("未授权");
            arrow_imgquick.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.open_account_layout:
                // These branches read securityInfo, which is only assigned once the info response
                // has arrived. Until then these rows do nothing.
                if (securityInfo == null) {
                    break;
                }
                if (StringUtils.isEmpty(securityInfo.getPaymentAccount())) {
                    WebDataManager.openPaymentAccount(this);
                } else {
                    T.showToast(context, rs.getString(R.string.has_open_account));
                }
                break;
            // When a real name is already set, this row does nothing, not even a toast.
            case R.id.certification_layout:
                if (securityInfo != null && StringUtils.isEmpty(securityInfo.getRealityName())) {
                    WebDataManager.openPaymentAccount(this);
                }
                break;
            case R.id.email_layout:
                if (securityInfo != null && StringUtils.isEmpty(securityInfo.getEmail())) {
                    UiManager.switcher(this, BindingEmailActivity.class);
                }
                break;
            case R.id.binding_bank_card_layout:
                // Opens the card screen without checking the loaded info.
                UiManager.switcher(this, BankCardActivity.class);

                break;
            case R.id.bidProtolLayout:
                // typeCode goes both into the extras map and into switcher's last argument.
                signProtocol("265", R.string.sign_protocol, 633);
                break;
            case R.id.tradeSetLayout:
                signProtocol("264", R.string.set_trade_pwd, 264);
                break;
            case R.id.quickLayout://快捷授权
                UiManager.switcher(context, QuickPaymentProtolActivity.class);
                break;
            case R.id.modify_login_pwd_layout:
                UiManager.switcher(this, ModifyPwdActivity.class);
                break;
        }
    }

    /**
     * Requests the page HTML with deviceType "2". Non-empty HTML opens WebViewActivity with the
     * title and typeCode. Otherwise the server's msg is shown as a toast.
     */
    private void signProtocol(String OPT, final int title, final int typeCode) {
        Map<String, String> map = new HashMap<>();
        map.put("deviceType", "2");
        map.put("userId", app.getUserId_2());
        map.put("OPT", OPT);
        NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
            public void response(JSONObject obj) {
                String html = obj.optString("html");
                if (!StringUtils.isEmpty(html)) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("html", obj.optString("html"));
                    map.put("title", title);
                    map.put("typeCode", typeCode);
                    UiManager.switcher(context, map, WebViewActivity.class, typeCode);
                } else {
                    T.showShort(context, obj.optString("msg"));
                    // When no HTML is returned, the security center itself is closed, not just the
                    // request.
                    context.finish();
                }
            }
        }, null);

    }
}
