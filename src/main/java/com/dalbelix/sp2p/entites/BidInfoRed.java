package com.dalbelix.sp2p.entites;

import java.io.Serializable;
import java.util.List;

/**
 * The red packets and rate coupons a bid reply offers; handed to the choosing screens as the
 * "bidInfoRedEntity" extra. Either list is null when the reply has none.
 */
public class BidInfoRed implements Serializable {
	private List<RedPacket> redPacketList;
	private List<RedPacket> interestList;
	public List<RedPacket> getRedPacketList() {
		return redPacketList;
	}
	public void setRedPacketList(List<RedPacket> redPacketList) {
		this.redPacketList = redPacketList;
	}
	public List<RedPacket> getInterestList() {
		return interestList;
	}
	public void setInterestList(List<RedPacket> interestList) {
		this.interestList = interestList;
	}
}
