/*
 * Single-field bean whose companyTel is null until set and is kept exactly as given.
 */
package com.dalbelix.sp2p.entites;

/**
 * The platform hotline number.
 */
public class CompanyInfo {
	private String companyTel;
	public String getCompanyTel() {
		return companyTel;
	}
	public void setCompanyTel(String companyTel) {
		this.companyTel = companyTel;
	}
}
