/*
 * Describes an option entry with a type, name and URL that can nest further entries under the JSON
 * key more_options, forming a tree with no depth limit in this class.
 */
package com.welneria.miapp.serverconfig.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MoreOption implements Serializable {
    private String type = "";
    private String name = "";
    private String url = "";
    @SerializedName("more_options")
    private MoreOption[] moreOptions = new MoreOption[0];

    public MoreOption() {}

    public String getType() {
        return this.type != null ? type : "";
    }

    public String getName() {
        return this.name != null ? name : "";
    }

    public String getUrl() {
        return this.url != null ? url : "";
    }

    /**
     * Returns the stored array itself, or a new empty array for null, so code walking the tree can
     * recurse without null checks; an empty array ends a branch.
     */
    public MoreOption[] getMoreOptions() {
        return this.moreOptions != null ? moreOptions : new MoreOption[0];
    }


}
