package com.dalbelix.sp2p.entites;

/**
 * One company document or honour: its name and an image path relative to the root URL.
 */
public class CompanyQualificationInfo {
	private String name;
	private String image_url;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getImage_url() {
		return image_url;
	}
	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}
}
