package com.dalbelix.sp2p.entites;

import com.dalbelix.sp2p.utils.EncryptUtil;

/**
 * One debt on sale in the transfer list. Most fields are public; debtId goes through accessors.
 */
public class TransferEntity {
	public String title;
	public double debt_amount;
	public int period;
	public String transfer_price;
	public long end_time;
	public int status;
	private String debtId;
	public String getDebtId() {
		return debtId;
	}
	/**
	 * Decodes with the key "debt" and stores the result as a String that is never null.
	 */
	public void setDebtId(String debtId) {
		this.debtId = EncryptUtil.decodeSign(debtId, "debt") + "";
	}
}
