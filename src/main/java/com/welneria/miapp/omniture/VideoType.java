/*
 * Holds a video hit's context and fixes its source before handing it to a VideoTracker. youtube
 * looks the channel id up in a static table of channel ids and source codes, while mi sets a fixed
 * source. Both return a new VideoTracker over this object's own table.
 */
package com.welneria.miapp.omniture;

import com.welneria.miapp.serverconfig.models.Omniture;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class VideoType {

    private static final String VIDEO_SOURCE_KEY = "appvidsource";

    /**
     * Filled once in the static block and only read afterwards. Several channel ids map to the
     * same code, so a code alone does not identify one channel.
     */
    private static final Map<String, String> youtubeChannelSources =
            new HashMap<String, String>();
    static {
        youtubeChannelSources.put("UCxDyxzQYNzowcbVllJ-kLdA", "ADN");
        youtubeChannelSources.put("UCdvNyVMVK2rOqXk3drYgkag", "TBH");
        youtubeChannelSources.put("UCAJjqXbGLRavOcDSYTi0vIQ", "BDN");
        youtubeChannelSources.put("UChhMimKzhrAaUcts3Qtn7BA", "BRA");
        youtubeChannelSources.put("UCEVbxWQraW1wGUJsaQfVEWA", "CDT");
        youtubeChannelSources.put("UCO6BPX6_ubwGTGHIVdYTpcg", "CLT");
        youtubeChannelSources.put("UCUBWCthNWS-Zz-wCqs--Fwg", "ELN");
        youtubeChannelSources.put("UCJJdg3DIki29jDC3Pe2y-3w", "ELN");
        youtubeChannelSources.put("UC6PiEr5ig3dT2lje5sCUnRw", "IDA");
        youtubeChannelSources.put("UCDKXqKVQz__gFavp64iyx8w", "KSC");
        youtubeChannelSources.put("UC6JWJSxmhlS5AyUUFQcijxQ", "KSC");
        youtubeChannelSources.put("UCPhVqO6gISmStEikSvmvYyA", "KEN");
        youtubeChannelSources.put("UCGzqHjAMWhetPFOl4bQDsNQ", "LED");
        youtubeChannelSources.put("UCTo_GrhRsASw22tOpwXfEaQ", "MDC");
        youtubeChannelSources.put("UC7Ij5ZCf2E9GmZ86cIw3vVg", "MIA");
        youtubeChannelSources.put("UCGlDwgJrOnjdg3rQhz3gzZA", "MIA");
        youtubeChannelSources.put("UC63Uq3FnVf6-wEaAV3RmfSw", "MOD");
        youtubeChannelSources.put("UC8GJ5jSV8_EgTOaJkQkdcIg", "OLY");
        youtubeChannelSources.put("UC8bT1KkT-mRHi6LJiu7lg1g", "HHD");
        youtubeChannelSources.put("UChoAiXYGltbgjmecrsKCA3g", "HHD");
        youtubeChannelSources.put("UC4avTc8dkviV1IObCbEsg7Q", "HHD");
        youtubeChannelSources.put("UCX-7YWAOdZ6P6tPRXeEs49A", "RHH");
        youtubeChannelSources.put("UCosNuCC96Oicg_3CqBCfuRg", "SAC");
        youtubeChannelSources.put("UCWw-nlUjdUD_KZQqZyQnhTw", "MER");
        youtubeChannelSources.put("UC6WdZQhg1wkZJWCmnDiIeOQ", "SLO");
        youtubeChannelSources.put("UCs4TGanvFtdeg4E4Muggm9g", "DFW");
        youtubeChannelSources.put("UCdDd6LgfG_boD2rlOvp0qjg", "SUN");
        youtubeChannelSources.put("UC2CMVhcb4-BYjdK23O5cwYA", "TNT");
        youtubeChannelSources.put("UCASQzDb4SUC0gZNPbwBubIQ", "NAO");
        youtubeChannelSources.put("UC26DKudZ5F71qIR5FDKB-GQ", "STA");
        youtubeChannelSources.put("UCvI0HizglCQikF1NqOn9hbw", "STA");
        youtubeChannelSources.put("UC5zGLHfr1G8EGkBERaSHkFg", "MBO");
        youtubeChannelSources.put("UCTKsYy6HWFA0qhfdfG2R3BA", "MBO");
        youtubeChannelSources.put("UCZXkH_Lk9AISsAKWEqknxEA", "MAC");
        youtubeChannelSources.put("UCbtsn1mDk5ExgFZWQMUgSaw", "MAC");
        youtubeChannelSources.put("UCZvZ0x94IKEjEB7yomwNOCQ", "FRS");
        youtubeChannelSources.put("UC5lKJCWHxy9nORbFL_E4iTQ", "WIC");
        youtubeChannelSources.put("UCSt51g5IgVFryJVUO13ZkVQ", "WIC");
        youtubeChannelSources.put("UCkSABPjMyyabWy-x22R7dfQ", "TCH");
    }
    /**
     * The constructor's copy replaces this initial table.
     */
    private Hashtable<String, Object> contextData = new Hashtable<>();

    public VideoType(Hashtable<String, Object> contextData) {
        // Copying keeps OmnitureAction's table apart from this one. The trackers made by youtube
        // and mi, however, receive this table itself. Calling both on one VideoType therefore
        // leaves two trackers sharing one table, whose source is whichever was set last.
        this.contextData = new Hashtable<>(contextData);
    }

    /**
     * Builds the source as "YTchannel: " followed by the mapped code, or "YTchannel: External" for
     * any id not in the table. That includes a null id, since HashMap allows a null key lookup.
     */
    public VideoTracker youtube(Omniture omniture, String channelId){
        StringBuilder videoSource = new StringBuilder();
        videoSource.append("YTchannel: ");

        if (youtubeChannelSources.containsKey(channelId)) {
            videoSource.append(youtubeChannelSources.get(channelId));
        } else {
            videoSource.append("External");
        }

        contextData.put(VIDEO_SOURCE_KEY, videoSource);
        return new VideoTracker(contextData, omniture);
    }

    /**
     * Marks the video with the fixed source value MI, with no channel lookup.
     */
    public VideoTracker mi(Omniture omniture) {
        contextData.put(VIDEO_SOURCE_KEY, "MI");
        return new VideoTracker(contextData, omniture);
    }
}
