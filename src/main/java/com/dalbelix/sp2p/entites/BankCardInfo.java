/*
 * Plain bean read by BankCardAdapter. Name and account are shown as given, and status reads 0
 * until set, so such a card shows no default marker.
 */
package com.dalbelix.sp2p.entites;

/**
 * One bound bank card; status 1 marks the default card.
 */
public class BankCardInfo {
	private String bankName;
	private String account;
	private int status;
	public String getBankName() {
		return bankName;
	}
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
}
