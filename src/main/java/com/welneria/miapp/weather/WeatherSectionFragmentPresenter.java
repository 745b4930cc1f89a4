/*
 * Drives the weather section: it decides which city to show, requests its weather and pushes the
 * results into the view interface. Startup runs a fallback chain: saved cities from internal
 * storage, else the device's location, else the location key from the AccuWeather config, else an
 * error message. When a city list is loaded, the adapter goes to the view and the saved position
 * is selected; the fragment's item-selected listener then calls requestWeatherByLocationKey, whose
 * result fills every field. setAccuweather must be called before any request, since every request
 * passes that config.
 */
package com.welneria.miapp.weather;

import com.welneria.miapp.App;
import com.welneria.miapp.R;
import com.welneria.miapp.sections.section.models.sectionfeed.Assets;
import com.welneria.miapp.sections.section.models.sectionfeed.Item;
import com.welneria.miapp.sections.section.models.sectionfeed.Photo;
import com.welneria.miapp.serverconfig.models.AccuWeather;
import com.welneria.miapp.utils.GetInternalStorageObject;
import com.welneria.miapp.utils.Helpers;
import com.welneria.miapp.utils.SharedPrefsHelpers;
import com.welneria.miapp.weather.models.LocationsList;
import com.welneria.miapp.weather.models.accuweatherfeed.CurrentConditions;
import com.welneria.miapp.weather.models.accuweatherfeed.ForecastSummary;
import com.welneria.miapp.weather.models.accuweatherfeed.Image;
import com.welneria.miapp.weather.models.accuweatherfeed.LocalWeather;
import com.welneria.miapp.weather.models.accuweatherfeed.Location;
import com.welneria.miapp.weather.models.accuweatherfeed.Measurement;
import com.welneria.miapp.weather.models.accuweatherfeed.Temperature;

class WeatherSectionFragmentPresenter {

    private WeatherSectionFragmentInterface view;
    private AccuWeather accuWeather;
    private CityIOController cityIOController;
    /**
     * Set on the first successful load and never reset; showErrorMessage uses it to choose between
     * a toast and the in-section error.
     */
    private boolean weatherLoadedAtLeastOnce;

    public WeatherSectionFragmentPresenter(WeatherSectionFragmentInterface view) {
        this.view = view;
        this.cityIOController = new CityIOController();
    }

    public void setAccuweather(AccuWeather accuweather) {
        this.accuWeather = accuweather;
    }

    public void readSavedCities() {
        // Both outcomes arrive through the listener, so this method returns before any city is
        // loaded.
        cityIOController.readCities(new GetInternalStorageObject.Listener() {
            @Override
            public void onGetInternalStorageObjectSuccess(Object object) {
                LocationsList locationsList = (LocationsList) object;
                loadCityNamesAndSelectCity(locationsList);
            }

            @Override
            public void onGetInternalStorageObjectFailure() {
                requestWeatherByDeviceLocation();
            }
        });
    }

    private void loadCityNamesAndSelectCity(LocationsList locationsList) {
        CityNamesAdapter adapter =
                new CityNamesAdapter(App.getContext(), R.layout.adapter_weather_city_name,
                        locationsList.getLocations(), this);
        view.setCityNames(adapter);
        // The saved value is the position stored by the fragment's item-selected listener; for
        // example, with three cities a saved 2 selects the third and a saved 5 is ignored.
        int cityPosition = SharedPrefsHelpers.getWeatherCity();
        int cityCount = adapter.getCount();
        selectCity(cityCount, cityPosition);
    }

    private void requestWeatherByDeviceLocation() {
        LocalWeatherController weatherController = new LocalWeatherController(new LocalWeatherController.Listener() {
            @Override
            public void onSuccess(LocalWeather weather) {
                LocationsList locationsList = new LocationsList();
                Location location = weather.getLocation();
                // An empty list is passed; CityIOController.addToAndGetCities returns the list
                // that the adapter is built from.
                selectAndSaveCity(locationsList, location);
            }

            @Override
            public void onFail() {
                // If the device location fails, the config's location key is tried; only a failure
                // of that step shows an error.
                requestWeatherByConfigLocationKey();
            }
        });
        weatherController.getLocalWeather(accuWeather);
    }

    /**
     * Entry point for a spinner selection; on failure it shows an error directly, with no
     * fallback.
     */
    public void requestWeatherByLocationKey(String locationKey) {
        LocalWeatherController weatherController = new LocalWeatherController(new LocalWeatherController.Listener() {
            @Override
            public void onSuccess(LocalWeather weather) {
                onLocalWeatherReceived(weather);
            }

            @Override
            public void onFail() {
                showErrorMessage();
            }
        });
        weatherController.getLocalWeather(accuWeather, locationKey);
    }

    private void requestWeatherByConfigLocationKey() {
        LocalWeatherController weatherController = new LocalWeatherController(new LocalWeatherController.Listener() {
            @Override
            public void onSuccess(LocalWeather weather) {
                LocationsList locationsList = new LocationsList();
                Location location = weather.getLocation();
                selectAndSaveCity(locationsList, location);
            }

            @Override
            public void onFail() {
                showErrorMessage();
            }
        });
        weatherController.getLocalWeather(accuWeather, accuWeather.getLocationKey());
    }

    private void selectAndSaveCity(LocationsList locationsList, Location location) {
        // The new list is shown in the spinner before the city is saved with saveCity.
        LocationsList  newLocationsList =  cityIOController.addToAndGetCities(locationsList, location);
        loadCityNamesAndSelectCity(newLocationsList);
        cityIOController.saveCity(location);
    }

    private void onLocalWeatherReceived(LocalWeather weather) {
        // Set before the views are filled, so any later failure shows a toast instead of the
        // section error.
        weatherLoadedAtLeastOnce = true;
        CurrentConditions currentConditions = weather.getCurrentConditions();
        Measurement temperature = currentConditions.getTemperature();
        ForecastSummary forecastSummary = weather.getForecastSummary();
        // Today's high and low come from the first daily forecast, so the array needs at least one
        // entry; an empty one throws ArrayIndexOutOfBoundsException before any view is updated.
        Temperature forecastTemperatureSummary =
                forecastSummary.getDailyForecasts()[0].getTemperature();
        Image[] radarImages = weather.getMaps().getRadar().getImages();
        String timeZone = weather.getLocation().getTimeZone().getName();

        view.setCurrentDescText(currentConditions.getWeatherText());
        view.setCurrentTempValue(WeatherHelpers.getTempText(temperature.getValue()));
        view.setCurrentTempUnit(temperature.getUnit());
        view.setCurrentHighAndLowText(forecastTemperatureSummary);
        view.setCurrentIconUrl(WeatherHelpers.getIconUrl(
                accuWeather.getIconsBaseUrl(),
                WeatherHelpers.getCurrentIconEndpoint(),
                currentConditions.getWeatherIcon()));
        view.setRealFeelValue(WeatherHelpers.getRealFeel(currentConditions.getRealFeelTemperature().getValue()));
        view.setWindValue(WeatherHelpers.getWindSpeed(currentConditions.getWind()));
        view.setUvIndexValue(WeatherHelpers.getUvIndex(currentConditions.getUvIndex()));
        view.setHumidityValue(WeatherHelpers.getHumidity(currentConditions.getHumidity()));
        view.setDewPointValue(WeatherHelpers.getDewPoint(currentConditions.getDewPoint().getValue()));
        view.setPressureValue(WeatherHelpers.getPressure(currentConditions.getPressure()));
        view.setWeatherPhoto(WeatherHelpers.getWeatherPhotoUrl(currentConditions.getPhotos()));
        toggleRadar(radarImages);
        view.displayForecasts(forecastSummary, accuWeather.getIconsBaseUrl(), timeZone);
        // Indicators are hidden only after every field, the radar and the forecasts are set.
        view.hideLoadingIndicators();
    }

    private void showErrorMessage() {
        // Example: a first request that fails fills the section error layout, while a failure
        // after one success only shows a long toast over the data already on screen.
        if (weatherLoadedAtLeastOnce) {
            Helpers.showLongToast(App.getContext().
                    getString(R.string.weather_error_message));
        } else {
            view.showSectionErrorMessage(App.getContext().
                    getString(R.string.weather_error_message));
        }
        // Indicators are hidden on failure too, which also brings back the add button.
        view.hideLoadingIndicators();
    }

    private void toggleRadar(Image[] radarImages) {
        // Example: an empty radar array hides the image and enlarge button and shows the no-radar
        // message; any images show the URL chosen by WeatherHelpers.getRadarImageUrl.
        if (radarImages.length > 0) {
            view.displayRadar(WeatherHelpers.getRadarImageUrl(radarImages));
            view.showRadarEnlargeButton();
            view.hideRadarErrorMessage();
        } else {
            view.hideRadarEnlargeButton();
            view.showRadarErrorMessage();
            view.hideRadar();
        }
    }

    public void onRadarClicked(String imageUrl) {
        // imageUrl is null when no radar has been displayed, so the click does nothing.
        if (imageUrl != null) {
            Photo radarImage = new Photo();
            radarImage.setUrl(imageUrl);
            Photo[] photos = new Photo[]{radarImage};
            Assets assets = new Assets();
            assets.setPhotos(photos);
            Item item = new Item();
            item.setAssets(assets);
            // The gallery opens with the single radar photo, not as paywall content, and with
            // empty content id, URL and title.
            view.openGalleryView(false, photos, "", "", "");
        }
    }

    /**
     * Example: cityCount 3 with cityPosition 3 does nothing, while cityPosition 2 selects the last
     * city.
     */
    public void selectCity(int cityCount, int cityPosition) {
        // Only select a saved position that exists in the adapter
        if (cityCount > cityPosition) {
            view.selectCity(cityPosition);
        }
    }
}
