package com.dalbelix.sp2p.entites;

/**
 * One project file: subjectName labels the row, name titles the dialog, url is relative to
 * the root URL.
 */
public class ProjectFile {
	private String subjectName;
	private String name;
	private String url;
	public String getSubjectName() {
		return subjectName;
	}
	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
