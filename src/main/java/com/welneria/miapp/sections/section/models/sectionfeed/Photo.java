/*
 * Holds one image's URLs, caption text and credit, plus a width and height that arrive as strings
 * and are converted to int only when read. The string getters turn null into an empty string.
 */
package com.welneria.miapp.sections.section.models.sectionfeed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Photo implements Serializable {
	private String width;
	private String height;
	private String url;
	@SerializedName("thumb_url")
	private String thumbUrl;
	private String desc;
	private String credit;

	public Photo() {
		super();
		width = "0";
		height = "0";
		url = "";
		thumbUrl = "";
		desc = "";
		credit = "";
	}

	/**
	 * @return the width
	 */
	public int getWidth() {
		// A null or empty width reads as 0 and "640" reads as 640; any other non-numeric text
		// makes Integer.parseInt throw NumberFormatException.
		String validWidth = "0";
		if (width != null && !"".equals(width)) {
			validWidth = width;
		}

		return Integer.parseInt(validWidth);
	}

	/**
	 * @return the height
	 */
	public int getHeight() {
		// Same rule as getWidth, applied to height.
		String validHeight = "0";
		if (height != null && !"".equals(height)) {
			validHeight = height;
		}

		return Integer.parseInt(validHeight);
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url != null ? url : "";
	}

	/**
	 * @return the thumbUrl
	 */
	public String getThumbUrl() {
		return thumbUrl != null ? thumbUrl : "";
	}

	/**
	 * @return the desc
	 */
	public String getDesc() {
		return desc != null ? desc : "";
	}

	/**
	 * @return the credit
	 */
	public String getCredit() {
		return credit != null ? credit : "";
	}

    /**
     * The height is stored as given and only parsed when getHeight is called.
     */
    public void setHeight(String height) {
        this.height = height;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }
}
