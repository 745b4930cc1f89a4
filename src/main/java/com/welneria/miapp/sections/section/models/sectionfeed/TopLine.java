/*
 * Holds one line of lead text, read through a getter that turns null into an empty string.
 */
package com.welneria.miapp.sections.section.models.sectionfeed;

import java.io.Serializable;

public class TopLine implements Serializable {
	private String text;

	public TopLine() {
		super();
		text = "";
	}

	/**
	 * @return the text
	 */
	public String getText() {
		return text != null ? text : "";
	}
}
