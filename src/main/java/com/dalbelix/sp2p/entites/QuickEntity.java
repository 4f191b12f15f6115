/*
 * Mutable holder of four strings with pass-through accessors. Each field stays null until set, and
 * no format check is made on the card, mobile or identity numbers.
 */
package com.dalbelix.sp2p.entites;

/**
 * The card and identity facts that prefill the quick payment form.
 */
public class QuickEntity {
	private String cardNo;
	private String mobile;
	private String realityName;
	private String idnumber;
	public String getCardNo() {
		return cardNo;
	}
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getRealityName() {
		return realityName;
	}
	public void setRealityName(String realityName) {
		this.realityName = realityName;
	}
	public String getIdnumber() {
		return idnumber;
	}
	public void setIdnumber(String idnumber) {
		this.idnumber = idnumber;
	}
}
