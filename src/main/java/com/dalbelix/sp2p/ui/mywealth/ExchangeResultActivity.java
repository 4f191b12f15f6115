/*
 * Static result page shown after an exchange. It sets the layout, the title and a back button, a
 * right-hand finish button that simply closes the activity, and fixed success texts in result_info
 * and resultDes.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.os.Bundle;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.manager.TitleManager;

/**
 * 体验金兑换结果页：兑换成功后打开，不带参数
 */
public class ExchangeResultActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mywealth_result_details);
		titleManager.setTitleTxt(R.string.result_details);
		titleManager.setLeftLayout(R.string.back, R.drawable.back);
		titleManager.setRightLayout(R.string.finish, 0, new TitleManager.RightLayoutListener() {
			@Override
			public void rightOnListener() {
				finish();
			}
		});
		setText(R.id.result_info, "兑换成功！");
		setText(R.id.resultDes, "体验金收益已转入您的账户余额");
	}
}
