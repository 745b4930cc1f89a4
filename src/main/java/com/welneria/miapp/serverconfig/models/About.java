/*
 * Holds a links block and a contact email (JSON key contact_email); both getters substitute a new
 * AboutLinks or an empty string for a null field.
 */
package com.welneria.miapp.serverconfig.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class About implements Serializable {
    private AboutLinks links = new AboutLinks();
    @SerializedName("contact_email")
    private String contactEmail = "";

    public AboutLinks getLinks() {
        return this.links != null ? links : new AboutLinks();
    }

    public String getContactEmail() {
        return this.contactEmail != null ? contactEmail : "";
    }
}
