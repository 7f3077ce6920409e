/*
 * Holds one article's title, description, date, author name and author icon as strings; the fields
 * have getters but no setters or constructor.
 */
package com.eldator.topschool.articles;

public class ArticleBean {
	private String articleTitle;
	private String articleDescription;
	private String articleDate;
	private String articleAuthorName;
	private String articleAuthorIcon;

	public String getArticleTitle() {
		return articleTitle;
	}

	public String getArticleDescription() {
		return articleDescription;
	}

	public String getArticleDate() {
		return articleDate;
	}

	public String getArticleAuthorName() {
		return articleAuthorName;
	}

	public String getArticleAuthorIcon() {
		return articleAuthorIcon;
	}
}
