/*
 * Serializable bean for one bill row. It holds string ids, an expected arrival amount, separate
 * corpus and interest amounts as doubles, and a receiveTime stored as a long. Nothing here sums
 * receiveCorpus and receiveInterest into expectedArrival; each of the three is set independently.
 */
package com.dalbelix.sp2p.entites;

import java.io.Serializable;

public class InvestBillInfo implements Serializable {
	private String billInvestId;
	private String billInvestNo;
	/**
	 * Has package-private access, unlike the other fields, so classes in com.dalbelix.sp2p.entites
	 * can read and write it without the accessors.
	 */
	double expectedArrival;
	private String bidId;
	/**
	 * 本金收款
	 */
	private double receiveCorpus;
	/**
	 * 利息收款
	 */
	private double receiveInterest;
	/**
	 * 收款时间
	 */
	private long receiveTime;
	/**
	 * Defaults to 0.0 until set, the same as the other double amounts.
	 */
	public double getExpectedArrival() {
		return expectedArrival;
	}
	public void setExpectedArrival(double expectedArrival) {
		this.expectedArrival = expectedArrival;
	}
	public String getBillInvestNo() {
		return billInvestNo;
	}
	public void setBillInvestNo(String billInvestNo) {
		this.billInvestNo = billInvestNo;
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
	public long getReceiveTime() {
		return receiveTime;
	}
	public void setReceiveTime(long receiveTime) {
		this.receiveTime = receiveTime;
	}
	
	public String getBidId() {
		return bidId;
	}
	public void setBidId(String bidId) {
		this.bidId = bidId;
	}
	public String getBillInvestId() {
		return billInvestId;
	}
	public void setBillInvestId(String billInvestId) {
		this.billInvestId = billInvestId;
	}
}
