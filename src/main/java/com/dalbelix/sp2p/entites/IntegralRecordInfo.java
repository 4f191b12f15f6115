package com.dalbelix.sp2p.entites;

/**
 * One points record: the points earned, what they were for and when.
 */
public class IntegralRecordInfo {
	private int scroe;
	private String description;
	private OptTime time;
	public int getScroe() {
		return scroe;
	}
	public void setScroe(int scroe) {
		this.scroe = scroe;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public OptTime getTime() {
		return time;
	}
	public void setTime(OptTime time) {
		this.time = time;
	}
}
