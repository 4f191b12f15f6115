/*
 * Mutable bean holding the two strings prov_num and prov_name, both null until their setters run,
 * with plain getters and setters.
 */
package com.dalbelix.sp2p.entites;

public class AddressProvince {
	private String prov_num;
	private String prov_name;

	public String getProv_num() {
		return prov_num;
	}
	public void setProv_num(String prov_num) {
		this.prov_num = prov_num;
	}
	public String getProv_name() {
		return prov_name;
	}
	public void setProv_name(String prov_name) {
		this.prov_name = prov_name;
	}
}
