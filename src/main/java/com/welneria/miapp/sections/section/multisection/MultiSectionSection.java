/*
 * Holds one row of the multi-section list: a feed together with its name, ad sect, channel and
 * URL. All fields are set only in the constructor. The presenter builds these rows and passes them
 * to the phone and tablet adapters.
 */
package com.welneria.miapp.sections.section.multisection;

import com.welneria.miapp.sections.section.models.sectionfeed.SectionFeed;

class MultiSectionSection {
    private SectionFeed sectionFeed;
    private String sectionName;
    private String sect;
    private String channel;
    private String sectionUrl;

    public MultiSectionSection(SectionFeed sectionFeed, String sectionName, String sect, String channel, String sectionUrl) {
        this.sectionFeed = sectionFeed;
        this.sectionName = sectionName;
        this.sect = sect;
        this.channel = channel;
        this.sectionUrl = sectionUrl;
    }

    /**
     * Gives an entry with an empty feed and empty strings; the presenter inserts such entries into
     * the phone list when ads are enabled.
     */
    public MultiSectionSection() {
        this(new SectionFeed(), "", "", "", "");
    }

    public SectionFeed getSectionFeed() {
        return sectionFeed;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getSect() {
        return sect;
    }

    public String getChannel() {
        return channel;
    }

    public String getSectionUrl() {
        return sectionUrl;
    }
}
