/*
 * Item bean extending BaseEntity. It is therefore Serializable and inherits getBaseId, which
 * returns 0 because nothing here overrides it. It holds a name, an int exchange_scroe, the counts
 * total, surplus and max_exchange_count, a double price and several strings. All accessors are
 * plain field reads and writes.
 */
package com.dalbelix.sp2p.entites;

public class IntegralStoreInfo extends BaseEntity{
	private String name;
	private int exchange_scroe;
	private String appSign;
	private String pic_path;
	private int max_exchange_count;
	private String introduction;
	private String categoryId;
	private int total;
	/**
	 * Nothing here ties surplus to total, so a caller can set surplus above total or below zero.
	 */
	private int surplus;
	private double price;
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public String getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public String getIntroduction() {
		return introduction;
	}
	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
	public int getSurplus() {
		return surplus;
	}
	public void setSurplus(int surplus) {
		this.surplus = surplus;
	}
	public int getMax_exchange_count() {
		return max_exchange_count;
	}
	public void setMax_exchange_count(int max_exchange_count) {
		this.max_exchange_count = max_exchange_count;
	}
	public String getAppSign() {
		return appSign;
	}
	public void setAppSign(String appSign) {
		this.appSign = appSign;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * Sets only name; every count, exchange_scroe and price stay 0, and the other strings stay
	 * null.
	 */
	public IntegralStoreInfo(String name) {
		super();
		this.name = name;
	}
	public IntegralStoreInfo() {
		super();
	}
	public int getExchange_scroe() {
		return exchange_scroe;
	}
	public void setExchange_scroe(int exchange_scroe) {
		this.exchange_scroe = exchange_scroe;
	}
	public String getPic_path() {
		return pic_path;
	}
	public void setPic_path(String pic_path) {
		this.pic_path = pic_path;
	}
}
