package com.dalbelix.sp2p.entites;

/**
 * One entry of the wealth page menu: an icon resource and its label.
 */
public class MyWeathInfo {
	private int icon;
	private String name;
	public MyWeathInfo(int icon, String name) {
		this.icon = icon;
		this.name = name;
	}
	public int getIcon() {
		return icon;
	}
	public String getName() {
		return name;
	}
}
