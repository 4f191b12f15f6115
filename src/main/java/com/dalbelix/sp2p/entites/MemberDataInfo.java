package com.dalbelix.sp2p.entites;

/**
 * One choice of a member-info list: the code sent to the server and the value shown.
 */
public class MemberDataInfo {
	private int code;
	private String value;
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
}
