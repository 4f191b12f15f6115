/*
 * Takes a phone number, checks its format with LoginManager, and asks LoginManager to send a
 * verification code with the purpose forgetPwd. An invalid number stops at the check. Only when
 * the code request calls back does this screen open the code entry screen, passing the number
 * under the mobile key, and then finish itself.
 */
package com.dalbelix.sp2p.ui.login;

import android.view.View;
import android.widget.EditText;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.utils.T;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码：输入手机号，发送验证码后进入填写验证码界面
 */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {

    private EditText mPhoneEdt;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_login_forget_pwd;
    }

    @Override
    protected void initView() {
        super.initView();
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt("忘记密码");
        mPhoneEdt = (EditText) find(R.id.phone_edt);
        find(R.id.next_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Trimming stops surrounding spaces from failing the format check or being sent with the
        // request.
        final String phone = mPhoneEdt.getText().toString().trim();
        if (!LoginManager.isMobiPhoneNum(phone)) {
            T.showToast(context, "手机号输入有误");
            return;
        }
        // 发送验证码，填写验证码界面打开时即开始倒计时
        LoginManager.getVerficationCode(this, phone, "forgetPwd", new LoginManager.GetVerficationCodeListener() {
            @Override
            public void callBack() {
                // The next screen reads the phone number from this map's mobile key.
                Map<String, Object> map = new HashMap<>();
                map.put("mobile", phone);
                UiManager.switcher(context, map, FileInVerificationCodeActivity.class);
                finish();
            }
        });
    }
}
