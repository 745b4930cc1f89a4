package com.welneria.miapp.sections.section.models.sectionfeed;

import java.io.Serializable;

/**
 * One entry of an item's "highline_quotes". The author may be null when the quote has no credit.
 */
public class HighlineQuote implements Serializable {
	private String id;
	private String text;
	private String author;

	public HighlineQuote() {
		super();
		id = "";
		text = "";
	}

	public String getId() {
		return id != null ? id : "";
	}

	public String getText() {
		return text != null ? text : "";
	}

	public String getAuthor() {
		return author;
	}
}
