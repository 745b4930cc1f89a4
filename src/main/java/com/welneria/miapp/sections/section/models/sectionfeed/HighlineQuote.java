package com.welneria.miapp.sections.section.models.sectionfeed;

/**
 * One entry of an item's "highline_quotes": a factoid's id and text with the quote's author, which
 * may be null when the quote has no credit.
 */
public class HighlineQuote extends HighlineFactoid {
	private String author;

	public String getAuthor() {
		return author;
	}
}
