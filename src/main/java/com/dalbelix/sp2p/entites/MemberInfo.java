/*
 * Plain bean for the wealth page summary, with money values as doubles. Numbers read 0, strings
 * read null and the unread flag reads false until set.
 */
package com.dalbelix.sp2p.entites;

/**
 * The account summary of the wealth page; photo is relative to the root URL and userType 1
 * is a person.
 */
public class MemberInfo {
	private String name;
	private double totalIncome;
	private double totalAssets;
	private double balance;
	/**
	 * The value is not a full URL, so it must be appended to ServiceConfig.getRootUrl(), which
	 * already ends with "/".
	 */
	private String photo;
	private boolean hasUserUnreadMsg;
	/**
	 * userType reads 0 until set, and 0 is not 1, so a summary whose type was never set never
	 * counts as a person.
	 */
	private int userType;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public double getTotalIncome() {
		return totalIncome;
	}
	public void setTotalIncome(double totalIncome) {
		this.totalIncome = totalIncome;
	}
	public double getTotalAssets() {
		return totalAssets;
	}
	public void setTotalAssets(double totalAssets) {
		this.totalAssets = totalAssets;
	}
	public double getBalance() {
		return balance;
	}
	public void setBalance(double balance) {
		this.balance = balance;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public boolean isHasUserUnreadMsg() {
		return hasUserUnreadMsg;
	}
	public void setHasUserUnreadMsg(boolean hasUserUnreadMsg) {
		this.hasUserUnreadMsg = hasUserUnreadMsg;
	}
	public int getUserType() {
		return userType;
	}
	public void setUserType(int userType) {
		this.userType = userType;
	}
}
