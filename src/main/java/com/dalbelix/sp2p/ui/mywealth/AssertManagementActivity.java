/*
 * Shows four asset pages (investments, loans, assignments, transfer records) in a ViewPager driven
 * by a radio group, with an image cursor that slides under the selected tab. Checking a radio
 * button moves the pager to the matching index. Selecting a page, by swipe or by that move, checks
 * the matching button and animates the cursor from the last tab it reached to the new one. The TAB
 * constants are both the pager indexes and the fragment list positions, so the order of the list
 * built in setupFragment must match them.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.FragmentAdapter;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class AssertManagementActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

	/**
	 * Page indexes in tab order; onCheckedChanged and onPageSelected both map them to the same
	 * radio button ids.
	 */
	public static final int TAB_MYINVESTMENT = 0;
	public static final int TAB_LOAN = 1;
	public static final int TAB_ASSIGN = 2;
	public static final int TAB_TRANSFERS = 3;
	
	private RadioGroup mAssertGroup;
	private ViewPager mViewPager;
	
	private MyInvestFragment mMyInvestmentFragment;
	private MyLoanFragment mMyLoanFragment;
	private TransferOfMineFragment mTransferFragment;
	private AssignOfMineFragment mAssignFragment;
	private List<Fragment> mFrags;
	
	//下面是动画效果
	private ImageView cursor;
	/**
	 * Left margin that centers the cursor image inside the first quarter of the screen.
	 */
	private int offset = 0;// 动画图片偏移量
	private int bmpW;// 动画图片宽度
	/**
	 * Tab index where the cursor last came to rest; it is updated only when an animation ends.
	 */
	private int lastPos = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wealth_assert_management);

		setupView();
		// Needs the cursor view from the inflated layout, so it runs after setContentView.
		initImageView();
		setupFragment();
	}

	private void setupView() {
		titleManager.setLeftLayout(R.string.main_tab_my_wealth,
				R.drawable.back);
		titleManager.setTitleTxt(R.string.asset_management);

		mAssertGroup = (RadioGroup) find(R.id.assert_group);
		mViewPager = (ViewPager) find(R.id.assert_manage_viewpager);
		mAssertGroup.setOnCheckedChangeListener(this);
	}

	private void setupFragment() {
		mMyInvestmentFragment = new MyInvestFragment();
		mMyLoanFragment = new MyLoanFragment();
		mAssignFragment = new AssignOfMineFragment();
		mTransferFragment = new TransferOfMineFragment();
		mFrags = new ArrayList<Fragment>();
		// The order of adding fixes each page's index: investments 0, loans 1, assignments 2,
		// transfers 3, matching the TAB constants.
		mFrags.add(mMyInvestmentFragment);
		mFrags.add(mMyLoanFragment);
		mFrags.add(mAssignFragment);
		mFrags.add(mTransferFragment);
		FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), mFrags);
		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(new AssertOnPageChangeListener());

	}

	private void initImageView() {

		cursor = (ImageView) findViewById(R.id.cursor);
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.cursor).getWidth();// 获取图片宽度
		int screenW = ScreenUtil.getScreenWidth(this);// 获取分辨率宽度
		// Each of the four tabs takes a quarter of the screen width, and the cursor is centered in
		// the first one. With a 1080-pixel screen and a 60-pixel image, (270 − 60) / 2 = 105.
		offset = ((screenW / 4) - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		// The offset is applied through the image matrix, so the later translate animations move
		// the view on top of this starting position.
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置

	}

	private void startImgAnimation(final int target) {
		
		int screenWPart = ScreenUtil.getScreenWidth(this) / 4;
		
		// Moves horizontally from the last tab's quarter to the target's; on a 1080-pixel screen,
		// going from tab 1 to tab 3 runs from 270 to 810 pixels.
		TranslateAnimation animation = new TranslateAnimation(lastPos * screenWPart, target * screenWPart, 0, 0);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				lastPos = target;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		// Keeps the cursor at the end position after the animation; without it the view would
		// return to the first tab's position.
		animation.setFillAfter(true);
		// 动画持续时间，单位毫秒
		animation.setDuration(300);
		// 是动画开始
		cursor.startAnimation(animation);

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.my_investment_rbtn: // 我的投资
			mViewPager.setCurrentItem(TAB_MYINVESTMENT);
			break;
		case R.id.my_borrow_rbtn: // 我的借款
			mViewPager.setCurrentItem(TAB_LOAN);
			break;
		case R.id.my_assign_rbtn: // 债权转让中
			mViewPager.setCurrentItem(TAB_ASSIGN);
			break;
		case R.id.my_transfer_rbtn: // 转让记录
			mViewPager.setCurrentItem(TAB_TRANSFERS);
			break;
		default:
			break;
		}
	}
	
	public class AssertOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case TAB_MYINVESTMENT:
				// Keeps the radio group in step when the page changes by swiping.
				mAssertGroup.check(R.id.my_investment_rbtn);
				break;
			case TAB_LOAN:
				mAssertGroup.check(R.id.my_borrow_rbtn);
				break;
			case TAB_ASSIGN:
				mAssertGroup.check(R.id.my_assign_rbtn);
				break;
			case TAB_TRANSFERS:
				mAssertGroup.check(R.id.my_transfer_rbtn);
				break;
			}
			
			startImgAnimation(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

	}

}
