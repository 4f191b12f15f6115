/*
 * Plain holder for one repayment-plan row, where each setter stores its value unchanged and each
 * getter returns it, with no checks and Java's zero or null as defaults.
 */
package com.dalbelix.sp2p.entites;

/**
 * One period of a repayment plan. repaymentTime is in milliseconds; status and statusStr are
 * texts ready to show.
 */
public class PaymentPlayInfo {
	private int period;
	/**
	 * Nothing ties period to totalPeriod. Both start at 0 and either can be set to any int.
	 */
	private int totalPeriod;
	/**
	 * As a double, the amount holds a binary approximation of a decimal sum, so totals of many
	 * periods can drift in the last digits.
	 */
	private double principalInterest;
	private long repaymentTime;
	private String status;
	private String statusStr;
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
	public double getPrincipalInterest() {
		return principalInterest;
	}
	public void setPrincipalInterest(double principalInterest) {
		this.principalInterest = principalInterest;
	}
	public long getRepaymentTime() {
		return repaymentTime;
	}
	public void setRepaymentTime(long repaymentTime) {
		this.repaymentTime = repaymentTime;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStatusStr() {
		return statusStr;
	}
	public void setStatusStr(String statusStr) {
		this.statusStr = statusStr;
	}
}
