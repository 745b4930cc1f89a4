/*
 * Holds one embedded video's name, byline, description, thumbnail URL, video URL and order number.
 * Every string starts empty and its getter turns null into an empty string, while order defaults
 * to zero.
 */
package com.welneria.miapp.sections.section.models.sectionfeed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class YouTubeVideo implements Serializable {
	private String name;
	private String byline;
	private String desc;
	/**
	 * The JSON keys thumb_url and youtube_url fill the two camelCase fields below through
	 * SerializedName.
	 */
	@SerializedName("thumb_url")
	private String thumbUrl;
	@SerializedName("youtube_url")
	private String youtubeUrl;
	private int order;

	public YouTubeVideo() {
		super();
		name = "";
		byline = "";
		desc = "";
		thumbUrl = "";
		youtubeUrl = "";
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name != null ? name : "";
	}

	/**
	 * @return the byline
	 */
	public String getByline() {
		return byline != null ? byline : "";
	}

	/**
	 * @return the desc
	 */
	public String getDesc() {
		return desc != null ? desc : "";
	}

	/**
	 * @return the thumbUrl
	 */
	public String getThumbUrl() {
		return thumbUrl != null ? thumbUrl : "";
	}

	/**
	 * @return the youtubeUrl
	 */
	public String getYoutubeUrl() {
		return youtubeUrl != null ? youtubeUrl : "";
	}

	/**
	 * @return the order
	 */
	public int getOrder() {
		return order;
	}
}
