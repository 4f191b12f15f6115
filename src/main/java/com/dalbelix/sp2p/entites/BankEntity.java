package com.dalbelix.sp2p.entites;

/**
 * Pairs a bank code with its name; the code reads 0 until set.
 */
public class BankEntity {
	private String bank_name;
	private int bank_code;
	public String getBank_name() {
		return bank_name;
	}
	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}
	public int getBank_code() {
		return bank_code;
	}
	public void setBank_code(int bank_code) {
		this.bank_code = bank_code;
	}
}
