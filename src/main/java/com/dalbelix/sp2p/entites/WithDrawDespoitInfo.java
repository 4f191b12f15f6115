/*
 * Mutable bean holding the withdrawal fee settings and the list of bound bank cards. The accessors
 * store and return values unchanged, including the list reference, so callers share the same list
 * object.
 */
package com.dalbelix.sp2p.entites;

import java.util.List;

/**
 * Withdrawal limits and fee rules (the rates are percentages) with the bound cards.
 */
public class WithDrawDespoitInfo {
	private double withdrawFeePoint;
	/**
	 * As a percentage, a rate of 0.5 applied to an amount of 1000 gives 1000 × 0.5 / 100 = 5.
	 */
	private double withdrawFeeRate;
	private double withdrawFeeMin;
	private double withdrawMaxRate;
	private double maxWithdraw;
	/**
	 * records stays null until setRecords is called, so readers must check for null before
	 * iterating.
	 */
	private List<BankCardInfo> records;
	public double getWithdrawFeePoint() {
		return withdrawFeePoint;
	}
	public void setWithdrawFeePoint(double withdrawFeePoint) {
		this.withdrawFeePoint = withdrawFeePoint;
	}
	public double getWithdrawFeeRate() {
		return withdrawFeeRate;
	}
	public void setWithdrawFeeRate(double withdrawFeeRate) {
		this.withdrawFeeRate = withdrawFeeRate;
	}
	public double getWithdrawFeeMin() {
		return withdrawFeeMin;
	}
	public void setWithdrawFeeMin(double withdrawFeeMin) {
		this.withdrawFeeMin = withdrawFeeMin;
	}
	public double getWithdrawMaxRate() {
		return withdrawMaxRate;
	}
	public void setWithdrawMaxRate(double withdrawMaxRate) {
		this.withdrawMaxRate = withdrawMaxRate;
	}
	public double getMaxWithdraw() {
		return maxWithdraw;
	}
	public void setMaxWithdraw(double maxWithdraw) {
		this.maxWithdraw = maxWithdraw;
	}
	public List<BankCardInfo> getRecords() {
		return records;
	}
	public void setRecords(List<BankCardInfo> records) {
		this.records = records;
	}
}
