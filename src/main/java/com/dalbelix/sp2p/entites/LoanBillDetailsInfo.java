/*
 * Plain bean for one repayment bill, with amounts as doubles, times as longs and status as an int.
 * Numbers read 0 and strings read null until set. totalPeriod is stored beside period in the same
 * way.
 */
package com.dalbelix.sp2p.entites;

/**
 * Details of one repayment bill of a loan. Times are in milliseconds (0 when unset);
 * status 0 or 1 means unpaid. billIdSign is kept signed, as the repay request sends it.
 */
public class LoanBillDetailsInfo {
	private String billNo;
	/**
	 * Unlike AccountTransferEntity.setDebtSign, this setter does no decoding, so the value must be
	 * passed on exactly as received.
	 */
	private String billIdSign;
	private int period;
	private int totalPeriod;
	private double repaymentCorpus;
	private double repaymentInterest;
	private long repaymentTime;
	/**
	 * Because 0 stands for unset, test for 0 before formatting, or an unpaid bill shows the start
	 * of the epoch.
	 */
	private long realRepaymentTime;
	/**
	 * 0 is also the default, so a bill whose status was never set counts as unpaid.
	 */
	private int status;
	public String getBillNo() {
		return billNo;
	}
	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}
	public String getBillIdSign() {
		return billIdSign;
	}
	public void setBillIdSign(String billIdSign) {
		this.billIdSign = billIdSign;
	}
	public int getPeriod() {
		return period;
	}
	public void setPeriod(int period) {
		this.period = period;
	}
	public int getTotalPeriod() {
		return totalPeriod;
	}
	public void setTotalPeriod(int totalPeriod) {
		this.totalPeriod = totalPeriod;
	}
	public double getRepaymentCorpus() {
		return repaymentCorpus;
	}
	public void setRepaymentCorpus(double repaymentCorpus) {
		this.repaymentCorpus = repaymentCorpus;
	}
	public double getRepaymentInterest() {
		return repaymentInterest;
	}
	public void setRepaymentInterest(double repaymentInterest) {
		this.repaymentInterest = repaymentInterest;
	}
	public long getRepaymentTime() {
		return repaymentTime;
	}
	public void setRepaymentTime(long repaymentTime) {
		this.repaymentTime = repaymentTime;
	}
	public long getRealRepaymentTime() {
		return realRepaymentTime;
	}
	public void setRealRepaymentTime(long realRepaymentTime) {
		this.realRepaymentTime = realRepaymentTime;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
}
