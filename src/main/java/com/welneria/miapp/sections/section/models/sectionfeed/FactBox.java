/*
 * Holds one fact box's text and its order number; getContent turns a null content into an empty
 * string, and order defaults to zero.
 */
package com.welneria.miapp.sections.section.models.sectionfeed;

import java.io.Serializable;

public class FactBox implements Serializable {
	private String content;
	private int order;

	public FactBox() {
		super();
		content = "";
	}

	/**
	 * @return the content
	 */
	public String getContent() {
		return content != null ? content : "";
	}

	/**
	 * @return the order
	 */
	public int getOrder() {
		return order;
	}
}
