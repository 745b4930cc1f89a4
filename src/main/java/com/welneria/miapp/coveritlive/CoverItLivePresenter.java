package com.welneria.miapp.coveritlive;

import com.welneria.miapp.App;
import com.welneria.miapp.R;
import com.welneria.miapp.sections.section.models.sectionfeed.CoverItLive;

/**
 * Static helpers that build the widget HTML from a string resource template and feed data.
 */
public class CoverItLivePresenter {
    private static final String ALTCAST_CODE_PLACEHOLDER = "%altcast_code%";
    private static final String IMAGE_PLACEHOLDER = "%image_url%";

    /**
     * Gets the CoverItLive html {@link String} and replaces the {@link #ALTCAST_CODE_PLACEHOLDER}
     * with the passed in altcastCode. The {@link #IMAGE_PLACEHOLDER} will be replaced by
     * imageUrl or an empty String if imageUrl is null.
     *
     * @param altcastCode the altcastCode to replace the {@link #ALTCAST_CODE_PLACEHOLDER} with
     * @param imageUrl    the image url to replace the {@link #IMAGE_PLACEHOLDER} with.
     *                    This can be null to indicate no image is needed
     * @return the html string with the altcastCode in place if it isn't null otherwise an empty string ("");
     */
    public static String getHtml(String altcastCode, String imageUrl) {
        // String.replace throws on a null replacement, so a missing image becomes "".
        String finalImageUrl = imageUrl == null ? "" : imageUrl;

        // replace swaps every occurrence of each placeholder. An empty altcastCode is not null, so
        // it still returns the filled template.
        return altcastCode != null
                ? App.getContext().getResources()
                .getString(R.string.html_template_cover_it_live)
                .replace(ALTCAST_CODE_PLACEHOLDER, altcastCode)
                .replace(IMAGE_PLACEHOLDER, finalImageUrl)
                : "";
    }

    /**
     * Checks to see if the passed in {@link CoverItLive} is valid and contains an altcast code
     *
     * @param coverItLiveArray the {@link CoverItLive} array to check
     * @return true if the array is valid and its first altcast code is not empty
     */
    public static boolean isCoverItLiveStory(CoverItLive[] coverItLiveArray) {
        // Only the first element is checked, and its altcast code is assumed non-null.
        return coverItLiveArray != null && coverItLiveArray.length > 0
                && coverItLiveArray[0].getAltcastCode().length() > 0;
    }

    /**
     * Entries after the first are ignored. A null or empty array yields "", never null.
     */
    public static String getFirstAltcastCode(CoverItLive[] coverItLiveArray) {
        return coverItLiveArray != null && coverItLiveArray.length > 0
                ? coverItLiveArray[0].getAltcastCode()
                : "";
    }
}
