package com.welneria.miapp.about.models;

/**
 * One row of the about list: its label, the link or address it carries, and the kind of row
 * ("link", "email", "rate", "share"; "" for none).
 */
public class AboutItem {
	private final String label;
	private final String value;
	private final String type;

	public AboutItem(String label, String value, String type) {
		this.label = label;
		this.value = value;
		this.type = type;
	}

	public String getLabel() {
		return label;
	}

	public String getValue() {
		return value;
	}

	public String getType() {
		return type;
	}
}
