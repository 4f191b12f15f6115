/*
 * Drives the company sign-up form: it watches the input fields, checks a local picture code, and
 * sends the registration. Every text change in the six watched fields re-runs registerContent,
 * which enables the confirm button only while phone, picture code, SMS code and password pass
 * their checks. A confirm click then checks the invite code, the agreement box and the
 * picture-code answer before register hands all fields to WebDataManager. The agreement title is
 * fetched once at startup and kept in title for the agreement link. A BusOpenAccount event moves
 * the user on to gesture-password setup and closes this screen.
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
 * 企业用户注册
 */
public class CompanyRegisterActivity extends BaseActivity implements TextWatcher{

   @Bind(R.id.phone_edt) ClearEditText phoneEdt;//手机号
   @Bind(R.id.img_code_edt) ClearEditText imgCodeEdt;//图文验证码
   @Bind(R.id.phone_code_edt) ClearEditText phoneCodeEdt;//手机验证码
   @Bind(R.id.pwd_edt) ClearEditText pwdEdt;//密码
   @Bind(R.id.invite_edt) ClearEditText inviteEdt;//邀请码
    @Bind(R.id.business_licensence_edt)ClearEditText businessLicensenceEdt;//营业执照
    @Bind(R.id.company_name_edt)ClearEditText companyNameEdt;//企业名称
   @Bind(R.id.pwd_cb) CheckBox pwdCb;//查看密码
   @Bind(R.id.c_check_cb) CheckBox cCheckCb;//平台注册协议复选框
    @Bind(R.id.radio2)RadioButton radio2;
   @Bind(R.id.agreement_tv) TextView agreementTv;//平台注册协议
   @Bind(R.id.sure_btn) Button sureBtn;//确定
   @Bind(R.id.get_code_btn) Button getCodeBtn;//验证码

    @Bind(R.id.img_code) ImageView imgCode;//点击刷新验证码

    /**
     * Agreement title from the server; it stays null until registerAgreementTitle's response
     * arrives, and the agreement link passes it on as it is.
     */
    private String title;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_company_register;
    }

    @Override
    protected void initView() {
        super.initView();
        phoneEdt.addTextChangedListener(this);
        imgCodeEdt.addTextChangedListener(this);
        phoneCodeEdt.addTextChangedListener(this);
        pwdEdt.addTextChangedListener(this);
        businessLicensenceEdt.addTextChangedListener(this);
        companyNameEdt.addTextChangedListener(this);

        pwdCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When the box is checked, HideReturnsTransformationMethod shows the password in
                // plain text. When it is unchecked, PasswordTransformationMethod masks it again.
                pwdEdt.setTransformationMethod(isChecked ?
                        HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
            }
        });
        //图文验证码的初始化
        imgCode.setImageBitmap(ValidateCode.getInstance().createBitmap());
        registerAgreementTitle();
    }

    @Override
    protected boolean enableEventBus(){
        return true;
    }

     /**
      * Reached after account opening succeeds. It opens the gesture-password screen and finishes
      * this one, so Back does not return to the form.
      */
     public void onEventMainThread(BusOpenAccount busOpenAccount) {
        UiManager.switcher(context,CreateGesturePasswordActivity.class);
        finish();
    }

    /**
     * 平台注册用户协议
     */
     private void registerAgreementTitle(){
         // The request only carries the OPT value. The response's title field is shown inside 《》
         // and left unchanged when it is empty.
         Map<String,String> map=new HashMap<>();
         map.put("OPT","115");
         NetWorkUtil.volleyHttpGet(context,map, new NetWorkUtil.ResponseCallBack() {
             @Override
             public void response(JSONObject obj) {
                 title=obj.optString("title");
                 if(!StringUtils.isEmpty(title)){
                     agreementTv.setText("《"+title+"》");
                 }
             }
         },null);
    }
    /**
     * 点击事件
     */
    @OnClick({R.id.sure_btn,R.id.top_back_lin,R.id.get_code_btn,R.id.agreement_tv,R.id.img_code})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.sure_btn://注册
                // An invite code is required only while radio2 is checked. With radio2 unchecked,
                // an empty invite code is sent through as an empty string.
                if (radio2.isChecked()&&StringUtils.isEmpty(inviteEdt.getText().toString().trim())){
                    T.showToast(context,"请填写邀请码");
                }else if(!cCheckCb.isChecked()){
                    T.showToast(context,"请阅读并勾选平台用户注册协议");
                }else {
                    String code=imgCodeEdt.getText().toString().trim();
                    // The typed answer is parsed as a number and compared with ValidateCode's
                    // stored result. For example, "7" becomes 7.0 and passes if the result is 7.
                    // On a mismatch a new bitmap is drawn, so the next try must answer the new
                    // picture.
                    if (!StringUtils.isEmpty(code)&&Double.parseDouble(code)==ValidateCode.getInstance().getResult()){
                        register();
                    }else  {
                        T.showToast(context,"图文验证码输入错误");
                        imgCode.setImageBitmap(ValidateCode.getInstance().createBitmap());
                    }
                }
                break;
            case R.id.top_back_lin://返回
                finish();
                break;
                case R.id.img_code:
                    imgCode.setImageBitmap(ValidateCode.getInstance().createBitmap());//点击刷新验证码
                    break;
            case R.id.get_code_btn://短信验证码
                String phone = phoneEdt.getText().toString().trim();
                // The SMS request is only made for a number LoginManager accepts.
                // GetVerificationUtils receives getCodeBtn together with the phone number.
                boolean isMobile = LoginManager.isMobiPhoneNum(phone);
                if (!isMobile){
                    T.showToast(context,"手机号输入有误");
                }else {
                    GetVerificationUtils.getVerification(context,phone,getCodeBtn);
                }
                break;
            case R.id.agreement_tv://平台注册协议
                Map<String,Object> map=new HashMap<>();
                map.put("title",title);
                UiManager.switcher(context,map,WebView2Activity.class);
                break;
        }
    }

    /**
     * 注册前的判断
     */
    private void registerContent(){
        // Length checks that decide whether the confirm button is enabled. The SMS code must be
        // exactly six characters and is counted without trimming. The trimmed password must be 6
        // to 15 characters: 5 disables the button, 15 enables it, 16 disables it. Company name and
        // licence are not checked here.
        boolean phone=LoginManager.isMobiPhoneNum(phoneEdt.getText().toString().trim());//手机号
        boolean code=imgCodeEdt.getText().toString().trim().length()>0;//图文验证码
        boolean verificati=phoneCodeEdt.getText().length()==6;//短信验证码
        int pwdLength=pwdEdt.getText().toString().trim().length();
        boolean pwd= pwdLength>= 6 &&pwdLength<=15;//密码
        sureBtn.setEnabled(phone&&code&&verificati&&pwd);
    }
    /**
     * 注册
     */
    private void register(){
        // Every value is trimmed before sending. The invite code, company name and licence may be
        // empty strings.
        String phone=phoneEdt.getText().toString().trim();
        String pwd=pwdEdt.getText().toString().trim();
        String code=phoneCodeEdt.getText().toString().trim();
        String invateCode=inviteEdt.getText().toString().trim();
        String companyName = companyNameEdt.getText().toString().trim();
        String businessLicence= businessLicensenceEdt.getText().toString().trim();
        WebDataManager.companyRegister(this,phone,pwd,code,invateCode,companyName,businessLicence);
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        registerContent();
    }
    @Override
    public void afterTextChanged(Editable s) {
    }
}
