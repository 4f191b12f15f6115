package com.dalbelix.sp2p.entites;

/**
 * Pairs a province or city code with its name; the code reads 0 until set.
 */
public class CityAndProvince {
	private String city_name;
	private int city_code;
	public String getCity_name() {
		return city_name;
	}
	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}
	public int getCity_code() {
		return city_code;
	}
	public void setCity_code(int city_code) {
		this.city_code = city_code;
	}
}
