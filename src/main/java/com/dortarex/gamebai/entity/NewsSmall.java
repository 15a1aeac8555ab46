package com.dortarex.gamebai.entity;

/**
 * One ticker item: a title and the text shown (linkto).
 */
public class NewsSmall {

	private String title;
	private String linkto;

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLinkto() {
		return linkto;
	}

	public void setLinkto(String linkto) {
		this.linkto = linkto;
	}
}
