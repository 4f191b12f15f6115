/*
 * Changes the login password. One TextWatcher shared by all three fields keeps the modify button
 * enabled only while every trimmed input is 6 to 15 characters long. On click, modifyPwd checks
 * that the two new entries match, encrypts the old and new passwords with 3DES, and sends OPT 906.
 * On success it stores the encrypted new password through SpUtils under the password key and
 * closes the screen.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.SpUtils;
import com.dalbelix.sp2p.utils.T;
import com.shove.security.Encrypt;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 修改登录密码：原密码，新密码输入两次
 */
public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

	private EditText mOldPwdEdt;
	private EditText mNewPwdEdt;
	private EditText mConfirmPwdEdt;
	private Button mModifyBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wealth_modify_pwd);
		setupView();
	}

	private void setupView() {
		titleManager.setLeftLayout(R.string.back, R.drawable.back);
		titleManager.setTitleTxt("修改登录密码");

		mOldPwdEdt = (EditText) find(R.id.old_pwd_edt);
		mNewPwdEdt = (EditText) find(R.id.new_pwd_edt);
		mConfirmPwdEdt = (EditText) find(R.id.confirm_pwd_edt);
		mModifyBtn = (Button) find(R.id.modify_btn);
		mOldPwdEdt.addTextChangedListener(this);
		mNewPwdEdt.addTextChangedListener(this);
		mConfirmPwdEdt.addTextChangedListener(this);
		mModifyBtn.setOnClickListener(this);
	}

	/** 密码规则判断：6到15位 **/
	private boolean isPwd(EditText edt) {
		int len = edt.getText().toString().trim().length();
		// For example, 5 characters fails, 6 and 15 pass, and 16 fails. Length is measured after
		// trimming, so spaces at either end don't count.
		return len >= 6 && len <= 15;
	}

	/** 修改密码 **/
	private void modifyPwd() {
		String oldPwd = mOldPwdEdt.getText().toString().trim();
		String newPwd = mNewPwdEdt.getText().toString().trim();
		// The match check runs on click, not in the watcher, so the button can be enabled while
		// the two new entries still differ.
		if (!newPwd.equals(mConfirmPwdEdt.getText().toString().trim())) {
			T.showToast(context, "两次输入的新密码不一致");
			return;
		}
		// The encrypted value is kept in a final local, so the response callback can store exactly
		// what was sent.
		final String newPassword = Encrypt.encrypt3DES(newPwd, "YOUR_3DES_KEY");

		Map<String, String> map = new HashMap<String, String>();
		map.put("OPT", "906");
		map.put("userId", app.getUserId_2());
		map.put("oldPassword", Encrypt.encrypt3DES(oldPwd, "YOUR_3DES_KEY"));
		map.put("newPassword", newPassword);
		NetWorkUtil.volleyHttpGetOnlyOne(this, map, new NetWorkUtil.ResponseCallBack() {
			@Override
			public void response(JSONObject obj) {
				// 手势密码解锁时用保存的密码登录
				SpUtils.put(context, "password", newPassword);
				T.showToast(context, "密码修改成功");
				finish();
			}
		}, null, mModifyBtn);
	}

	@Override
	public void onClick(View v) {
		if (v == mModifyBtn) {
			modifyPwd();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after each edit to any of the three fields, so the button state always reflects all
		// of them together.
		mModifyBtn.setEnabled(isPwd(mOldPwdEdt) && isPwd(mNewPwdEdt) && isPwd(mConfirmPwdEdt));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
