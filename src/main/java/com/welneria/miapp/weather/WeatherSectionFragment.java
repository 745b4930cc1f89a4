/*
 * Shows one city's weather and hands user actions to a presenter, which calls back through
 * WeatherSectionFragmentInterface to fill the views. It is built through newInstance, which stores
 * the server config in the arguments. onCreate reads the config back, onCreateView binds every
 * view and listener, and onActivityCreated passes the AccuWeather config to the presenter before
 * asking it to read saved cities. Picking a city in the spinner saves its position, shows the
 * small loading indicator in place of the add button, and asks the presenter for that city's
 * weather, which comes back through the setter methods. The host activity must implement
 * SectionsActivityInterface and, for pull-to-refresh, be a SectionsActivity.
 */
package com.welneria.miapp.weather;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.welneria.miapp.App;
import com.welneria.miapp.R;
import com.welneria.miapp.customviews.CustomSpinner;
import com.welneria.miapp.network.Volley;
import com.welneria.miapp.sections.SectionsActivity;
import com.welneria.miapp.sections.SectionsActivityInterface;
import com.welneria.miapp.sections.section.models.sectionfeed.Photo;
import com.welneria.miapp.serverconfig.models.ServerConfig;
import com.welneria.miapp.utils.IntentHelpers;
import com.welneria.miapp.utils.SharedPrefsHelpers;
import com.welneria.miapp.weather.customviews.ForecastList;
import com.welneria.miapp.weather.models.accuweatherfeed.ForecastSummary;
import com.welneria.miapp.weather.models.accuweatherfeed.Temperature;

public class WeatherSectionFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        WeatherSectionFragmentInterface {

    /**
     * Key shared by newInstance and onCreate; if one side changes, onCreate gets null and
     * onActivityCreated fails on serverConfig.getWeather().
     */
    private static final String ARGUMENT_SERVER_CONFIG_KEY = "server_config";

    private CustomSpinner cityNames;
    private ImageButton addCityButton;
    private TextView currentDesc;
    private TextView currentTemp;
    private TextView currentTempUnit;
    private TextView currentHighAndLow;
    private NetworkImageView currentIcon;
    private TextView realFeel;
    private TextView wind;
    private TextView uvIndex;
    private TextView humidity;
    private TextView dewPoint;
    private TextView pressure;
    private NetworkImageView radarImage;
    private ImageButton enlargeRadarButton;
    private RelativeLayout sectionLoadingIndicator;
    private RelativeLayout cityLoadingIndicator;
    private RelativeLayout sectionErrorLayout;
    private TextView sectionErrorTextView;
    private NetworkImageView weatherPhoto;
    private TextView radarErrorMessage;
    private ForecastList tenDayForecastList;
    private ForecastList hourlyForecastList;

    /**
     * Host activity, set in onAttach; used to open the city search box and to hide the
     * activity-level loading indicator.
     */
    private SectionsActivityInterface sectionsActivityView;

    private ServerConfig serverConfig;

    /**
     * Created with this fragment as its view, so presenter state such as whether weather has
     * loaded once belongs to this fragment instance.
     */
    private WeatherSectionFragmentPresenter presenter = new WeatherSectionFragmentPresenter(this);

    public WeatherSectionFragment() {
    }

    /**
     * The config goes into the arguments bundle, not a constructor parameter, so it is still there
     * when the system re-creates the fragment through the empty constructor; ServerConfig must be
     * Serializable for putSerializable.
     */
    public static WeatherSectionFragment newInstance(final ServerConfig serverConfig) {
        WeatherSectionFragment weatherSectionFragment = new WeatherSectionFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable(ARGUMENT_SERVER_CONFIG_KEY, serverConfig);
        weatherSectionFragment.setArguments(arguments);
        return weatherSectionFragment;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement
        // SectionsActivityInterface.
        sectionsActivityView = (SectionsActivityInterface) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null for a fragment made with the empty constructor and no
        // setArguments call, so this line depends on creation through newInstance.
        serverConfig = (ServerConfig) getArguments().getSerializable(ARGUMENT_SERVER_CONFIG_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragmentView = inflater.inflate(R.layout.fragment_weather_section,
                container, false);
        SwipeRefreshLayout swipeRefreshLayout =
                (SwipeRefreshLayout) fragmentView.findViewById(R.id.weather_section_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getActivity().getResources()
                .getColor(R.color.swipe_refresh_loading_indicator_color));
        cityNames = (CustomSpinner) fragmentView.findViewById((R.id.city_names));
        // The touch listener runs before the spinner handles the touch, and the item-selected
        // listener runs once a city is chosen.
        cityNames.setOnTouchListener(cityNameTouchListener);
        cityNames.setOnItemSelectedListener(cityNameClickListener);
        addCityButton = (ImageButton) fragmentView.findViewById((R.id.add_icon));
        addCityButton.setOnClickListener(addCityClickListener);
        currentDesc = (TextView) fragmentView.findViewById(R.id.current_conditions_desc);
        currentTemp = (TextView) fragmentView.findViewById(R.id.current_temp);
        currentTempUnit = (TextView) fragmentView.findViewById(R.id.current_temp_unit);
        currentHighAndLow = (TextView) fragmentView
                .findViewById(R.id.current_high_and_low);
        currentIcon = (NetworkImageView) fragmentView.findViewById(R.id.current_icon);
        realFeel = (TextView) fragmentView.findViewById(R.id.real_feel);
        wind = (TextView) fragmentView.findViewById(R.id.wind);
        uvIndex = (TextView) fragmentView.findViewById(R.id.uv_index);
        humidity = (TextView) fragmentView.findViewById(R.id.humidity);
        dewPoint = (TextView) fragmentView.findViewById(R.id.dew_point);
        pressure = (TextView) fragmentView.findViewById(R.id.pressure);
        radarImage = (NetworkImageView) fragmentView.findViewById(R.id.radar_image);
        // The radar image and the enlarge button share one listener, which reads the URL from the
        // view's tag set in displayRadar.
        radarImage.setOnClickListener(radarClickListener);
        enlargeRadarButton = (ImageButton) fragmentView.findViewById(R.id.enlarge_radar_button);
        enlargeRadarButton.setOnClickListener(radarClickListener);
        sectionLoadingIndicator =
                (RelativeLayout) fragmentView.findViewById(R.id.section_loading_indicator);
        cityLoadingIndicator =
                (RelativeLayout) fragmentView.findViewById(R.id.city_loading_indicator);
        sectionErrorLayout = (RelativeLayout) fragmentView.findViewById(R.id.section_error_message);
        sectionErrorTextView = (TextView) fragmentView.findViewById(R.id.error_text_view);
        weatherPhoto = (NetworkImageView) fragmentView.findViewById(R.id.weather_photo);
        radarErrorMessage = (TextView) fragmentView.findViewById(R.id.no_radar_message);
        hourlyForecastList = (ForecastList) fragmentView.findViewById(R.id.hourly_forecast_list);
        tenDayForecastList = (ForecastList) fragmentView.findViewById(R.id.ten_day_forecast_list);
        return fragmentView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: the config must be set before readSavedCities, because every weather
        // request the presenter starts passes this AccuWeather object.
        presenter.setAccuweather(serverConfig.getWeather().getAccuweather());
        presenter.readSavedCities();
        // Only the activity-level indicator is hidden here; this fragment's section indicator
        // stays until the presenter calls hideLoadingIndicators after a result or a failure.
        sectionsActivityView.hideLoadingIndicator();
    }

    @Override
    public void onRefresh() {
        // The cast requires the host to be SectionsActivity, stricter than the interface checked
        // in onAttach; the refresh itself is handled by the activity, not the presenter.
        SectionsActivity sectionsActivity = (SectionsActivity) getActivity();
        sectionsActivity.refresh();
    }

    /**
     * The position is saved for the presenter's getWeatherCity lookup at the next start, and it is
     * also used to get the location key from CityNamesAdapter for the request.
     */
    private AdapterView.OnItemSelectedListener cityNameClickListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            CityNamesAdapter cityNamesAdapter = (CityNamesAdapter) parent.getAdapter();
            SharedPrefsHelpers.saveWeatherCity(position);
            // The indicator stays on until hideLoadingIndicators, which the presenter calls on
            // success and on failure.
            showCityLoadingIndicator();
            presenter.requestWeatherByLocationKey(cityNamesAdapter.getLocationKey(position));
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            // Do nothing
        }
    };

    /**
     * The add button is hidden while the loader takes its place; hideLoadingIndicators reverses
     * both changes.
     */
    private void showCityLoadingIndicator() {
        addCityButton.setVisibility(View.GONE);
        cityLoadingIndicator.setVisibility(View.VISIBLE);
    }

    private View.OnClickListener addCityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            sectionsActivityView.showWeatherSearchBox();
        }
    };

    private View.OnTouchListener cityNameTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Acting only on ACTION_DOWN turns edit mode off once per gesture instead of on every
            // move event; returning false leaves the event unconsumed so the spinner still opens
            // its drop-down.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                CityNamesAdapter adapter = (CityNamesAdapter) cityNames.getAdapter();
                adapter.setEditMode(false);
            }
            return false;
        }
    };

    private View.OnClickListener radarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the URL stored by displayRadar; before any radar is shown it is null and
            // the presenter ignores the click.
            String imageUrl = (String) view.getTag();
            presenter.onRadarClicked(imageUrl);
        }
    };

    @Override
    public void setCurrentDescText(String desc) {
        currentDesc.setText(desc);
    }

    @Override
    public void setCurrentTempValue(String temp) {
        currentTemp.setText(temp);
    }

    @Override
    public void setCurrentTempUnit(String unit) {
        currentTempUnit.setText(unit);
    }

    @Override
    public void setCurrentHighAndLowText(Temperature temperature) {
        // The localized prefix strings are passed to WeatherHelpers.formatHighLowText, which
        // builds the combined text from the temperature.
        String highPrefix = App.getContext().getString(R.string.weather_current_high_label);
        String lowPrefix = App.getContext().getString(R.string.weather_current_low_label);
        currentHighAndLow.setText(WeatherHelpers.formatHighLowText(temperature, highPrefix, lowPrefix));
    }

    @Override
    public void setCurrentIconUrl(String url) {
        // NetworkImageView fetches the image asynchronously through the shared Volley image
        // loader; the radar and weather photo load the same way.
        currentIcon.setImageUrl(url, Volley.getInstance().getImageLoader());
    }

    @Override
    public void setRealFeelValue(String temp) {
        realFeel.setText(temp);
    }

    @Override
    public void setWindValue(String windValue) {
        wind.setText(windValue);
    }

    @Override
    public void setUvIndexValue(String value) {
        uvIndex.setText(value);
    }

    @Override
    public void setHumidityValue(String value) {
        humidity.setText(value);
    }

    @Override
    public void setDewPointValue(String value) {
        dewPoint.setText(value);
    }

    @Override
    public void setPressureValue(String value) {
        pressure.setText(value);
    }

    @Override
    public void displayRadar(String radarUrl) {
        radarImage.setImageUrl(radarUrl, Volley.getInstance().getImageLoader());
        // Both views carry the same URL so the shared click listener opens the same image from
        // either one.
        radarImage.setTag(radarUrl);
        enlargeRadarButton.setTag(radarUrl);
        // Makes the radar visible again after an earlier hideRadar.
        radarImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void openGalleryView(
            boolean isPaywallContent,
            Photo[] photos,
            String contentId,
            String contentUrl,
            String contentTitle) {
        // Called from the presenter's onRadarClicked with a one-photo array, a false paywall flag
        // and empty content strings.
        IntentHelpers.startGalleryActivity(getActivity(), isPaywallContent, serverConfig,
                photos, contentId, contentUrl, contentTitle, null, null);
    }

    @Override
    public void setCityNames(ArrayAdapter adapter) {
        cityNames.setAdapter(adapter);
    }

    @Override
    public void selectCity(int position) {
        // The presenter only calls this after checking the position against the adapter's count.
        cityNames.setSelection(position);
        cityNames.onDetachedFromWindow();
    }

    @Override
    public void showSectionErrorMessage(String message) {
        sectionErrorTextView.setText(message);
        // The presenter uses this only before any weather has loaded; later failures show a toast
        // instead, and nothing here hides the layout again.
        sectionErrorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingIndicators() {
        sectionLoadingIndicator.setVisibility(View.GONE);
        cityLoadingIndicator.setVisibility(View.GONE);
        // Restores the add button that showCityLoadingIndicator hid.
        addCityButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void setWeatherPhoto(String url) {
        weatherPhoto.setImageUrl(url, Volley.getInstance().getImageLoader());
    }

    @Override
    public void hideRadarEnlargeButton() {
        // INVISIBLE keeps the view's space in the layout, so the screen does not shift when the
        // radar is missing; the error message and radar image use it too.
        enlargeRadarButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showRadarEnlargeButton() {
        enlargeRadarButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRadarErrorMessage() {
        radarErrorMessage.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showRadarErrorMessage() {
        radarErrorMessage.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRadar() {
        radarImage.setVisibility(View.INVISIBLE);
    }

    @Override
    public void displayForecasts(ForecastSummary forecastSummary, String baseIconsUrl, String timeZone) {
        // Each list gets the time zone and base icon URL before its forecast array; the daily and
        // hourly lists get their own minimum item counts from ForecastList.
        tenDayForecastList.setTimeZone(timeZone);
        tenDayForecastList.setBaseIconUrl(baseIconsUrl);
        tenDayForecastList.setDailyForecast(forecastSummary.getDailyForecasts(), ForecastList.MIN_DAILY_ITEMS);

        hourlyForecastList.setTimeZone(timeZone);
        hourlyForecastList.setBaseIconUrl(baseIconsUrl);
        hourlyForecastList.setHourlyForecast(forecastSummary.getHourlyForecasts(), ForecastList.MIN_HOURLY_ITEMS);
    }
}
