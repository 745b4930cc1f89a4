/*
 * Holds one CoverItLive entry of the feed's assets as a single altcastCode string, which the
 * constructor and the getter keep non-null by using an empty string.
 */
package com.welneria.miapp.sections.section.models.sectionfeed;

import java.io.Serializable;

public class CoverItLive implements Serializable {
	private String altcastCode;

	public CoverItLive() {
		super();
		altcastCode = "";
	}

	/**
	 * @return the altcastCode
	 */
	public String getAltcastCode() {
		return altcastCode != null ? altcastCode : "";
	}

	/**
	 * @param altcastCode the altcastCode to set
	 */
	public void setAltcastCode(String altcastCode) {
		this.altcastCode = altcastCode;
	}
}
