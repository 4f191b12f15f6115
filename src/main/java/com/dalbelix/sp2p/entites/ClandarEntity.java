/*
 * Mutable bean holding a year, month and day as separate numbers. The year is a long while month
 * and day are ints. Nothing checks their ranges, so a month of 13 or a day of 0 is stored as
 * given.
 */
package com.dalbelix.sp2p.entites;

public class ClandarEntity {
	private long send_year;
	private int send_month;
	private int send_day;
	public long getSend_year() {
		return send_year;
	}
	public void setSend_year(long send_year) {
		this.send_year = send_year;
	}
	public int getSend_month() {
		return send_month;
	}
	public void setSend_month(int send_month) {
		this.send_month = send_month;
	}
	public int getSend_day() {
		return send_day;
	}
	public void setSend_day(int send_day) {
		this.send_day = send_day;
	}
}
