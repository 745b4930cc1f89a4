package com.welneria.miapp.sections.section.models.sectionfeed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One playable rendition of a video. width stays 0 when the feed gives none.
 */
public class Source implements Serializable {
	@SerializedName("mime_type")
	private String mimeType;
	private String uri;
	private int width;

	public Source() {
		super();
		mimeType = "";
		uri = "";
	}

	public String getMimeType() {
		return mimeType != null ? mimeType : "";
	}

	public String getUri() {
		return uri != null ? uri : "";
	}

	public int getWidth() {
		return width;
	}
}
