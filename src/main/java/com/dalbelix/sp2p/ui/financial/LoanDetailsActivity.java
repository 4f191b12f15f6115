/*
 * Hosts one detail fragment in content_layout, chosen from the launching intent. A non-empty bidId
 * shows the bid project details fragment. Otherwise the projectIdSign extra goes to the plan
 * details fragment, with 0 as its second argument.
 */
package com.dalbelix.sp2p.ui.financial;

import android.support.v4.app.Fragment;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.utils.StringUtils;

/**
 * 借款详情：标（bidId）显示项目详情，计划（projectIdSign）显示计划详情
 */
public class LoanDetailsActivity extends BaseActivity {

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_loan_details;
    }

    @Override
    protected void initView() {
        super.initView();
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt(R.string.loan_bill_the_details);

        String bidId = getIntent().getStringExtra("bidId");
        Fragment fragment;
        // An empty bidId always routes to the plan branch, whatever projectIdSign holds.
        if (!StringUtils.isEmpty(bidId)) {
            fragment = SanBidProjectDetaiFragment.getInstance(bidId);
        } else {
            fragment = MProjectDetaiFragment.getInstance(getIntent().getStringExtra("projectIdSign"), 0);
        }
        // Replacing rather than adding leaves content_layout holding just this one fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_layout, fragment).commit();
    }
}
