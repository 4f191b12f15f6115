/*
 * Shows and edits a company member's details, then sends them back to the server. onCreate builds
 * the title bar and click handling, prepares a date picker and requests the stored record. When
 * the record arrives, updateView fills the form and enables or locks it according to the fund
 * status. Three picker rows show text labels from server-supplied code lists but keep the numeric
 * codes in fields. Saving asks for confirmation, then sends those codes, the chosen date and every
 * text field in one request. After any reply the screen shows the returned message and closes.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.MemberDataInfo;
import com.dalbelix.sp2p.entites.MemberDetailsInfo;
import com.dalbelix.sp2p.entites.MemberPageInfo;
import com.dalbelix.sp2p.entites.UserInfo;
import com.dalbelix.sp2p.manager.DialogManager;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.TitleManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.gesture.CreateGesturePasswordActivity;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.T;
import com.dalbelix.sp2p.widget.MemberWheelDialog;
import com.dalbelix.sp2p.widget.SingleWheelDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.json.JSONObject;

public class CompanyMemberInfoActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Indices into views, matching the order of viewIds: 0 is the registered-amount wheel, 1 the
	 * scale wheel, 2 the bank account type wheel.
	 */
	private final static int EDUTION = 0;
	private final static int MARITAL = 1;
	private final static int BANK_TYPE = 2;

	/**
	 * The three picker rows that get this activity as their click listener in setupView. Their ids
	 * are the cases in onClick.
	 */
	private static final int[] layoutIds = { R.id.education_layout,
			R.id.marital_status_layout, R.id.bank_layout,
			};

	@Bind(R.id.tel_txt)
	EditText tel_txt;
	@Bind(R.id.license_no_txt)
	EditText license_no_txt;
	@Bind(R.id.org_code_txt)
	EditText org_code_txt;
	@Bind(R.id.tax_no_txt)
	EditText tax_no_txt;
	@Bind(R.id.start_time_txt)
	TextView start_time_txt;
	@Bind(R.id.bank_name_txt)
	EditText bank_name_txt;
	@Bind(R.id.bank_province_txt)
	EditText bank_province_txt;
	@Bind(R.id.enterprise_acc_txt)
	EditText enterprise_acc_txt;
	@Bind(R.id.enterprise_no_txt)
	EditText enterprise_no_txt;
	@Bind(R.id.legal_name_txt)
	EditText legal_name_txt;
	@Bind(R.id.legal_no_txt)
	EditText legal_no_txt;
	@Bind(R.id.company_address_txt)
	EditText company_address_txt;
	@Bind(R.id.bank_txt)
	TextView bank_txt;
	@Bind(R.id.merge_no_edt)
	EditText merge_no_edt;
	@Bind(R.id.right_layout)
	LinearLayout right_layout;
	@Bind(R.id.start_time_layout)
	RelativeLayout start_time_layout;
	@Bind(R.id.education_layout)
	RelativeLayout education_layout;
	@Bind(R.id.marital_status_layout)
	RelativeLayout marital_status_layout;
	@Bind(R.id.bank_layout)
	RelativeLayout bank_layout;
	/**
	 * Label views for the three picker rows, in EDUTION, MARITAL, BANK_TYPE order. The last id is
	 * the same one bound to bank_txt.
	 */
	private int[] viewIds = { R.id.education_txt, R.id.marital_status_txt,
			R.id.bank_txt,  };

	private TextView[] views;

	private MemberDetailsInfo memberDetailsInfo;

	private UserInfo userInfo;

	/**
	 * These hold codes, not labels. They are filled from the loaded user record and replaced when
	 * a wheel selection is mapped back to its code. saveData sends them as they are.
	 */
	private int user_register_amt;
	private int user_scale;
	private int bankAccountType;

	/**
	 * Code/label lists from the server response. They stay null until the first load succeeds, and
	 * onClick ignores a row whose list is still null.
	 */
	private List<MemberDataInfo> educations;
	private List<MemberDataInfo> maritals;
	private List<List<MemberPageInfo>> childArray;
	private List<String> groupArray;

	/**
	 * Each opening of a picker row replaces this with a fresh dialog.
	 */
	private MemberWheelDialog dialog;
	boolean isFromRegister;

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_my_wealth_company_member_info;
	}

	/**
	 * Built once in onCreate. onClick checks it for null before showing it.
	 */
	private TimePickerView pvCustomTime;

	private List<MemberDataInfo> blankAccountTypes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupView();
		initCustomTimePicker();
		loadingData();
	}

	private void initCustomTimePicker() {
        // Calendar months are zero-based, so the middle argument of each set call is one less than
        // the calendar month. The wheel opens on today's date within that range.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(1978, 1, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2027, 2, 28);
        //时间选择器
        pvCustomTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                start_time_txt.setText(getTime(date));
				repaymentStartDate=getTime(date);
            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate,endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData passes the wheels' current date to the select
                                // listener above, which updates the label and the stored date.
                                // Dismissing alone, as the cancel icon does, leaves both
                                // unchanged.
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.dismiss();
                            }
                        });
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setDividerColor(getResources().getColor(R.color.divider))
                .isCenterLabel(false)
                .build();
    }

	/**
	 * Formats with a fresh SimpleDateFormat on each call, giving eight digits and no separators:
	 * four for the year, then two each for the month and day.
	 */
	private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        return format.format(date);
    }
	private void setupView() {
		titleManager.setLeftLayout(R.string.main_tab_my_wealth,
				R.drawable.back);
		titleManager.setTitleTxt("企业信息");
		titleManager.setRightLayout(R.string.save, 0,
				new TitleManager.RightLayoutListener() {
					@Override
					public void rightOnListener() {
						// saveData runs only from the confirm button of this dialog, never
						// directly from the title bar.
						DialogManager.showDialog(CompanyMemberInfoActivity.this, "会员信息内容保存后不可线上修改，为后续能正常充值/提现，请选择相对应的账号类型并确保无误!", "确定提交", "返回修改", new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								saveData();
							}
						});
					}
				});

		// 设置布局监听，当有父布局被click，点击子控件也会触发该事件
		for (int rId : layoutIds) {
			find(rId).setOnClickListener(this);
		}

		views = new TextView[viewIds.length];
		for (int i = 0; i < viewIds.length; i++) {
			views[i] = (TextView) find(viewIds[i]);
		}

		start_time_layout.setOnClickListener(this);

		// Read once here; saveData reads the same intent extra again to decide where to go after
		// saving.
		isFromRegister = getIntent().getBooleanExtra("isFromRegister",
				false);
	}

	/**
	 * The request is selected by the OPT value and the current user id, and the callback runs when
	 * the response arrives. The lists are stored whenever the record parses. The form is filled
	 * only when it also contains a user record, so a reply without one leaves the labels as laid
	 * out.
	 */
	private void loadingData() {
		LoginManager.isLogin(this);
		Map<String, String> map = new HashMap<String, String>();
		map.put("OPT", "132");
		map.put("userId", app.getUserId_2());

		NetWorkUtil.volleyHttpGet(CompanyMemberInfoActivity.this.context, map,
				new NetWorkUtil.ResponseCallBack() {
					@Override
					public void response(JSONObject obj) {
						memberDetailsInfo = FastJsonUtils.getBean(obj.toString(), MemberDetailsInfo.class);
						if (memberDetailsInfo != null) {
							educations = memberDetailsInfo.getRegisterAmtTypes();
							maritals = memberDetailsInfo.getScaleTypes();
							userInfo = memberDetailsInfo.getUserInfo();
							blankAccountTypes = memberDetailsInfo.getBlankAccountTypes();
							if (userInfo != null) {
								updateView();
							}
						}
					}
				}, null);
	}

	public int fundStatus;

	private void updateView() {
		// A fund status of 1 or 3 hides the right-hand layout and disables every input and picker
		// row. Any other value shows and enables them. Both branches run on each load, so a later
		// load can unlock a form an earlier one locked.
		fundStatus = userInfo.getFundStatus();
		if (fundStatus == 1 || fundStatus == 3) {
			right_layout.setVisibility(View.GONE);
			tel_txt.setEnabled(false);
			license_no_txt.setEnabled(false);
			org_code_txt.setEnabled(false);
			tax_no_txt.setEnabled(false);
			start_time_txt.setEnabled(false);
			bank_name_txt.setEnabled(false);
			bank_province_txt.setEnabled(false);
			enterprise_acc_txt.setEnabled(false);
			enterprise_no_txt.setEnabled(false);
			legal_name_txt.setEnabled(false);
			legal_no_txt.setEnabled(false);
			merge_no_edt.setEnabled(false);
			company_address_txt.setEnabled(false);
			start_time_layout.setEnabled(false);
			education_layout.setEnabled(false);
			marital_status_layout.setEnabled(false);
			bank_layout.setEnabled(false);
		}else {
		right_layout.setVisibility(View.VISIBLE);
			tel_txt.setEnabled(true);
			license_no_txt.setEnabled(true);
			org_code_txt.setEnabled(true);
			tax_no_txt.setEnabled(true);
			start_time_txt.setEnabled(true);
			bank_name_txt.setEnabled(true);
			bank_province_txt.setEnabled(true);
			enterprise_acc_txt.setEnabled(true);
			enterprise_no_txt.setEnabled(true);
			legal_name_txt.setEnabled(true);
			legal_no_txt.setEnabled(true);
			merge_no_edt.setEnabled(true);
			company_address_txt.setEnabled(true);
			start_time_layout.setEnabled(true);
			education_layout.setEnabled(true);
			marital_status_layout.setEnabled(true);
			bank_layout.setEnabled(true);
		}
		tel_txt.setText(userInfo.getTel());
		license_no_txt.setText(userInfo.getLicense_no());
		org_code_txt.setText(userInfo.getOrg_code());
		tax_no_txt.setText(userInfo.getTax_no());
		if (userInfo.getStart_time()!=null){
			start_time_txt.setText(DateFormatUtils.format(userInfo.getStart_time().getTime(), "yyyyMMdd"));
			// keep the loaded date so that saving without reselecting does not clear it
			repaymentStartDate = DateFormatUtils.format(userInfo.getStart_time().getTime(), "yyyyMMdd");
		}else {
			start_time_txt.setText(getString(R.string.select));
		}
		bank_name_txt.setText(userInfo.getBank_name());
		bank_province_txt.setText(userInfo.getBank_province());
		enterprise_acc_txt.setText(userInfo.getEnterprise_acc());
		// Some widget names differ from the server fields they carry: enterprise_no_txt holds
		// line_number, and legal_name_txt holds enterprise_name. saveData uses the same pairs, and
		// the two places must stay in step.
		enterprise_no_txt.setText(userInfo.getLine_number());
		legal_name_txt.setText(userInfo.getEnterprise_name());
		legal_no_txt.setText(userInfo.getEnterprise_id_no());
		merge_no_edt.setText(userInfo.getMerge_no());
		company_address_txt.setText(userInfo.getAddr());

		user_register_amt = userInfo.getRegister_amt();
		user_scale = userInfo.getScale();
		bankAccountType=userInfo.getBlank_account_type();


		// A code with no matching label, or whose list is null, shows the select prompt. For
		// example, a scale code absent from maritals leaves that row reading the prompt while
		// user_scale keeps the code.
		String select = rs.getString(R.string.select);
		String edution = findValueByCode(user_register_amt, educations);
		String marital = findValueByCode(user_scale, maritals);
		String bankType = findValueByCode(bankAccountType, blankAccountTypes);

		views[EDUTION].setText(StringUtils.isEmpty(edution) ? select : edution);
		views[MARITAL].setText(StringUtils.isEmpty(marital) ? select : marital);
		views[BANK_TYPE].setText(StringUtils.isEmpty(bankType) ? select : bankType);
	}

	/**
	 * Returns the first entry whose code matches and whose value is non-null, or null if there is
	 * none or the list was not loaded.
	 */
	private String findValueByCode(int code, List<MemberDataInfo> educations) {
		if (educations == null) {
			return null;
		}
		for (MemberDataInfo info : educations) {
			if (info.getCode() == code && info.getValue() != null) {
				return info.getValue();
			}
		}
		return null;
	}

	/**
	 * Scans in list order and returns the code of the first entry whose value equals the given
	 * text. A text with no match gives 0. It is reached only from wheel selections, after onClick
	 * has confirmed the list is loaded.
	 */
	private int findCodeByValue(String value, List<MemberDataInfo> educations) {
		for (MemberDataInfo info : educations) {
			if (info.getValue().equals(value)) {
				return info.getCode();
			}
		}
		return 0;
	}

	/**
	 * The dialog opens on currTxt. The chosen text replaces the label at views[type], and the
	 * switch converts it back to a code for the field that belongs to that row.
	 */
	private void showWheelData(List<MemberDataInfo> datas, String currTxt,
			final int type) {

		dialog = new MemberWheelDialog(this, datas, currTxt);
		dialog.show();

		dialog.setOnItemClickListener(new SingleWheelDialog.OnItemClickListener() {
			@Override
			public void onClick(String currTxt) {
				views[type].setText(currTxt);
				switch (type) {
				case EDUTION:
					user_register_amt = findCodeByValue(currTxt, educations);
					break;
				case MARITAL:
					user_scale = findCodeByValue(currTxt, maritals);
					break;
				case BANK_TYPE:
					bankAccountType = findCodeByValue(currTxt, blankAccountTypes);
					break;
				default:
					break;
				}
			}
		});
	}

    /**
     * Holds the eight-digit date that saveData sends. It starts empty and is set by the picker or
     * by a loaded start time.
     */
    String repaymentStartDate="";
	private void saveData() {
		LoginManager.isLogin(this);
		Map<String, String> map = new HashMap<String, String>();
		map.put("OPT", "133");
		map.put("userId", app.getUserId_2());
		map.put("register_amt", String.valueOf(user_register_amt));
		map.put("scale", String.valueOf(user_scale));
		map.put("blank_account_type", String.valueOf(bankAccountType));
		map.put("tel", tel_txt.getText().toString());
		map.put("license_no", license_no_txt.getText().toString());
		map.put("org_code", org_code_txt.getText().toString());
		map.put("tax_no", tax_no_txt.getText().toString());
		// If the date label still reads the literal 请选择 the date is sent empty; otherwise the
		// stored repaymentStartDate is sent, whatever the label shows.
		map.put("start_time", start_time_txt.getText().toString().equals("请选择") ? "":repaymentStartDate);
		map.put("bank_name", bank_name_txt.getText().toString());
		map.put("bank_province", bank_province_txt.getText().toString());
		map.put("enterprise_acc", enterprise_acc_txt.getText().toString());
		map.put("line_number", enterprise_no_txt.getText().toString());
		map.put("enterprise_name", legal_name_txt.getText().toString());
		map.put("enterprise_id_no", legal_no_txt.getText().toString());
		map.put("addr", company_address_txt.getText().toString());
		map.put("merge_no", merge_no_edt.getText().toString());

		// The callback toasts the server's msg and finishes the activity whatever that message
		// says. When opened from registration, it first switches to the gesture-password screen.
		NetWorkUtil.volleyHttpGet(CompanyMemberInfoActivity.this.context, map,
				new NetWorkUtil.ResponseCallBack() {
					@Override
					public void response(JSONObject obj) {
						T.showToast(context, obj.optString("msg"));
						if (getIntent().getBooleanExtra("isFromRegister", false)) {
							UiManager.switcher(context, CreateGesturePasswordActivity.class);
						}
						context.finish();
					}
				}, null);
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			Intent data) {
		if (data != null) {
			String info = data.getStringExtra("new_contact_info");
			if (info != null) {
				if (requestCode == 0) {
					views[8].setText(info);
				} else {
					views[9].setText(info);
				}
			}
		}
	}

	/**
	 * Returns the given value if it is non-null. Otherwise it returns the first entry's value, so
	 * a null default needs a list with at least one entry.
	 */
	private String setDefaultValue(String defaultVaule,
			List<MemberDataInfo> info) {
		if (defaultVaule == null) {
			return info.get(0).getValue();
		}
		return defaultVaule;
	}
	
	@Override
	public void onClick(View v) {
		// Each wheel opens on the currently saved code's value, or on the first entry when that
		// code has no match. A row whose list has not been loaded does nothing.
		String defaultVaule;
		switch (v.getId()) {
		case R.id.education_layout:
			if (educations == null) {
				break;
			}
			defaultVaule = findValueByCode(user_register_amt, educations);
			defaultVaule = setDefaultValue(defaultVaule, educations);
			showWheelData(educations, defaultVaule, EDUTION);
			break;

		case R.id.marital_status_layout:
			if (maritals == null) {
				break;
			}
			defaultVaule = findValueByCode(user_scale, maritals);
			defaultVaule = setDefaultValue(defaultVaule, maritals);
			showWheelData(maritals, defaultVaule, MARITAL);
			break;

		case R.id.bank_layout:
			if (blankAccountTypes == null) {
				break;
			}
			defaultVaule = findValueByCode(bankAccountType, blankAccountTypes);
			defaultVaule = setDefaultValue(defaultVaule, blankAccountTypes);
			showWheelData(blankAccountTypes, defaultVaule, BANK_TYPE);
			break;

		// The date row opens the picker built in initCustomTimePicker. Whatever is selected there
		// is saved only when the confirm dialog is accepted.
		case R.id.start_time_layout:
			if (pvCustomTime != null) {
				pvCustomTime.show();
			}
			break;
		default:
			break;
		}
	}

}
