package com.dalbelix.sp2p.ui.mywealth;

/**
 * 资产管理中的承接页：即债权转让列表（已转让、已承接两栏，OPT 239），已承接一栏在页内切换
 */
public class AssignOfMineFragment extends TransferAndAssignListFragment {
}
