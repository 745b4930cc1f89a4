package com.welneria.miapp.sections.section.models.sectionfeed;

import java.io.Serializable;

/**
 * A live stream of an item ("stream"). getThumbnail returns null when absent, so the list falls
 * back to other images.
 */
public class Stream implements Serializable {
	private String id;
	private String title;
	private String desc;
	private String thumbnail;
	private StreamSource[] sources;

	public Stream() {
		super();
		id = "";
		title = "";
		desc = "";
		sources = new StreamSource[0];
	}

	public String getId() {
		return id != null ? id : "";
	}

	public String getTitle() {
		return title != null ? title : "";
	}

	public String getDesc() {
		return desc != null ? desc : "";
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public StreamSource[] getSources() {
		return sources != null ? sources : new StreamSource[0];
	}
}
