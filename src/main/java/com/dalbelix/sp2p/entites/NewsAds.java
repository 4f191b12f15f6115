package com.dalbelix.sp2p.entites;

/**
 * A home banner (image_url, url) or an announcement (title, content as HTML). image_url is
 * relative to the root URL; an empty url means the banner opens nothing.
 */
public class NewsAds {
	public String image_url;
	public String url;
	private String title;
	private String content;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
