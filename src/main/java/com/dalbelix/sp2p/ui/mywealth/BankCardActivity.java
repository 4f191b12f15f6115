/*
 * Lists the user's bank cards, reloading them from the server with operation 221 each time the
 * screen resumes. When the returned list is empty, a footer that opens BindCardActivity is added
 * to the list; when cards exist, the footer is removed. Results from the account-opening and
 * card-binding screens come back through onActivityResult, where a successful bind triggers
 * another reload.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.BankCardAdapter;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.BankCardInfo;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.ListUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.T;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BankCardActivity extends BaseActivity{

	private ListView mBankCardListView;
	private List<BankCardInfo> bankCardInfoList;
	private View mListFootView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wealth_bank_card);

		setupView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume also refreshes the list after returning from BindCardActivity.
		loadingData();
	}

	private void setupView() {
		titleManager.setLeftLayout(R.string.back, R.drawable.back);
		titleManager.setTitleTxt(R.string.bank_card);

		mBankCardListView = (ListView) find(R.id.bank_card_listview);
		// Inflated once and reused; loadingData adds or removes this same view depending on
		// whether cards exist.
		mListFootView = inflater.inflate(R.layout.bank_card_listview_foot_view, null);
		mListFootView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UiManager.switcher(context, BindCardActivity.class);
			}
		});
	}

	private void loadingData() {

		LoginManager.isLogin(this);

		Map<String, String> map = new HashMap<String, String>();
		map.put("OPT", "221");
		map.put("userId", app.getUserId_2());
		NetWorkUtil.ResponseCallBack mCallBack = new NetWorkUtil.ResponseCallBack() {

			@Override
			public void response(JSONObject obj) {
				JSONArray result = obj.optJSONArray("records");

				// A response without a "records" array leaves the list and footer as they were.
				if (result != null) {
					bankCardInfoList = FastJsonUtils.getBeans(result.toString(),
							BankCardInfo.class);
					// With an empty list the footer is shown so the user can add a card; with
					// cards present there is no footer, only the cards.
					if(ListUtils.isEmpty(bankCardInfoList)){
						// 避免重复添加同一个底部视图
						if (mBankCardListView.getFooterViewsCount() == 0) {
							mBankCardListView.addFooterView(mListFootView);
						}
					}else{
						mBankCardListView.removeFooterView(mListFootView);
					}
					if (bankCardInfoList != null) {
						mBankCardListView.setAdapter(new BankCardAdapter(context, bankCardInfoList));
					}
				}
			}
		};
		NetWorkUtil.volleyHttpGet(this, map, mCallBack, null);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 with a non-null intent counts as success. Request 102 only shows a
		// toast, while 104 also reloads so the new card appears.
		if(data!=null && resultCode==1){
			switch (requestCode) {
				case 102:
					T.showToast(context, "开户成功");
					break;
				case 104:
					T.showToast(context, "绑卡成功");
					loadingData();
					break;

			}
		}
	}
}
