/*
 * Model for an item's video. The constructor sets defaults, and each getter except getThumbnail
 * also replaces a null field. Callers can therefore loop over sources and ads without null checks.
 */
package com.welneria.miapp.sections.section.models.sectionfeed;

import java.io.Serializable;

/**
 * A video of an item ("videos"). getThumbnail returns null when absent; the other strings "".
 */
public class Video implements Serializable {
	private String id;
	private String title;
	private String desc;
	/**
	 * Has no default, so null marks a missing thumbnail.
	 */
	private String thumbnail;
	private String duration;
	private Source[] sources;
	private VideoAd[] ads;

	public Video() {
		super();
		id = "";
		title = "";
		desc = "";
		duration = "";
		sources = new Source[0];
		// An empty array means the video carries no ad settings.
		ads = new VideoAd[0];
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

	public String getDuration() {
		return duration != null ? duration : "";
	}

	public Source[] getSources() {
		return sources != null ? sources : new Source[0];
	}

	public VideoAd[] getAds() {
		return ads != null ? ads : new VideoAd[0];
	}
}
