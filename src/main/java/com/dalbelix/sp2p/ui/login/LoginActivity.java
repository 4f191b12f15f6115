/*
 * Runs the login screen: it fills the phone field with the saved account, enables the login button
 * only while the password is 6 to 15 characters long, and sends the account and encrypted password
 * to LoginManager on click. A flag toggled by changeTypeTv switches between personal and company
 * login, changing the hints, the icon and the type code sent. A layout listener on the root view
 * hides the header and footer when the root shrinks by more than a third of the screen height. A
 * BusOpenAccount event closes the screen.
 */
package com.dalbelix.sp2p.ui.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.bus.BusOpenAccount;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.MainActivity;
import com.dalbelix.sp2p.utils.ScreenUtil;
import com.dalbelix.sp2p.utils.SpUtils;
import com.dalbelix.sp2p.widget.ClearEditText;
import com.shove.security.Encrypt;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnLayoutChangeListener, TextWatcher {

    @Bind(R.id.phone_edt)
    ClearEditText phoneEdt;
    @Bind(R.id.pwd_edt)
    ClearEditText pwdEdt;
    @Bind(R.id.forget_pwd_text)
    TextView forgetPwdText;
    @Bind(R.id.register_txt)
    TextView registerTxt;
    @Bind(R.id.login_btn)
    Button loginBtn;
    /**
     * Threshold in pixels for treating a change in the root view's bottom edge as the keyboard
     * opening or closing; it stays 0 until initView sets it.
     */
    private int keyHeight = 0;

    @Bind(R.id.include_layout)
    ViewGroup includeLayout;
    @Bind(R.id.bottom_layout)
    LinearLayout bottomLayout;
    @Bind(R.id.company_register_txt)
    TextView company_register_txt;
    @Bind(R.id.changeTypeTv)
    TextView changeTypeTv;
    @Override
    protected int getLayoutRes() {
        return R.layout.activity_login;
    }

    @Override
    protected boolean enableEventBus() {
        return true;
    }

    /**
     * Called on the main thread for a posted BusOpenAccount event, which only reaches this screen
     * because enableEventBus returns true; the login screen just closes.
     */
    public void onEventMainThread(BusOpenAccount busOpenAccount) {
        finish();
    }

    @Override
    protected void initView() {
        super.initView();
        String phone = (String) SpUtils.get(this, "account", "");
        phoneEdt.setText(phone);
        // One third of the screen height, e.g. a 1920 px screen gives 640 px, used by
        // onLayoutChange.
        keyHeight = ScreenUtil.getScreenHeight(this) / 3;
        phoneEdt.addTextChangedListener(this);
        pwdEdt.addTextChangedListener(this);
    }

    /**
     * 登录合法判断
     */
    private void loginRead() {
        // Only the password is checked, using its raw length including spaces; this runs after
        // every edit of either field.
        boolean isPassword = pwdEdt.getText().length() >= 6 && pwdEdt.getText().length() <= 15;
        loginBtn.setEnabled(isPassword);
    }

    private void login() {
        String account = phoneEdt.getText().toString().trim();
        String password = pwdEdt.getText().toString().trim();
        // The password is encrypted with 3DES before it leaves the screen, while the account is
        // sent as typed minus surrounding spaces.
        String encryptedPassword = Encrypt.encrypt3DES(password, "YOUR_3DES_KEY");
        // The last argument is the login type: "1" for personal and "2" for company, chosen by
        // isPersonLogin.
        LoginManager.login(this, account, encryptedPassword,
                null, null, isPersonLogin?"1":"2");
    }

    /**
     * True for personal login; flipped by each tap on changeTypeTv and read by login.
     */
    boolean isPersonLogin=true;
    @OnClick({R.id.top_back_lin, R.id.login_btn, R.id.forget_pwd_text, R.id.register_txt, R.id.company_register_txt,R.id.changeTypeTv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_back_lin:
                //返回
                UiManager.switcher(this, MainActivity.class);
                MainActivity.startMainWithTab(this, 0);
                finish();
                break;
            case R.id.changeTypeTv://切换登录类型
                // Flips the flag; the branch below then makes the label, hints and phone icon
                // match the new mode.
                isPersonLogin = !isPersonLogin?true:false;
                if(isPersonLogin){
                    changeTypeTv.setText("切换企业登录");
                    phoneEdt.setHint("手机号");
                    pwdEdt.setHint("密码");
                    phoneIconImg.setImageResource(R.drawable.v_phone);
                }else {
                    changeTypeTv.setText("切换个人登录");
                    phoneEdt.setHint("企业名称");
                    pwdEdt.setHint("请输入登录密码");
                    phoneIconImg.setImageResource(R.drawable.company_icon);
                }
                break;
            case R.id.login_btn:
                //清除手势密码并登录
                if (app.getLockPatternUtils().savedPatternExists()) {
                    app.getLockPatternUtils().clearLock();
                }
                login();
                break;
            case R.id.forget_pwd_text:
                //忘记密码
                UiManager.switcher(this, ForgetPwdActivity.class);
                break;
            case R.id.register_txt:
                //快速注册
                UiManager.switcher(this, RegisterActivity.class);
                break;
            case R.id.company_register_txt:
                //企业注册
                UiManager.switcher(this, CompanyRegisterActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 软键盘弹起隐藏图片
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                               int oldTop, int oldRight, int oldBottom) {
        // Both bottoms must be non-zero, which skips the first layout pass. Example with keyHeight
        // 640: the bottom dropping from 1920 to 1100 (820 px) removes the header and makes the
        // footer invisible; a rise of more than 640 shows both again, and smaller changes do
        // nothing.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
            includeLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.INVISIBLE);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
            includeLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is attached in onResume, so it is active whenever the screen is in front.
        find(R.id.root_layout).addOnLayoutChangeListener(this);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        loginRead();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
    @Bind(R.id.phoneIconImg)
    ImageView phoneIconImg;
    @Bind(R.id.pwdIconImg)
    ImageView pwdIconImg;

}
