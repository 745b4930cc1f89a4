/*
 * Holds one URL of a live stream. getUrl returns "" rather than null.
 */
package com.welneria.miapp.sections.section.models.sectionfeed;

import java.io.Serializable;

public class StreamSource implements Serializable {
	private String url;

	public StreamSource() {
		super();
		url = "";
	}

	public String getUrl() {
		return url != null ? url : "";
	}
}
