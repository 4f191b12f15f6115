/*
 * Bid bean whose fields are mostly public and can be written directly, bypassing any setter. The
 * private bidIdSign and debtId can only be set through setters that decode their argument with
 * EncryptUtil.decodeSign, using the keys "b" and "debt".
 */
package com.dalbelix.sp2p.entites;

import com.dalbelix.sp2p.utils.EncryptUtil;

public class HomeBidTransferEntity {
	public String id;
	public String title;
	public double debt_amount;
	public double apr;
	public int period;
	public String periodUnit;
	/**
	 * Kept as text, while FinancialInfo holds minInvestAmount as an int.
	 */
	public String min_invest_amount;
	public long end_time;
	public String repayment_type;
	public boolean is_overdue;
	public double loanSchedule;
	private String bidIdSign;
	private String debtId;
	public int status;
	private String product_name;

	public String expBidId;
	//债券转让列表
	public String transfer_price;//转让价格

	private OptTime preRelease;
	public OptTime getPreRelease() {
		return preRelease;
	}

	public void setPreRelease(OptTime preRelease) {
		this.preRelease = preRelease;
	}

	public String getProduct_name() {
		return product_name;
	}
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getBidIdSign() {
		return bidIdSign;
	}
	public void setBidIdSign(String bidIdSign){
		this.bidIdSign=EncryptUtil.decodeSign(bidIdSign,"b")+"";
	}
	public String getDebtId() {
		return debtId;
	}
	public void setDebtId(String debtId) {
		// Works like setBidIdSign but with the key "debt". The stored value is the decoded result
		// converted to a String, never null.
		this.debtId=EncryptUtil.decodeSign(debtId,"debt")+"";
	}
}
