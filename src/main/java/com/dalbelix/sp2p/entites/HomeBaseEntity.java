/*
 * Aggregate bean with three lists and two single items. The lists hold HomeBidTransferEntity
 * (invests and debts), NewsAds (banners) and MPlanEntity (projects); the single items are expBid
 * and new_player, beside a BigDecimal total. Getters return the stored references themselves, so a
 * caller that modifies a returned list changes this object. Unset lists are null, not empty.
 */
package com.dalbelix.sp2p.entites;

import java.math.BigDecimal;
import java.util.List;

public class HomeBaseEntity {
	private List<HomeBidTransferEntity> invests;
	private List<HomeBidTransferEntity> debts;
	private List<NewsAds> banners;
	/**
	 * BigDecimal keeps the total exact, unlike the double amounts in the bid beans. It is null
	 * until set.
	 */
	private BigDecimal totalBorrowAmount;
	private HomeBidTransferEntity expBid;
	private List<MPlanEntity> projects;
	private MPlanEntity new_player;
	
	public List<MPlanEntity> getProjects() {
		return projects;
	}
	public void setProjects(List<MPlanEntity> projects) {
		this.projects = projects;
	}
	public MPlanEntity getNew_player() {
		return new_player;
	}
	public void setNew_player(MPlanEntity new_player) {
		this.new_player = new_player;
	}
	public List<HomeBidTransferEntity> getInvests() {
		return invests;
	}
	public void setInvests(List<HomeBidTransferEntity> invests) {
		this.invests = invests;
	}
	public List<HomeBidTransferEntity> getDebts() {
		return debts;
	}
	public void setDebts(List<HomeBidTransferEntity> debts) {
		this.debts = debts;
	}
	public HomeBidTransferEntity getExpBid() {
		return expBid;
	}
	public void setExpBid(HomeBidTransferEntity expBid) {
		this.expBid = expBid;
	}
	public List<NewsAds> getBanners() {
		return banners;
	}
	public void setBanners(List<NewsAds> banners) {
		this.banners = banners;
	}
	public BigDecimal getTotalBorrowAmount() {
		return totalBorrowAmount;
	}
	public void setTotalBorrowAmount(BigDecimal totalBorrowAmount) {
		this.totalBorrowAmount = totalBorrowAmount;
	}
}
