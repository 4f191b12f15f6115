/*
 * Hosts five tab fragments behind a RadioGroup and shows one at a time: the last tab is hidden and
 * the chosen one is shown, or added first under a tag equal to its tab index. That tag lets
 * setupFragment pick up fragments the FragmentManager still holds after recreation. The mall and
 * wealth tabs need a login, and choosing them while logged out puts the check back on the current
 * tab. Outside debug mode it asks the server for the latest version, and may pass through a
 * storage permission request, the unknown-sources settings screen and a return to this activity
 * before DialogManager.updateDialog shows the upgrade prompt.
 */
package com.dalbelix.sp2p.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.bus.BusFinanceSelectd;
import com.dalbelix.sp2p.common.ServiceConfig;
import com.dalbelix.sp2p.manager.DialogManager;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.utils.AppUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MainActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {

	private FragmentTransaction fragmentTransaction;
	private RadioGroup mTabGroup;
	private FragmentManager fragmentManager;
	/**
	 * Indexed by the TAB_ constants; the index as a string is also the fragment tag.
	 */
	private Fragment[] mFragments;
	/**
	 * Tab chosen by the most recent check event that was allowed.
	 */
	private int mCurrentTab = 0;
	/**
	 * Tab currently shown; -1 until the first one is added, so the first switch hides nothing.
	 */
	private int last = -1;

	public final static int TAB_INDEX = 0;
	public final static int TAB_FINANCIAL = 1;
	public final static int TAB_INTEGRAL_MALL = 2;//积分商城
	public final static int TAB_MYWEALTH = 3;
	public final static int TAB_MORE = 4;
	//理财idx设置
	public static int tabSelected = 0;
	/**
	 * Kept from the update response so the permission and settings callbacks, which run later, can
	 * still show the upgrade dialog.
	 */
	private String apkPath;
	private boolean promotionType = false;
	//开启 MainAtivity
	public static void startMainWithTab(Context context, int targetTabIndex) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Read back in onNewIntent to pick the tab.
		intent.putExtra("targetTab", targetTabIndex);
		context.startActivity(intent);
	}

	//每当源头Activity的实例存在时，一般都会去重用该实例，而不是每次去新建一个，
	//然后触发这个实例的onNewIntent方法。需要说明的是启动Activity方式设置
	//中的SingleTop模式和Activity的属性launchMode="singleTop"的效果与此是一样的。
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			// Checking the radio fires onCheckedChanged, which does the switch; an unknown index
			// falls back to the home tab through getCheckId.
			mTabGroup.check(getCheckId(intent.getIntExtra("targetTab", TAB_INDEX)));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		uiSwitch();
	}

	private void uiSwitch() {
		setupFragment();
		//判断是发布流程还是Debug流程
		if (!ServiceConfig.isDebugMode()) {
			upgrade();
		}
	}

	private void setupFragment() {
		fragmentManager = getSupportFragmentManager();
		mFragments = new Fragment[5];
		mFragments[TAB_INDEX] = new IndexFragment();
		mFragments[TAB_FINANCIAL] = new FinanceFragment();
		mFragments[TAB_INTEGRAL_MALL] = new IntegralMallFragment();
		mFragments[TAB_MYWEALTH] = new MyWealthFragment();
		mFragments[TAB_MORE] = new MoreFragment();

		// 配置变更时保留Fragment实例；重建时沿用已在FragmentManager中的实例并先隐藏
		fragmentTransaction = fragmentManager.beginTransaction();
		for (int i = 0; i < 5; i++) {
			// A fragment found by tag survived recreation and replaces the new instance; it is
			// hidden so only the tab selected below becomes visible. Fragments not found are added
			// later, on first selection, in onCheckedChanged.
			Fragment restored = fragmentManager.findFragmentByTag(Integer.toString(i));
			if (restored != null) {
				mFragments[i] = restored;
				fragmentTransaction.hide(restored);
			}
			mFragments[i].setRetainInstance(true);
		}
		fragmentTransaction.commit();
		mTabGroup = (RadioGroup) findViewById(R.id.main_tab_group);
		mTabGroup.setOnCheckedChangeListener(this);

		//这里相当于是手动触发了MainActivity的
		//onCheckedChanged方法，
		//也就是用id为main_tab_index的RadioBtn
		//做了一次点击操作!
		RadioButton radio = ((RadioButton) findViewById(R.id.main_tab_index));
		// Because last is still -1, this first switch adds the index fragment without hiding
		// anything.
		radio.performClick();
	}
	@Override
	protected boolean enableEventBus() {
		return true;
	}
	@SuppressWarnings("unused")
	public void onEventMainThread(BusFinanceSelectd event) {
		if (event != null) {
			tabSelected = event.getSelected();
			findViewById(R.id.main_tab_financial).performClick();
		}
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.main_tab_index:
			mCurrentTab = TAB_INDEX;
			break;
		case R.id.main_tab_financial:
			mCurrentTab = TAB_FINANCIAL;
			break;
		case R.id.main_integral_mall:
			// Re-checking the old radio fires this listener again with that tab's id; mCurrentTab
			// then equals last, so no transaction runs, and the return skips the switch for the
			// refused tab.
			if (!LoginManager.isLogin(context)) {
				group.check(getCheckId(mCurrentTab));
				return;
			} else {
				mCurrentTab = TAB_INTEGRAL_MALL;
			}
			break;
		case R.id.main_tab_my_wealth:
			if (!LoginManager.isLogin(context)) {
				group.check(getCheckId(mCurrentTab));
				return;
			} else {
				mCurrentTab = TAB_MYWEALTH;
			}
			break;
		case R.id.main_tab_more:
			mCurrentTab = TAB_MORE;
			break;
		default:
			break;
		}
		// Re-selecting the shown tab does nothing. Going from tab 0 to 3 the first time hides
		// mFragments[0] and adds mFragments[3] under tag "3"; going back finds tag "0" and only
		// shows it.
		if (last != mCurrentTab) {
			fragmentTransaction = fragmentManager.beginTransaction();
			if (fragmentManager.findFragmentByTag(Integer.toString(mCurrentTab)) == null) {
				if (last >= 0) {
					fragmentTransaction.hide(mFragments[last]);
				}
				fragmentTransaction.add(R.id.fragment1,
						mFragments[mCurrentTab], Integer.toString(mCurrentTab));
			} else {
				if (last >= 0) {
					fragmentTransaction.hide(mFragments[last]);
				}
				fragmentTransaction.show(mFragments[mCurrentTab]);
			}
			fragmentTransaction.commit();
			last = mCurrentTab;
		}
	}

	private int getCheckId(int targetTabIndex) {
		int checkId;
		switch (targetTabIndex) {
			case TAB_INDEX:
				checkId = R.id.main_tab_index;
				break;
			case TAB_FINANCIAL:
				checkId = R.id.main_tab_financial;
				break;
			case TAB_INTEGRAL_MALL:
				checkId = R.id.main_integral_mall;
				break;
			case TAB_MYWEALTH:
				checkId = R.id.main_tab_my_wealth;
				break;
			case TAB_MORE:
				checkId = R.id.main_tab_more;
				break;
			default:
				// Any index outside the five constants maps to the home tab.
				checkId = R.id.main_tab_index;
				break;
		}
		return checkId;
	}

	/**
	 * 检查软件是否有更新版本，是否自动更新
	 */
	private void upgrade(){
		Map<String, String> map=new HashMap<String,String>();
		map.put("OPT", "423");
		map.put("deviceType", "2");
		NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
			@Override
			public void response(JSONObject obj) {
				String newVersion=obj.optString("version");
				// Both values are stored in fields because the dialog may be shown later from a
				// permission or activity result callback.
				promotionType = obj.optBoolean("promotionType");
				apkPath = obj.optString("apk_path");
				String oldVersion= AppUtils.getVersionName(context);
				// Dots are stripped and the digits compared as integers, e.g. "2.1.0" gives 210
				// against "2.0.5" giving 205, so the prompt follows; a version string with other
				// non-digit characters makes parseInt throw NumberFormatException.
				if (Integer.parseInt(newVersion.replace(".", "")) > Integer.parseInt(oldVersion.replace(".", ""))) {
					// Without storage permission the prompt waits for onRequestPermissionsResult
					// with code 201.
					if(ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
						ActivityCompat.requestPermissions(context,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 201);
					}else {
						// From Android 8.0 installing an APK needs the app's unknown-sources
						// permission, so it is checked before the prompt.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
							//先判断是否有安装未知来源应用的权限
							boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
							if (!haveInstallPermission) {//没有权限
								//弹框提示用户手动打开
								DialogManager.showDialog(MainActivity.this, "安装应用需要打开未知来源权限，请前往设置查看并开启权限", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										//此方法需要API>=26才能使用
										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
											startInstallPermissionSettingActivity();
										}
									}
								});
							} else {//有权限
								DialogManager.updateDialog(context, promotionType, apkPath);
							}
						} else {
							DialogManager.updateDialog(context, promotionType, apkPath);
						}
					}

				}
			}
		}, null);
	}

	/**
	 * 开启设置安装未知来源应用权限界面
	 */
	private void startInstallPermissionSettingActivity() {
		Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
		// Code 10086 makes onActivityResult show the upgrade dialog when the user returns.
		startActivityForResult(intent, 10086);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if (requestCode == 201) {
			// Only the first result is checked, since a single permission is requested with code
			// 201.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				DialogManager.updateDialog(context, promotionType, apkPath);
			}
		} else if (requestCode == 10010) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				DialogManager.updateDialog(context, promotionType, apkPath);
			} else {
				//前往设置界面打开下载
				Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
				startActivityForResult(intent, 10086);
			}
		}
	}

	//步骤完成，直接弹窗提示升级，所以需要该方法
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//设置完成后弹窗提示升级
		if (requestCode == 10086) {
			DialogManager.updateDialog(context, promotionType, apkPath);
		}
	}
}
