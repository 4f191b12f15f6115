/*
 * Mutable bean for the account's security state with pass-through accessors. Text fields start as
 * null and the flags start as 0 or false, which read as not done.
 */
package com.dalbelix.sp2p.entites;

/**
 * Security state of the account. isSign and isGrant count as done when they equal 1; pwd tells
 * whether a trade password is set.
 */
public class SecurityInfo {
	private String paymentAccount;
	private String realityName;
	private String mobile;
	private String email;
	private String card;
	/**
	 * isSign is an int, not a boolean. Only 1 counts as done, so 0, 2 or any other value reads as
	 * not done; the same rule holds for isGrant.
	 */
	private int isSign;
	/**
	 * Unlike isSign and isGrant, pwd is a real boolean, so test it directly rather than against 1.
	 */
	private boolean pwd;
	private int isGrant;
	public String getPaymentAccount() {
		return paymentAccount;
	}
	public void setPaymentAccount(String paymentAccount) {
		this.paymentAccount = paymentAccount;
	}
	public String getRealityName() {
		return realityName;
	}
	public void setRealityName(String realityName) {
		this.realityName = realityName;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getCard() {
		return card;
	}
	public void setCard(String card) {
		this.card = card;
	}
	public int getIsSign() {
		return isSign;
	}
	public void setIsSign(int isSign) {
		this.isSign = isSign;
	}
	public boolean isPwd() {
		return pwd;
	}
	public void setPwd(boolean pwd) {
		this.pwd = pwd;
	}
	public int getIsGrant() {
		return isGrant;
	}
	public void setIsGrant(int isGrant) {
		this.isGrant = isGrant;
	}
}
