package com.dalbelix.sp2p.entites;

/**
 * One notice; content is HTML and sign is the id the detail request takes.
 */
public class NoticeInfo {
	private String title;
	private String content;
	private OptTime show_time;
	private String sign;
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
	public OptTime getShow_time() {
		return show_time;
	}
	public void setShow_time(OptTime show_time) {
		this.show_time = show_time;
	}
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
}
