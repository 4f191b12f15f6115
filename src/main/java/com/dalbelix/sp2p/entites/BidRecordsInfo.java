/*
 * Plain bean for one investor's entry in a bid's record list: amount as a double, time as an
 * OptTime, and the name, real name, mobile, client and show_invest_type stored as the server sends
 * them. Numbers read 0 and strings read null until set.
 */
package com.dalbelix.sp2p.entites;

/**
 * One investment record of a bid; time is null until set.
 */
public class BidRecordsInfo {
	private String name;
	private double amount;
	private OptTime time;
	private String client;
	private int show_invest_type;
	private String user_real_name;
	private String user_mobile;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public double getAmount() {
		return amount;
	}
	public void setAmount(double amount) {
		this.amount = amount;
	}
	public OptTime getTime() {
		return time;
	}
	public void setTime(OptTime time) {
		this.time = time;
	}
	public String getClient() {
		return client;
	}
	public void setClient(String client) {
		this.client = client;
	}
	public int getShow_invest_type() {
		return show_invest_type;
	}
	public void setShow_invest_type(int show_invest_type) {
		this.show_invest_type = show_invest_type;
	}
	public String getUser_real_name() {
		return user_real_name;
	}
	public void setUser_real_name(String user_real_name) {
		this.user_real_name = user_real_name;
	}
	public String getUser_mobile() {
		return user_mobile;
	}
	public void setUser_mobile(String user_mobile) {
		this.user_mobile = user_mobile;
	}
}
