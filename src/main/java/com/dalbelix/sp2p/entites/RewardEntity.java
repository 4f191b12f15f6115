package com.dalbelix.sp2p.entites;

/**
 * One experience-fund investment record. Times are in milliseconds; isExpand is only the row's
 * open state in this app and is false until set.
 */
public class RewardEntity {
	public String title;
	public double invest_amount;
	public double income;
	public long invest_time;
	public long repayment_time;
	public String status;
	public boolean isExpand;
}
