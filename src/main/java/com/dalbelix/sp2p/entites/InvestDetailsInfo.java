/*
 * Plain bean for one receipt bill. It is Serializable, so a whole bill can travel in an Intent
 * extra. Money values are doubles and times are longs. Every number reads 0 and every string reads
 * null until set, and no field is computed from another.
 */
package com.dalbelix.sp2p.entites;

import java.io.Serializable;

/**
 * Details of one receipt bill of an investment. Times are in milliseconds, and a
 * realReceiveTime of 0 means nothing has been received yet. totalPeriod is set by the caller.
 */
public class InvestDetailsInfo implements Serializable {
	private String billInvestNo;
	private int period;
	private int totalPeriod;
	private double receiveCorpus;
	private double receiveInterest;
	private double loanFee;
	/**
	 * Stored as given. It is not worked out here from corpus, interest and fee, so a caller that
	 * changes those values must set this one too.
	 */
	private double expectedArrival;
	private double add_amount;
	/**
	 * 0 here is only the default, with no special meaning, so check that the value was actually
	 * set before showing it as a date.
	 */
	private long receiveTime;
	/**
	 * Test for 0 before formatting, because 0 formats as the start of the epoch rather than as
	 * "not yet received".
	 */
	private long realReceiveTime;
	private String statusStr;
	public String getBillInvestNo() {
		return billInvestNo;
	}
	public void setBillInvestNo(String billInvestNo) {
		this.billInvestNo = billInvestNo;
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
	public double getReceiveCorpus() {
		return receiveCorpus;
	}
	public void setReceiveCorpus(double receiveCorpus) {
		this.receiveCorpus = receiveCorpus;
	}
	public double getReceiveInterest() {
		return receiveInterest;
	}
	public void setReceiveInterest(double receiveInterest) {
		this.receiveInterest = receiveInterest;
	}
	public double getLoanFee() {
		return loanFee;
	}
	public void setLoanFee(double loanFee) {
		this.loanFee = loanFee;
	}
	public double getExpectedArrival() {
		return expectedArrival;
	}
	public void setExpectedArrival(double expectedArrival) {
		this.expectedArrival = expectedArrival;
	}
	public double getAdd_amount() {
		return add_amount;
	}
	public void setAdd_amount(double add_amount) {
		this.add_amount = add_amount;
	}
	public long getReceiveTime() {
		return receiveTime;
	}
	public void setReceiveTime(long receiveTime) {
		this.receiveTime = receiveTime;
	}
	public long getRealReceiveTime() {
		return realReceiveTime;
	}
	public void setRealReceiveTime(long realReceiveTime) {
		this.realReceiveTime = realReceiveTime;
	}
	public String getStatusStr() {
		return statusStr;
	}
	public void setStatusStr(String statusStr) {
		this.statusStr = statusStr;
	}
}
