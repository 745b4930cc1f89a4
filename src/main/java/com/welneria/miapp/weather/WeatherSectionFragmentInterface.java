/*
 * Lists the calls the presenter makes to update the weather screen, so
 * WeatherSectionFragmentPresenter depends only on this interface and not on the fragment. Most
 * methods take ready-to-show strings, while setCurrentHighAndLowText takes the raw Temperature and
 * displayForecasts takes the whole ForecastSummary, leaving their formatting to the
 * implementation.
 */
package com.welneria.miapp.weather;

import android.widget.ArrayAdapter;

import com.welneria.miapp.sections.section.models.sectionfeed.Photo;
import com.welneria.miapp.weather.models.accuweatherfeed.ForecastSummary;
import com.welneria.miapp.weather.models.accuweatherfeed.Temperature;

interface WeatherSectionFragmentInterface {

    void setCurrentDescText(String desc);

    void setCurrentTempValue(String temp);

    void setCurrentTempUnit(String unit);

    void setCurrentHighAndLowText(Temperature temperature);

    void setCurrentIconUrl(String url);

    void setRealFeelValue(String temp);

    void setWindValue(String windValue);

    void setUvIndexValue(String value);

    void setHumidityValue(String value);

    void setDewPointValue(String value);

    void setPressureValue(String value);

    /**
     * In WeatherSectionFragment this URL is stored as a tag and returned to the presenter's
     * onRadarClicked when the radar is tapped.
     */
    void displayRadar(String radarUrl);

    void openGalleryView(
            boolean isPaywallContent,
            Photo[] photos,
            String contentId,
            String contentUrl,
            String contentTitle);

    void setCityNames(ArrayAdapter adapter);

    /**
     * position is an index into the adapter passed to setCityNames.
     */
    void selectCity(int position);

    void showSectionErrorMessage(String message);

    /**
     * Called after both successful and failed requests.
     */
    void hideLoadingIndicators();

    void setWeatherPhoto(String url);

    void hideRadarEnlargeButton();

    void showRadarEnlargeButton();

    void hideRadarErrorMessage();

    void showRadarErrorMessage();

    void hideRadar();

    void displayForecasts(ForecastSummary forecastSummary, String baseIconsUrl, String timeZone);
}
