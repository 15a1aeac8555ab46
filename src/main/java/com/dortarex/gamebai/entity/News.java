/*
 * Holds one news item's title, content and an isNew string. The listNews field lets a single News
 * carry a list of other News entries, stored and returned by reference. The unmarked fields are
 * package-private, so code in the same package can reach them directly.
 */
package com.dortarex.gamebai.entity;

import java.util.List;

public class News {
	String titleNews;
	String contentNew;
	String isNew;
	private List<News> listNews;

	public String getTitleNews() {
		return titleNews;
	}

	public void setTitleNews(String titleNews) {
		this.titleNews = titleNews;
	}

	public String getContentNew() {
		return contentNew;
	}

	public void setContentNew(String contentNew) {
		this.contentNew = contentNew;
	}

	public List<News> getListNews() {
		return listNews;
	}

	public void setListNews(List<News> listNews) {
		this.listNews = listNews;
	}

	public String getIsNew() {
		return isNew;
	}

	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}
}
