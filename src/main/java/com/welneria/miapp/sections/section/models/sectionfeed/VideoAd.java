package com.welneria.miapp.sections.section.models.sectionfeed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Ad settings of a video. Getters hand back the raw values, null when absent.
 */
public class VideoAd implements Serializable {
	private String size;
	private String vpos;
	private String language;
	@SerializedName("custom_parameters")
	private String customParameters;

	public String getSize() {
		return size;
	}

	public String getVpos() {
		return vpos;
	}

	public String getLanguage() {
		return language;
	}

	public String getCustomParameters() {
		return customParameters;
	}
}
