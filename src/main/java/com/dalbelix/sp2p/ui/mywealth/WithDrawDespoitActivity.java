/*
 * Runs the withdrawal screen: on creation it fetches withdrawal settings and bound bank cards,
 * keeps the fee parameters in fields and shows either the default card or a bind prompt. Each edit
 * of the amount field works out the fee again from those fields. Tapping the card row opens a
 * wheel of bound cards, or BankCardActivity when none is bound. The withdraw button passes the
 * amount text and the shown account to WebDataManager.withDrawDespoit. onActivityResult reloads
 * cards after binding and, for other request codes, opens the result screen and finishes.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.bus.BusUser;
import com.dalbelix.sp2p.entites.BankCardInfo;
import com.dalbelix.sp2p.entites.WithDrawDespoitInfo;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.TitleManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.manager.WebDataManager;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.T;
import com.dalbelix.sp2p.widget.BankWheelDialog;
import com.dalbelix.sp2p.widget.SingleWheelDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @ClassName: WithDrawDespoitActivity
 * @Function: 提现
 */
public class WithDrawDespoitActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Maps each wheel label back to its bare account number; setWheelData rebuilds it and the
	 * dialog callback reads it.
	 */
	private Map<String, String> map;
	private EditText mAmountEdt;
	private TextView mBankAccountTxt;
	private TextView mFeeTxt;
	private WithDrawDespoitInfo withDrawDespoitInfo;
	/**
	 * These stay 0 until the withdrawRead response arrives, so a fee typed in before then works
	 * out to 0.
	 */
	private double withdrawFeePoint;// 收手续费的基准点
	private double withdrawFeeRate;// 超过基准点收取的手续百分比
	private double withdrawFeeMin;// 最低手续费
	private double withdrawMaxRate;// 手续费上限百分比
	private List<String> wheelDataList;
	private BankWheelDialog dialog;
	private List<BankCardInfo> bankCardInfoList;
	/**
	 * Set by updateView; decides whether the card row opens the wheel or the bind screen.
	 */
	private boolean isBindBankCard = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wealth_withdraw_deposit);
		setupView();
		// Runs after setupView because updateView writes into the views found there.
		withdrawRead();
	}

	private void setupView() {
		titleManager.setLeftLayout(R.string.main_tab_my_wealth,
				R.drawable.back);
		titleManager.setTitleTxt(R.string.withdraw_deposit);
		titleManager.setRightLayout(R.string.withdraw_deposit_records, 0,
				new TitleManager.RightLayoutListener() {
					@Override
					public void rightOnListener() {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("type", "withDrawDespoit");
						UiManager.switcher(context, map,
								RechargeWithDrawRecordsActivity.class);
					}
				});
		mAmountEdt = (EditText) find(R.id.withdrawal_amount_edt);
		mBankAccountTxt = (TextView) find(R.id.bank_account_txt);
		mFeeTxt = (TextView) find(R.id.fee_txt);

		find(R.id.select_bank_card_layout).setOnClickListener(this);
		find(R.id.withdraw_deposit_btn).setOnClickListener(this);
		mAmountEdt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				calculateFee();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results with code 1 and a non-null Intent are handled; all others are ignored.
		if (null != data && resultCode == 1) {

			switch (requestCode) {
			case 102:
				T.showToast(context, "开户成功");
				break;
			case 104:
				T.showToast(context, "绑卡成功");
				withdrawRead();
				break;
			// Any request code other than 102 and 104 counts as a finished withdrawal: result 1
			// goes back to the caller, BusUser is posted and the screen closes.
			default:
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("type", "withDrawDespoit");
				this.setResult(1);
				UiManager.switcher(context, map, ResultDetailsActivity.class);
				EventBus.getDefault().post(new BusUser());
				context.finish();
				break;
			}
		}
	}

	/** 读取提现信息 */
	private void withdrawRead() {
		LoginManager.isLogin(this);
		Map<String, String> map = new HashMap<String, String>();
		map.put("OPT", "213");
		map.put("userId", app.getUserId_2());
		NetWorkUtil.volleyHttpGet(WithDrawDespoitActivity.this, map,
				new NetWorkUtil.ResponseCallBack() {
					@Override
					public void response(JSONObject response) {
						// The whole response body is mapped onto WithDrawDespoitInfo; if that
						// gives null, updateView leaves the screen as it is.
						withDrawDespoitInfo = FastJsonUtils.getBean(
								response.toString(), WithDrawDespoitInfo.class);
						updateView();
					}
				}, null);
	}

	private void updateView() {
		if (null != withDrawDespoitInfo) {
			withdrawFeePoint = withDrawDespoitInfo.getWithdrawFeePoint();
			withdrawFeeRate = withDrawDespoitInfo.getWithdrawFeeRate();
			withdrawFeeMin = withDrawDespoitInfo.getWithdrawFeeMin();
			withdrawMaxRate = withDrawDespoitInfo.getWithdrawMaxRate();
			/* 单笔最高+提现比例 */
			setText(R.id.withdraw_maxRate_txt, "单笔最高提现"
					+ withDrawDespoitInfo.getMaxWithdraw() + "元\n单笔最低提现1元");
			
			bankCardInfoList = withDrawDespoitInfo.getRecords();
			if (bankCardInfoList != null && bankCardInfoList.size() > 0) {
				isBindBankCard = true;
				// The shown text is what the withdraw button later sends as the account.
				mBankAccountTxt.setText(findDefaultCard());
			} else {
				isBindBankCard = false;
				mBankAccountTxt.setText("点击绑定银行卡");
			}
		}
	}

	/**
	 * 查找默认卡
	 */
	private String findDefaultCard() {
		// Stays the prompt when no card has status 1, even if cards are bound.
		String account = "点击绑定银行卡";
		if (bankCardInfoList != null && bankCardInfoList.size() > 0) {
			for (BankCardInfo card : bankCardInfoList) {
				// The first card with status 1 wins, and the loop stops there.
				if (card.getStatus() == 1) {// 默认卡状态为1
					account = card.getAccount();
					break;
				}
			}
		}
		return account;
	}

	/**
	 * Rates are percentages, hence the 0.01 factor. With point 1000, rate 0.5, min 2, maxRate 1
	 * and amount 3000: cap = 30, fee = 2 + 2000 * 0.5 * 0.01 = 12, so 12 is shown. With amount
	 * 100: fee = 2, cap = 1, so 1 is shown.
	 */
	private void calculateFee() {
		if (!StringUtils.isEmpty(mAmountEdt.getText().toString())) {
			double feeValue = 0;
			double withdrawAmount;
			try {
				withdrawAmount = Double.parseDouble(mAmountEdt.getText()
						.toString());
			} catch (NumberFormatException e) {
				mFeeTxt.setText("手续费 0.0元");
				return;
			}
			double maxFeeValue = withdrawMaxRate * withdrawAmount * 0.01;
			if (withdrawAmount < withdrawFeePoint) {
				feeValue = withdrawFeeMin;
			} else {
				feeValue = withdrawFeeMin + (withdrawAmount - withdrawFeePoint)
						* withdrawFeeRate * 0.01;
			}
			// The cap is applied after the minimum, so it can bring the fee below withdrawFeeMin.
			if (feeValue > maxFeeValue) {
				feeValue = maxFeeValue;
			}
			mFeeTxt.setText("手续费 " + StringUtils.formatDouble(feeValue) + "元");
		} else {
			mFeeTxt.setText("手续费 0.0元");
		}
	}

	private void setWheelData() {
		wheelDataList = new ArrayList<String>();
		map = new HashMap<String, String>();
		for (int i = 0; i < bankCardInfoList.size(); i++) {
			BankCardInfo info = bankCardInfoList.get(i);
			// Labels read "bank(account)"; two cards with the same label both show in the wheel,
			// but only one map entry remains.
			wheelDataList.add(info.getBankName() + "(" + info.getAccount()
					+ ")");
			map.put(info.getBankName() + "(" + info.getAccount() + ")",
					info.getAccount());
		}
	}

	private void showBinkCardList() {
		setWheelData();
		// Only reached when isBindBankCard is true, so the list has at least one label; the first
		// one is the initial selection.
		if (!StringUtils.isEmpty(wheelDataList.get(0))) {
			dialog = new BankWheelDialog(this, wheelDataList,
					wheelDataList.get(0));
			dialog.show();

			dialog.setOnItemClickListener(new SingleWheelDialog.OnItemClickListener() {

				@Override
				public void onClick(String data) {
					// Turns the chosen label back into the bare account number, which is the form
					// the withdraw call sends.
					mBankAccountTxt.setText(map.get(data));
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.withdraw_deposit_btn:// 提现按钮
			// Passes the raw text of both fields; no parsing or checking happens here.
			WebDataManager.withDrawDespoit(this, mAmountEdt.getText()
					.toString(), mBankAccountTxt.getText().toString());
			break;
		case R.id.select_bank_card_layout:// 选择银行卡
			if (isBindBankCard) {
				showBinkCardList();
			} else {
				// With no bound card this opens the bind screen; onActivityResult reloads card
				// data when a result comes back with request code 104.
				UiManager.switcher(this, BankCardActivity.class,0);
			}
			break;

		}
	}

}
