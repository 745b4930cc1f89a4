/*
 * Holds one factoid as an id and a text, both starting as empty strings and read through getters
 * that turn null into an empty string.
 */
package com.welneria.miapp.sections.section.models.sectionfeed;

import java.io.Serializable;

public class HighlineFactoid implements Serializable {
	private String id;
	private String text;

	public HighlineFactoid() {
		super();
		id = "";
		text = "";
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id != null ? id : "";
	}

	/**
	 * @return the text
	 */
	public String getText() {
		return text != null ? text : "";
	}
}
