/*
 * Serializable bean holding one bid's figures: amounts and counts as ints, apr and loanSchedule as
 * doubles, several strings and an OptTime preRelease. All accessors are plain field reads and
 * writes, with two exceptions. The first is setBidIdSign, which stores a decoded value. The second
 * is an extra int overload of setLoanSchedule.
 */
package com.dalbelix.sp2p.entites;

import com.dalbelix.sp2p.utils.EncryptUtil;

import java.io.Serializable;

public class FinancialInfo implements Serializable {
	private double loanSchedule;
	private String bidNo;
	private int period;
	private String periodUnit;
	private int amount;
	private String title;
	private double apr;
	/**
	 * Stored separately from amount; nothing here checks that it stays at or below amount.
	 */
	private int hasInvestedAmount;
	private String bidIdSign;
	private int minInvestAmount;
	private int status;
	private int invest_count;
	private int join_count;
	private String product_name;
	private OptTime preRelease;
	public OptTime getPreRelease() {
		return preRelease;
	}

	public void setPreRelease(OptTime preRelease) {
		this.preRelease = preRelease;
	}

	public int getJoin_count() {
		return join_count;
	}
	public void setJoin_count(int join_count) {
		this.join_count = join_count;
	}
	public int getInvest_count() {
		return invest_count;
	}
	public void setInvest_count(int invest_count) {
		this.invest_count = invest_count;
	}
	public String getProduct_name() {
		return product_name;
	}
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public double getLoanSchedule() {
		return loanSchedule;
	}
	public void setLoanSchedule(double loanSchedule) {
		this.loanSchedule = loanSchedule;
	}
	/**
	 * Widens the int to double, so 75 is stored as 75.0. A call with an int argument picks this
	 * overload rather than the double one.
	 */
	public void setLoanSchedule(int loanSchedule) {
		this.loanSchedule = loanSchedule;
	}
	public int getMinInvestAmount() {
		return minInvestAmount;
	}
	public void setMinInvestAmount(int minInvestAmount) {
		this.minInvestAmount = minInvestAmount;
	}
	public int getAmount() {
		return amount;
	}
	public void setAmount(int amount) {
		this.amount = amount;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public double getApr() {
		return apr;
	}
	public void setApr(double apr) {
		this.apr = apr;
	}
	public int getHasInvestedAmount() {
		return hasInvestedAmount;
	}
	public void setHasInvestedAmount(int hasInvestedAmount) {
		this.hasInvestedAmount = hasInvestedAmount;
	}
	public String getBidNo() {
		return bidNo;
	}
	public void setBidNo(String bidNo) {
		this.bidNo = bidNo;
	}
	public int getPeriod() {
		return period;
	}
	public void setPeriod(int period) {
		this.period = period;
	}
	public String getPeriodUnit() {
		return periodUnit;
	}
	public void setPeriodUnit(String periodUnit) {
		this.periodUnit = periodUnit;
	}
	public String getBidIdSign() {
		return bidIdSign;
	}
	/**
	 * Stores the decoded form, not the argument, by passing it to EncryptUtil.decodeSign with the
	 * key "b". The result is turned into a String by concatenation, so the field is never null
	 * after this runs. Passing a value from getBidIdSign back into this setter runs it through
	 * decodeSign a second time.
	 */
	public void setBidIdSign(String bidIdSign){
		this.bidIdSign=EncryptUtil.decodeSign(bidIdSign,"b")+"";
	}
	public int getStatus() {
		return status;
	}
}
