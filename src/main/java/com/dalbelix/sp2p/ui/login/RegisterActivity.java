/*
 * Runs the registration form: text watchers on four fields re-check the input after each edit and
 * enable the submit button only when the phone number, image code, SMS code and password all pass.
 * On submit it checks the invite code, the agreement checkbox and the image code answer in that
 * order before handing the trimmed fields to WebDataManager.register. ValidateCode draws the image
 * code locally, an OPT 115 request supplies the agreement title, and a BusOpenAccount event leads
 * on to gesture password setup.
 */
package com.dalbelix.sp2p.ui.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.bus.BusOpenAccount;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.manager.WebDataManager;
import com.dalbelix.sp2p.ui.WebView2Activity;
import com.dalbelix.sp2p.ui.gesture.CreateGesturePasswordActivity;
import com.dalbelix.sp2p.utils.GetVerificationUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.T;
import com.dalbelix.sp2p.widget.ClearEditText;
import com.dalbelix.sp2p.widget.ValidateCode;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements TextWatcher {

    @Bind(R.id.phone_edt)
    ClearEditText phoneEdt;
    @Bind(R.id.img_code_edt)
    ClearEditText imgCodeEdt;
    @Bind(R.id.phone_code_edt)
    ClearEditText phoneCodeEdt;
    @Bind(R.id.pwd_edt)
    ClearEditText pwdEdt;
    @Bind(R.id.invite_edt)
    ClearEditText inviteEdt;
    @Bind(R.id.pwd_cb)
    CheckBox pwdCb;
    @Bind(R.id.c_check_cb)
    CheckBox cCheckCb;
    @Bind(R.id.radio2)
    RadioButton radio2;
    @Bind(R.id.agreement_tv)
    TextView agreementTv;
    @Bind(R.id.sure_btn)
    Button sureBtn;
    @Bind(R.id.get_code_btn)
    Button getCodeBtn;
    @Bind(R.id.img_code)
    ImageView imgCode;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        super.initView();
        // inviteEdt gets no watcher because the invite code never affects the button state.
        phoneEdt.addTextChangedListener(this);
        imgCodeEdt.addTextChangedListener(this);
        phoneCodeEdt.addTextChangedListener(this);
        pwdEdt.addTextChangedListener(this);

        pwdCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it again.
                pwdEdt.setTransformationMethod(isChecked ?
                        HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
            }
        });
        // Draws the first image code; ValidateCode keeps the expected result that the submit check
        // compares against.
        imgCode.setImageBitmap(ValidateCode.getInstance().createBitmap());
        registerAgreementTitle();
    }

    @Override
    protected boolean enableEventBus() {
        return true;
    }

    /**
     * A posted BusOpenAccount event sends the user to gesture password setup and closes this
     * screen; enableEventBus returning true is what subscribes it.
     */
    public void onEventMainThread(BusOpenAccount busOpenAccount) {
        UiManager.switcher(context, CreateGesturePasswordActivity.class);
        finish();
    }

    private void registerAgreementTitle() {
        Map<String, String> map = new HashMap<>();
        map.put("OPT", "115");
        NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                title = obj.optString("title");
                // An empty title leaves the link text unchanged; otherwise it is wrapped in 《》,
                // e.g. Agreement becomes 《Agreement》.
                if (!StringUtils.isEmpty(title))
                    agreementTv.setText("《" + title + "》");
            }
        }, null);
    }

    /**
     * 注册合法判断
     */
    private void registerContent() {
        boolean isMobile = LoginManager.isMobiPhoneNum(phoneEdt.getText().toString().trim());
        boolean isCode = imgCodeEdt.getText().toString().trim().length() > 0;
        // The SMS code length is taken without trimming and must be exactly 6; the image code only
        // has to be non-empty here, because its value is checked on submit.
        boolean isVerificationCode = phoneCodeEdt.getText().length() == 6;
        int pwdLength = pwdEdt.getText().toString().trim().length();
        // Example: a 15-character password passes, while 5 or 16 characters keep the button
        // disabled.
        boolean isPwd = pwdLength >= 6 && pwdLength <= 15;
        sureBtn.setEnabled(isMobile && isCode && isVerificationCode && isPwd);
    }

    private void register() {
        String username = phoneEdt.getText().toString().trim();
        String password = pwdEdt.getText().toString().trim();
        String code = phoneCodeEdt.getText().toString().trim();
        String invite = inviteEdt.getText().toString().trim();
        WebDataManager.register(this, username, password, code, invite);
    }

    @OnClick({R.id.top_back_lin, R.id.sure_btn, R.id.get_code_btn, R.id.img_code, R.id.agreement_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_back_lin:
                //返回
                finish();
                break;
            case R.id.img_code:
                //点击图片验证码
                imgCode.setImageBitmap(ValidateCode.getInstance().createBitmap());
                break;
            case R.id.get_code_btn:
                //获取短信验证码
                String phone = phoneEdt.getText().toString().trim();
                boolean isMobile = LoginManager.isMobiPhoneNum(phone);
                // The number is validated here as well, because this button's enabled state does
                // not depend on the form check.
                if (!isMobile) {
                    T.showToast(context, "手机号输入有误");
                    return;
                }
                GetVerificationUtils.getVerification(context, phone, getCodeBtn);
                break;
            case R.id.sure_btn:
                //注册
                if (radio2.isChecked() && StringUtils.isEmpty(inviteEdt.getText().toString().trim())) {
                    T.showToast(context, "请填写邀请码");
                    return;
                }
                boolean isCc = cCheckCb.isChecked();
                if (!isCc) {
                    T.showToast(context, "请阅读并勾选平台用户注册协议");
                    return;
                }
                String code = imgCodeEdt.getText().toString().trim();
                // The answer is compared as a number, so "7" and "7.0" both match a result of 7; a
                // wrong answer draws a new image so the next attempt has a fresh code.
                if (!StringUtils.isEmpty(code)) {
                    double d = Double.parseDouble(code);
                    double r = ValidateCode.getInstance().getResult();
                    if (d != r) {
                        T.showToast(context, "图文验证码输入错误");
                        imgCode.setImageBitmap(ValidateCode.getInstance().createBitmap());
                        return;
                    }
                }
                register();
                break;
            case R.id.agreement_tv:
                //《平台用户注册协议》
                Map<String, Object> map = new HashMap<>();
                // title holds whatever the OPT 115 response last set, and stays null if that
                // response has not yet arrived.
                map.put("title", title);
                UiManager.switcher(context, map, WebView2Activity.class);
                break;
            default:
                break;
        }
    }

    private String title;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each edit in a watched field re-runs the whole form check.
        registerContent();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
