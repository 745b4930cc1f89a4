/*
 * Holds one story from a section feed: its text fields, its media under Assets, and its arrays of
 * top lines, factoids, quotes and number sets. The constructor gives every field an empty string,
 * an empty array or a fresh Assets, so when Gson builds the object through this constructor, a key
 * absent from the JSON keeps that default. Each getter also replaces a null field, which a JSON
 * null or a setter can leave, with an empty value, so callers never need null checks on what they
 * read.
 */
package com.welneria.miapp.sections.section.models.sectionfeed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The model for the item in the feed under the section ID.
 */
public class Item implements Serializable {
    /**
     * Gson maps the snake_case JSON keys to these camelCase fields through SerializedName, so
     * changing an annotation string changes which key fills the field.
     */
    @SerializedName("asset_type")
    private String assetType;

    private String content;

    private String title;

    private String author;

    private String dateline;


    private String id;

    private String summary;

    @SerializedName("modified_formatted")
    private String modifiedFormatted;

    @SerializedName("pub_date")
    private String publishedDate;

    private String url;

    private Assets assets;

    /**
     * The JSON key is leadtext, while the field and its getter use the name topLines.
     */
    @SerializedName("leadtext")
    private TopLine[] topLines;

    @SerializedName("highline_factoids")
    private HighlineFactoid[] highlineFactoids;

    @SerializedName("highline_quotes")
    private HighlineQuote[] highlineQuotes;

    @SerializedName("highline_number_sets")
    private HighlineNumberSet[] highlineNumberSets;

    public Item() {
        super();
        assetType = "";
        content = "";
        title = "";
        author = "";
        dateline = "";
        id = "";
        summary = "";
        modifiedFormatted = "";
        publishedDate = "";
        url = "";
        assets = new Assets();
        topLines = new TopLine[0];
        highlineFactoids = new HighlineFactoid[0];
        highlineQuotes = new HighlineQuote[0];
        highlineNumberSets = new HighlineNumberSet[0];
    }

    /**
     * @return the assetType
     */
    public String getAssetType() {
        return assetType != null ? assetType : "";
    }

    public String getContent() {
        return content != null ? content : "";
    }

    public String getTitle() {
        return title != null ? title : "";
    }

    public String getAuthor() {
        return author != null ? author : "";
    }

    public String getModifiedFormatted() {
        return modifiedFormatted != null ? modifiedFormatted : "";
    }

    public String getPublishedDate() {
        return publishedDate != null ? publishedDate : "";
    }

    public String getUrl() {
        return url != null ? url : "";
    }

    public String getSummary() {
        return summary != null ? summary : "";
    }

    /**
     * A null assets yields a new empty Assets on each call, so anything set on that returned
     * object is not kept in this Item.
     */
    public Assets getAssets() {
        return assets != null ? assets : new Assets();
    }

    /**
     * @param assets the assets to set
     */
    public void setAssets(Assets assets) {
        this.assets = assets;
    }

    public String getDateline() {
        return dateline != null ? dateline : "";
    }

    /**
     * @return the leadText
     */
    public TopLine[] getTopLines() {
        // Like every array getter here, a null field gives a new zero-length array rather than a
        // shared one.
        return topLines != null ? topLines : new TopLine[0];
    }

    /**
     * @return the highlineFactoids.
     */
    public HighlineFactoid[] getHighlineFactoids() {
        return highlineFactoids != null ? highlineFactoids : new HighlineFactoid[0];
    }

    /**
     * @return the id
     */
    public String getId() {
        return id != null ? id : "";
    }

    /**
     * @return the highlineQuotes
     */
    public HighlineQuote[] getHighlineQuotes() {
        return highlineQuotes != null ? highlineQuotes : new HighlineQuote[0];
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public void setHighlineQuotes(HighlineQuote[] highlineQuotes) {
        this.highlineQuotes = highlineQuotes;
    }

    public void setId(String id) {
        this.id = id;
    }

    public HighlineNumberSet[] getHighlineNumberSets() {
        return highlineNumberSets != null ? highlineNumberSets : new HighlineNumberSet[0];
    }

    public void setHighlineNumberSets(HighlineNumberSet[] highlineNumberSets) {
        this.highlineNumberSets = highlineNumberSets;
    }
}
