/*
 * Describes a section with a name, URL, type, ad channel and ad sect, and can hold child sections,
 * making a tree. Equality and hashing rest on the URL alone, so sets and maps treat sections that
 * share a URL as one entry.
 */
package com.welneria.miapp.serverconfig.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Section implements Serializable {
    @SerializedName("ad_channel")
    private String adChannel = "";
    @SerializedName("ad_sect")
    private String adSect = "";

    /**
     * Known values for the type field; getType returns the raw string, and nothing here checks it
     * against these constants.
     */
    public static final String SECTION_TYPE_MULTI_SECTION = "multisection";
    public static final String SECTION_TYPE_SECTION = "section";
    public static final String SECTION_TYPE_WEB = "web";
    public static final String SECTION_TYPE_GALLERY = "gallery";
    public static final String SECTION_TYPE_YOUTUBE = "youtube";

    private String name = "";
    private String url = "";
    private String type = ""; //could be "multisection", "section", "web", "gallery", "youtube"
    /**
     * Child sections, read from the JSON key sections; an empty array means the section has no
     * children.
     */
    private Section[] sections = new Section[0];

    public Section() {
    }


    public Section[] getSections() {
        return this.sections == null ? new Section[0] : sections;
    }

    /**
     * Changing the URL changes equals and hashCode, so a section must not be changed this way
     * while it sits in a HashSet or serves as a HashMap key.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public void setSections(Section[] sections) {
        this.sections = sections;
    }

    public String getName() {
        return this.name != null ? name : "";
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return this.url != null ? url : "";
    }

    public String getType() {
        return this.type != null ? type : "";
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAdChannel() {
        return this.adChannel != null ? adChannel : "";
    }

    public String getAdSect() {
        return this.adSect != null ? adSect : "";
    }

    /**
     * Writes adChannel despite the shorter name; setSect likewise writes adSect.
     */
    public void setChannel(String channel) {
        adChannel = channel;
    }

    public void setSect(String sect) {
        adSect = sect;
    }

    /**
     * Equality uses the url alone (through getUrl, so a null url counts as ""), so two sections with
     * the same url but different names or types are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final Section that = (Section) o;
        return this.getUrl().equals(that.getUrl());
    }

    @Override
    public int hashCode() {
        // Matches equals: for example, sections named "News" and "Top" with URL "u" both hash to
        // "u".hashCode(), and a HashSet keeps only the first one added.
        return getUrl().hashCode();
    }
}
