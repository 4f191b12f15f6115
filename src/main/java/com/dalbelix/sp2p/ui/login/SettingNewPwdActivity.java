/*
 * Sets a new login password for the phone number passed in the launching intent. As the user
 * types, a text watcher enables the confirm button only while the trimmed password is 6 to 15
 * characters long. A checkbox switches the field between masked and visible input. Tapping the
 * button sends the number, the scene, the SMS code signature from the intent and the
 * 3DES-encrypted password as a GET request with operation 122. When a response arrives it opens
 * MainActivity and closes this screen.
 */
package com.dalbelix.sp2p.ui.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.MainActivity;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.shove.security.Encrypt;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 设置新密码的界面
 * 
 */
public class SettingNewPwdActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private Button mIntoMainBtn;
	private EditText mNewPwdEdt;
	private TextView mPhoneTxt;
	/**
	 * Mobile number from the "mobile" intent extra; modifyPwd reads it again, stripping spaces, to
	 * fill the request.
	 */
	private String phoneTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_setting_new_password);

		setupView();
		initData();
	}

	private void setupView() {
		titleManager.setLeftLayout(R.string.back, R.drawable.back);
		titleManager.setTitleTxt(R.string.setting_pwd);

		mPhoneTxt = (TextView) find(R.id.phone_txt);
		mNewPwdEdt = (EditText) find(R.id.new_pwd_edt);
		mIntoMainBtn = (Button) find(R.id.into_main_btn);
		mIntoMainBtn.setOnClickListener(this);

		mNewPwdEdt.addTextChangedListener(new NewPwdListener());

		CheckBox showBox = (CheckBox) find(R.id.show_pwd_box);
		showBox.setOnCheckedChangeListener(this);
	}

	private void initData() {
		phoneTxt = getIntent().getStringExtra("mobile");
		// The number is shown only when the extra is present and non-empty; otherwise the layout's
		// own text stays.
		if (!TextUtils.isEmpty(phoneTxt)) {
			mPhoneTxt.setText(phoneTxt);
		}
	}

	/** 设置密码是否显示 **/
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		mNewPwdEdt.setInputType(isChecked ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
				: InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// Changing the input type can move the cursor, so it is put back at the end of the current
		// text.
		mNewPwdEdt.setSelection(mNewPwdEdt.getText().toString().length());
	}

	/** 设置密码输入监听 **/
	class NewPwdListener implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Runs after every edit, so the button state always follows the current text.
			mIntoMainBtn.setEnabled(isPwd(s.toString()));
		}

	}

	/** 密码规则判断 **/
	private boolean isPwd(String s) {
		// Length is counted after trimming, so surrounding spaces do not count: "  abc123  " has
		// length 6 and passes, while "abc12 " trims to 5 and fails.
		String pwd = s.trim();
		int len = pwd.length();
		if (len >= 6 && len <= 15) {
			return true;
		} else {
			return false;
		}
	}

	/** 修改密码 **/
	private void modifyPwd() {
		String account = phoneTxt.replace(" ", "");
		// All spaces are removed here, not only the outer ones, so "abc 123" passes the check with
		// length 7 yet is sent as the 6-character "abc123".
		String newPwd = mNewPwdEdt.getText().toString().replace(" ", "");

		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", account);
		map.put("scene", getIntent().getStringExtra("scene"));
		map.put("smsCodeSign", getIntent().getStringExtra("smsCodeSign"));
		// The request carries only the encrypted form of the password, never the plain text.
		map.put("newPassword", Encrypt.encrypt3DES(newPwd, "YOUR_3DES_KEY"));
		map.put("OPT", "122");
		NetWorkUtil.ResponseCallBack mCallBack = new NetWorkUtil.ResponseCallBack() {

			@Override
			public void response(JSONObject obj) {
				UiManager.switcher(context, MainActivity.class);
				context.finish();
			}
		};
		NetWorkUtil.volleyHttpGet(this, map, mCallBack, null);
	}

	@Override
	public void onClick(View v) {
		// The confirm button is the only view registered with this listener.
		if (v == mIntoMainBtn) {
			modifyPwd();
		}
	}
}
