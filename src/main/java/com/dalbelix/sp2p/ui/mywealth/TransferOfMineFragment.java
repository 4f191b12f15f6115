package com.dalbelix.sp2p.ui.mywealth;

/**
 * 资产管理中的转让页：即债权转让列表（已转让、已承接两栏，OPT 239），打开时显示已转让
 */
public class TransferOfMineFragment extends TransferAndAssignListFragment {
}
