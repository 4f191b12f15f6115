/*
 * Lets the user type a six-digit SMS code for the forgotten-password flow, then trades it for a
 * signature used on the new-password screen. One hidden EditText holds the typed code; its watcher
 * mirrors each character into six display boxes and enables Next only at exactly six characters. A
 * resend countdown starts on creation. While it runs, the resend text is disabled and the shared
 * timer is non-null. The timer is set back to null when the count reaches zero, which is what
 * allows another resend. Next sends the code with the phone number received in the intent and
 * forwards the server's scene and smsCodeSign to SettingNewPwdActivity.
 */
package com.dalbelix.sp2p.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.utils.NetWorkUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FileInVerificationCodeActivity extends BaseActivity implements View.OnClickListener {

	private TextView mPhoneNumEdt;
	private TextView mPayBox1, mPayBox2, mPayBox3, mPayBox4, mPayBox5, mPayBox6;
	private EditText mPayPwd;
	private Button mNxtBtn;
	private TextView getVerificationTxt;
	private LinearLayout mPayBoxLayout;

	private String phone;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_file_verification_code);
		// setupView has to run before initData because initData writes the phone number into
		// mPhoneNumEdt.
		setupView();
		initData();
		// The count is set before Countdown runs because each tick decrements it first: starting
		// at 120, the first tick shows 119.
		time = 120;
		Countdown();// 获取验证码倒计时
	}

	private void setupView() {
		titleManager.setLeftLayout(R.string.back, R.drawable.back);
		titleManager.setTitleTxt(R.string.file_verificaiton_code);

		mPhoneNumEdt = (TextView) find(R.id.phone_txt);
		mPayBox1 = (TextView) find(R.id.pay_box1);
		mPayBox2 = (TextView) find(R.id.pay_box2);
		mPayBox3 = (TextView) find(R.id.pay_box3);
		mPayBox4 = (TextView) find(R.id.pay_box4);
		mPayBox5 = (TextView) find(R.id.pay_box5);
		mPayBox6 = (TextView) find(R.id.pay_box6);
		mPayPwd = (EditText) find(R.id.pay_pwd);
		mNxtBtn = (Button) find(R.id.next_btn);
		getVerificationTxt = (TextView) find(R.id.get_verification_code_again);
		mPayBoxLayout = (LinearLayout) find(R.id.pay_box_layout);
		mPayBox1.setOnClickListener(this);
		mPayBox2.setOnClickListener(this);
		mPayBox3.setOnClickListener(this);
		mPayBox4.setOnClickListener(this);
		mPayBox5.setOnClickListener(this);
		mPayBox6.setOnClickListener(this);
		getVerificationTxt.setOnClickListener(this);
		mNxtBtn.setOnClickListener(this);
		mPayBoxLayout.setOnClickListener(this);

		mPayPwd.addTextChangedListener(new PayPwdTxtChangeListener());
	}

	private void initData() {
		Intent intent = getIntent();
		phone = intent.getStringExtra("mobile");

		// Without a "mobile" extra, phone stays null or empty and the phone label keeps its layout
		// text.
		if (!TextUtils.isEmpty(phone))
			mPhoneNumEdt.setText(phone);
	}

	// 显示输入键盘
	private void showSoftKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput shows the keyboard when it is hidden and may hide it when it is already
		// shown, so a second tap can close it.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	// 验证码计时
	private void Countdown() {
		timerManager(new TimerListener() {
			@Override
			public void listener() {
				// Each tick lowers the count and then updates the resend text on the UI thread,
				// keeping it disabled with the remaining count.
				time--;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						getVerificationTxt.setEnabled(false);
						getVerificationTxt.setTextColor(rs.getColor(R.color.text_color_light_gray));
						getVerificationTxt.setText(rs.getString(R.string.retry_get_verification) + "(" + time + rs.getString(R.string.s) + ")");
						// At zero the resend text is re-enabled and the timer is cancelled and
						// nulled. The count goes back to 120 so the next Countdown starts fresh.
						// The null timer is what onClick checks before allowing another request.
						if (time == 0) {
							if (getVerificationTxt != null) {
								getVerificationTxt.setEnabled(true);
								getVerificationTxt.setTextColor(rs.getColor(R.color.orange));
								getVerificationTxt.setText(rs.getString(R.string.get_verification_code_btn));
							}
							timer.cancel();// 停止任务
							timer = null;
							time = 120;
						}
					}
				});
			}
		});
	}

	private void updateUi(String content) {

		// Fills one box per typed character and clears the rest. For example, "123" puts 1, 2 and
		// 3 in the first three boxes and empties boxes 4 to 6. Any length above six matches no
		// case and leaves the boxes as they were.
		switch (content.length()) {
		case 0:
			mPayBox1.setText("");
			mPayBox2.setText("");
			mPayBox3.setText("");
			mPayBox4.setText("");
			mPayBox5.setText("");
			mPayBox6.setText("");
			break;
		case 1:
			mPayBox1.setText("" + content.charAt(0));
			mPayBox2.setText("");
			mPayBox3.setText("");
			mPayBox4.setText("");
			mPayBox5.setText("");
			mPayBox6.setText("");
			break;
		case 2:
			mPayBox1.setText("" + content.charAt(0));
			mPayBox2.setText("" + content.charAt(1));
			mPayBox3.setText("");
			mPayBox4.setText("");
			mPayBox5.setText("");
			mPayBox6.setText("");
			break;
		case 3:
			mPayBox1.setText("" + content.charAt(0));
			mPayBox2.setText("" + content.charAt(1));
			mPayBox3.setText("" + content.charAt(2));
			mPayBox4.setText("");
			mPayBox5.setText("");
			mPayBox6.setText("");
			break;
		case 4:
			mPayBox1.setText("" + content.charAt(0));
			mPayBox2.setText("" + content.charAt(1));
			mPayBox3.setText("" + content.charAt(2));
			mPayBox4.setText("" + content.charAt(3));
			mPayBox5.setText("");
			mPayBox6.setText("");
			break;

		case 5:
			mPayBox1.setText("" + content.charAt(0));
			mPayBox2.setText("" + content.charAt(1));
			mPayBox3.setText("" + content.charAt(2));
			mPayBox4.setText("" + content.charAt(3));
			mPayBox5.setText("" + content.charAt(4));
			mPayBox6.setText("");
			break;

		case 6:
			mPayBox1.setText("" + content.charAt(0));
			mPayBox2.setText("" + content.charAt(1));
			mPayBox3.setText("" + content.charAt(2));
			mPayBox4.setText("" + content.charAt(3));
			mPayBox5.setText("" + content.charAt(4));
			mPayBox6.setText("" + content.charAt(5));
			break;

		}

	}

	class PayPwdTxtChangeListener implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable editable) {
			String content = editable.toString();
			// Next is enabled only at exactly six characters, so 5 or 7 characters both disable
			// it.
			mNxtBtn.setEnabled(content.length() == 6 ? true : false);
			updateUi(content);

		}
	}

	private void cofirmVerificationCode() {
		// The code is sent untrimmed, together with the phone from the intent and the fixed scene
		// "forgetPwd".
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", phone);
		map.put("verificationCode", mPayPwd.getText().toString());
		map.put("OPT", "121");
		map.put("scene", "forgetPwd");

		NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {

			@Override
			public void response(JSONObject obj) {
				Map<String, Object> mp = new HashMap<String, Object>();
				mp.put("mobile", phone);
				// A field missing from the response is passed on as an empty string instead of
				// being left out of the map.
				mp.put("scene", obj.has("scene") ? obj.optString("scene") : "");
				mp.put("smsCodeSign", obj.has("smsCodeSign") ? obj.optString("smsCodeSign") : "");

				UiManager.switcher(context, mp, SettingNewPwdActivity.class);
				// This screen finishes after handing off, so going back skips the code entry.
				finish();

			}
		}, null);
	}

	private void getVerificationCode() {
		// 获取验证码
		LoginManager.getVerficationCode(this, mPhoneNumEdt.getText().toString().replace(" ", ""), "forgetPwd", new LoginManager.GetVerficationCodeListener() {

			@Override
			public void callBack() {
				Countdown();// 获取验证码倒计时
			}
		});
	}

	/** 点击事件处理 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_box_layout:
			showSoftKeyBoard();

			break;
		case R.id.pay_box1:
			showSoftKeyBoard();

			break;
		case R.id.pay_box2:
			showSoftKeyBoard();

			break;
		case R.id.pay_box3:
			showSoftKeyBoard();
			break;
		case R.id.pay_box4:
			showSoftKeyBoard();

			break;
		case R.id.pay_box5:
			showSoftKeyBoard();

			break;
		case R.id.pay_box6:
			showSoftKeyBoard();

			break;
		case R.id.next_btn:
			cofirmVerificationCode(); // 下一步
			break;
		case R.id.get_verification_code_again:// 获取验证码
			// A new code can be requested only when no countdown is running, which is shown by
			// timer being null.
			if (timer == null) {
				getVerificationCode();
			}
			break;

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

}
