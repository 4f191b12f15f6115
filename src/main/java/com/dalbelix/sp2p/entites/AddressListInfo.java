/*
 * Holds one address as string fields, each null until set. Province and city are each stored
 * twice, as a number and a display name, and the setters are independent, so callers must keep
 * each pair in step. A copy passed through an Intent extra is a separate object.
 */
package com.dalbelix.sp2p.entites;

import java.io.Serializable;

/**
 * One delivery address of the user. Serializable so that it can travel as the "entity" extra;
 * isSelected is only a list flag of this app and is false until set.
 */
public class AddressListInfo implements Serializable {
	private String id;
	private String receiver;
	/**
	 * phone and postcode are strings, so leading zeros and any symbols are kept unchanged.
	 */
	private String phone;
	private String prov_num;
	private String prov_name;
	private String city_num;
	private String city_name;
	private String address;
	private String postcode;
	/**
	 * Belongs to the list screen, not to the address itself. Setting it changes only this object.
	 */
	private boolean isSelected;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getReceiver() {
		return receiver;
	}
	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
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
	public String getCity_num() {
		return city_num;
	}
	public void setCity_num(String city_num) {
		this.city_num = city_num;
	}
	public String getCity_name() {
		return city_name;
	}
	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getPostcode() {
		return postcode;
	}
	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}
	public boolean getIsSelected() {
		return isSelected;
	}
	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
