/*
 * Mutable bean holding a score, a description, a name and two OptTime values, invalid_time and
 * time. No constructor sets any field but name, so the other fields start at their defaults: 0 for
 * scroe and null for the rest.
 */
package com.dalbelix.sp2p.entites;

public class ExchangeRecordInfo {
	private int scroe;
	private String description;
	private OptTime invalid_time;
	private OptTime time;
	private String name;
	public ExchangeRecordInfo(){};
	/**
	 * Sets only name; scroe stays 0, and description and both OptTime fields stay null until their
	 * setters run.
	 */
	public ExchangeRecordInfo(String name){
		super();
		this.name = name;
	}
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
	public OptTime getInvalid_time() {
		return invalid_time;
	}
	public void setInvalid_time(OptTime invalid_time) {
		this.invalid_time = invalid_time;
	}
	public OptTime getTime() {
		return time;
	}
	public void setTime(OptTime time) {
		this.time = time;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
