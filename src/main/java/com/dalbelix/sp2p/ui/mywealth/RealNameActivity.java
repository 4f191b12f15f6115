/*
 * Collects a real name and ID number and, once both are non-empty, passes them to
 * WebDataManager.realName. The activity opts into the event bus so that a BusOpenAccount event
 * closes it.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.bus.BusOpenAccount;
import com.dalbelix.sp2p.manager.WebDataManager;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.T;

/*
* 用户实名认证
*
* */
public class RealNameActivity extends BaseActivity implements View.OnClickListener {

    EditText realNameInputEt,idNoInputEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name);
        setupView();
    }

    @Override
    protected boolean enableEventBus() {
        return true;
    }

    /**
     * Following greenrobot EventBus naming, this runs on the main thread whenever a BusOpenAccount
     * is posted while the activity is registered.
     */
    public void onEventMainThread(BusOpenAccount event){
        finish();
    }

    private void setupView(){
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt("实名认证");
        realNameInputEt = (EditText) findViewById(R.id.realNameInput);
        idNoInputEt = (EditText) findViewById(R.id.idNoInput);
        find(R.id.save_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.save_btn:
                if(checkInput())
                    WebDataManager.realName(this,realNameInputEt.getText().toString(),idNoInputEt.getText().toString());
                break;
        }
    }

    /**
     * The name is checked before the ID number, so only the first missing field is reported.
     */
    public boolean checkInput(){
        boolean flag=false;
        if(StringUtils.isEmpty(realNameInputEt.getText().toString())){
            T.showToast(context, "请输入真实姓名");
        } else if(StringUtils.isEmpty(idNoInputEt.getText().toString())){
            T.showToast(context, "请输入身份证号码");
        }else
            flag =true;
        return flag;
    }

}
