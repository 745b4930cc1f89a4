/*
 * Holds a named photo gallery with a description, its photos and an order number, and each getter
 * gives an empty string or empty array instead of null.
 */
package com.welneria.miapp.sections.section.models.sectionfeed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Gallery implements Serializable {
	private String name;
	private String desc;
	/**
	 * Filled from the JSON key images, not photos.
	 */
	@SerializedName("images")
	private Photo[] photos;
	private int order;

	public Gallery() {
		super();
		name = "";
		desc = "";
		photos = new Photo[0];
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name != null ? name : "";
	}

	/**
	 * @return the desc
	 */
	public String getDesc() {
		return desc != null ? desc : "";
	}

	/**
	 * @return the photos
	 */
	public Photo[] getPhotos() {
		return photos != null ? photos : new Photo[0];
	}

	/**
	 * @return the order
	 */
	public int getOrder() {
		return order;
	}
}
