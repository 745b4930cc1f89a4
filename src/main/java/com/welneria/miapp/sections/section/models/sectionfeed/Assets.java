package com.welneria.miapp.sections.section.models.sectionfeed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model for an item's assets block. Every array field starts empty, and the getters never
 * hand back null, so callers can loop over them without checks.
 */
public class Assets implements Serializable {
	@SerializedName("Photo")
	private Photo[] photos;
	@SerializedName("Fact Box")
	private FactBox[] factboxes;
	@SerializedName("Gallery")
	private Gallery[] galleries;
	@SerializedName("YouTube Video")
	private YouTubeVideo[] youtubeVideos;
	@SerializedName("CoverItLive")
	private CoverItLive[] coverItLive;

	private Video[] videos;

	@SerializedName("stream")
	private Stream[] stream;

	public Assets() {
		super();
		photos = new Photo[0];
		factboxes = new FactBox[0];
		galleries = new Gallery[0];
		youtubeVideos = new YouTubeVideo[0];
		coverItLive = new CoverItLive[0];
		videos = new Video[0];
		stream = new Stream[0];
	}

	/**
	 * @return the photos
	 */
	public Photo[] getPhotos() {
		// A JSON null, or setPhotos(null), leaves the field null. In that case the getter returns
		// a new empty array on each call rather than storing one.
		return photos != null ? photos : new Photo[0];
	}

	/**
	 * @param photos the photos to set
	 */
	public void setPhotos(Photo[] photos) {
		this.photos = photos;
	}

	/**
	 * @return the factboxes
	 */
	public FactBox[] getFactboxes() {
		return factboxes != null ? factboxes : new FactBox[0] ;
	}

	/**
	 * @return the galleries
	 */
	public Gallery[] getGalleries() {
		return galleries != null ? galleries : new Gallery[0];
	}

	/**
	 * @return the youtubeVideos
	 */
	public YouTubeVideo[] getYoutubeVideos() {
		return youtubeVideos != null ? youtubeVideos : new YouTubeVideo[0];
	}

	/**
	 * @return the coverItLive
	 */
	public CoverItLive[] getCoverItLive() {
		return coverItLive != null ? coverItLive : new CoverItLive[0];
	}

	/**
	 * @param coverItLive the coverItLive to set
	 */
	public void setCoverItLive(CoverItLive[] coverItLive) {
		this.coverItLive = coverItLive;
	}

	/**
	 * @return the videos
	 */
	public Video[] getVideos() {
		return videos != null ? videos : new Video[0];
	}

	/**
	 * @param videos the videos to set
	 */
	public void setVideos(Video[] videos) {
		this.videos = videos;
	}

	/**
	 * @return the stream
	 */
	public Stream[] getStream() {
		return stream != null ? stream : new Stream[0];
	}

	/**
	 * @param stream the stream to set
	 */
	public void setStream(Stream[] stream) {
		this.stream = stream;
	}
}
