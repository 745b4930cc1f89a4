package com.welneria.miapp.sections.section.models.sectionfeed;

import java.io.Serializable;

/**
 * One entry of a number set's "set". Both getters return "" in place of null.
 */
public class HighlineNumber implements Serializable {
	private String value;
	private String desc;

	public HighlineNumber() {
		super();
		value = "";
		desc = "";
	}

	public String getValue() {
		return value != null ? value : "";
	}

	public String getDesc() {
		return desc != null ? desc : "";
	}
}
