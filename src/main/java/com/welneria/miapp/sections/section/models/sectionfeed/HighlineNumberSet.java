package com.welneria.miapp.sections.section.models.sectionfeed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HighlineNumberSet implements Serializable {
	private String id;
	/**
	 * The JSON key is "set". A null here, from the JSON or from setHighlineNumbers(null), reads
	 * back through the getter as a new empty array.
	 */
	@SerializedName("set")
	private HighlineNumber[] highlineNumbers;

	public HighlineNumberSet() {
		super();
		id = "";
		highlineNumbers = new HighlineNumber[0];
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id != null ? id : "";
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the highlineNumbers
	 */
	public HighlineNumber[] getHighlineNumbers() {
		return highlineNumbers != null ? highlineNumbers : new HighlineNumber[0];
	}

	/**
	 * @param highlineNumbers the highlineNumbers to set
	 */
	public void setHighlineNumbers(HighlineNumber[] highlineNumbers) {
		this.highlineNumbers = highlineNumbers;
	}
}
