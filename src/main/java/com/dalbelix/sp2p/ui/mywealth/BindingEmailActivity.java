/*
 * Binds an email address to the logged-in user. The title bar's right button sends the text
 * field's content with operation 263. When a response arrives, the screen opens
 * ResultDetailsActivity with type "bindingEmail" and closes itself. The delete icon clears the
 * field.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.TitleManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.utils.NetWorkUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BindingEmailActivity extends BaseActivity {

	private EditText mEmailEdt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_info);
		
		setupView();
	}
	
	private void setupView() {
		titleManager.setLeftLayout(R.string.cancel,
				R.drawable.back);
		titleManager.setTitleTxt(R.string.binding_email);
		
		// The right button, labelled "next", is the only way to submit.
		titleManager.setRightLayout(R.string.next, 0, new TitleManager.RightLayoutListener() {
			
			@Override
			public void rightOnListener() {
				bindingEmail();
			}
		});
		
		mEmailEdt = (EditText) find(R.id.modify_content_edt);
		find(R.id.delete_img).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mEmailEdt.setText("");
			}
		});
	}

	/** 绑定邮箱 **/
	private void bindingEmail() {
		LoginManager.isLogin(this);

		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", app.getUserId_2());
		map.put("OPT", "263");
		// The address is sent exactly as typed, without trimming or a format check here.
		map.put("email", mEmailEdt.getText().toString());

		NetWorkUtil.ResponseCallBack mCallBack = new NetWorkUtil.ResponseCallBack() {

			@Override
			public void response(JSONObject obj) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("type", "bindingEmail");
				UiManager.switcher(context, map, ResultDetailsActivity.class);
				// Closing after the switch keeps this form out of the back stack.
				context.finish();
			}
		};
		NetWorkUtil.volleyHttpGet(this, map, mCallBack, null);
	}
}
