package com.dalbelix.sp2p.entites;

import com.dalbelix.sp2p.utils.EncryptUtil;

/**
 * One debt transfer of the user. transaction_time is in milliseconds and 0 while no deal is made;
 * status 2 makes the transfer protocol readable. debtSign arrives signed ("debt") and is kept as the
 * plain debt id.
 */
public class AccountTransferEntity {
	public String title;
	public int transfer_period;
	public String debt_amount;
	public String transfer_price;
	public long transaction_time;
	public int status;
	public String statusStr;
	private String debtSign;
	public String getDebtSign() {
		return debtSign;
	}
	public void setDebtSign(String debtSign) {
		this.debtSign = EncryptUtil.decodeSign(debtSign, "debt") + "";
	}
}
