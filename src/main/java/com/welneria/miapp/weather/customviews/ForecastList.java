package com.welneria.miapp.weather.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.welneria.miapp.App;
import com.welneria.miapp.R;
import com.welneria.miapp.network.Volley;
import com.welneria.miapp.utils.Helpers;
import com.welneria.miapp.weather.WeatherHelpers;
import com.welneria.miapp.weather.models.accuweatherfeed.DailyForecast;
import com.welneria.miapp.weather.models.accuweatherfeed.Day;
import com.welneria.miapp.weather.models.accuweatherfeed.HourlyForecast;

/**
 * Custom view to populate a set of hourly or daily forecast items by using the given
 * {@link HourlyForecast} or {@link DailyForecast} array.
 * The data is formatted before being put into each item's text fields.
 * Also, the icon is fetched via a url built from the given base icon url.
 */
public class ForecastList extends LinearLayout {
    /**
     * Read from the app's resources when the class loads, so App.getContext() must already return
     * a context by then. These are the collapsed counts that the footer toggles back to.
     */
    public static final int MIN_DAILY_ITEMS = App.getContext().getResources().getInteger(R.integer.weather_num_ten_day_forecast_to_show);
    public static final int MIN_HOURLY_ITEMS = App.getContext().getResources().getInteger(R.integer.weather_num_hourly_forecast_to_show);
    /**
     * Shared by the hourly and daily modes. Whichever setter ran last sets it, and both the footer
     * text and the next toggle compare against it.
     */
    private int numItemsToShow;
    private LayoutInflater inflater = (LayoutInflater) App.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    private String timeZone = "America/New_York"; // default time zone in case one isn't set
    private String baseIconUrl = ""; // default base icon url in case one isn't set

    // Used to retain forecast array when footer is toggled so it can translate the data into
    // views again on the fly when requested
    private HourlyForecast[] hourlyForecasts;
    private DailyForecast[] dailyForecasts;

    /**
     * Flips between showing every hourly item and showing MIN_HOURLY_ITEMS. It reads the stored
     * array, which is set only when a non-null array was passed, and a footer exists only then.
     */
    private View.OnClickListener hourlyFooterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setHourlyForecast(hourlyForecasts, getToggledItemsToShow(hourlyForecasts.length, MIN_HOURLY_ITEMS));
        }
    };

    /**
     * Same toggle for the daily list, falling back to MIN_DAILY_ITEMS.
     */
    private View.OnClickListener dailyFooterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setDailyForecast(dailyForecasts, getToggledItemsToShow(dailyForecasts.length, MIN_DAILY_ITEMS));
        }
    };

    public ForecastList(Context context) {
        super(context);
    }

    public ForecastList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ForecastList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setBaseIconUrl(String baseIconUrl) {
        this.baseIconUrl = baseIconUrl;
    }

    /**
     * Replaces the list contents with the given hourly forecast items followed by a toggle footer
     *
     * @param hourlyForecasts The forecast data
     * @param numItemsToShow The number of hourly forecast items to show inside the hourly view
     */
    public void setHourlyForecast(HourlyForecast[] hourlyForecasts, int numItemsToShow) {
        this.numItemsToShow = numItemsToShow;
        // Old rows and footer are removed first, so a null array leaves the list empty with no
        // footer while the stored array keeps its previous value.
        removeAllViews();
        if (hourlyForecasts != null) {
            this.hourlyForecasts = hourlyForecasts;
            // The bound is the requested count, not the array length. Indices past the end and
            // null entries are skipped, so fewer rows than requested may appear.
            for (int i = 0; i < numItemsToShow; i++) {
                if (i < hourlyForecasts.length && hourlyForecasts[i] != null) {
                    addView(getHourlyForecastView(hourlyForecasts[i]));
                }
            }
            // The footer is added even for an empty array, and its text depends on the
            // numItemsToShow assigned above.
            addView(getFooterView(getFooterViewText(hourlyForecasts.length), hourlyFooterClickListener));
        }
    }

    /**
     * Replaces the list contents with the given daily forecast items followed by a toggle footer
     *
     * @param dailyForecasts The forecast data
     * @param numItemsToShow The number of daily forecast items to show inside the daily view
     */
    public void setDailyForecast(DailyForecast[] dailyForecasts, int numItemsToShow) {
        this.numItemsToShow = numItemsToShow;
        // Same order as the hourly setter: a null array clears the list, adds no footer and keeps
        // the previously stored daily array.
        removeAllViews();
        if (dailyForecasts != null) {
            this.dailyForecasts = dailyForecasts;
            for (int i = 0; i < numItemsToShow; i++) {
                if (i < dailyForecasts.length && dailyForecasts[i] != null) {
                    addView(getDailyForecastView(dailyForecasts[i]));
                }
            }
            addView(getFooterView(getFooterViewText(dailyForecasts.length), dailyFooterClickListener));
        }
    }

    /**
     * Gets the hourly forecast view with the formatted forecast data
     *
     * @param hourlyForecast The hourly forecast data
     * @return The view to be assigned to the hourly forecast inside of the list
     */
    private View getHourlyForecastView(HourlyForecast hourlyForecast) {
        // Passing this as the parent with attachToRoot false lets the inflater build LinearLayout
        // params for the row without attaching it; the caller's addView attaches it.
        View convertView = inflater.inflate(R.layout.adapter_weather_forecast, this, false);
        ForecastViewHolder viewHolder = new ForecastViewHolder(convertView);

        viewHolder.time.setText(WeatherHelpers.getHourlyTime(hourlyForecast.getDateTime(), timeZone));
        viewHolder.icon.setImageUrl(WeatherHelpers.getIconUrl(baseIconUrl, WeatherHelpers.SIMPLE_DARK_ICONS_ENDPOINT, hourlyForecast.getWeatherIcon()),
                Volley.getInstance().getImageLoader());
        // Concatenating with "" passes a String, so the CharSequence overload of setText is used.
        viewHolder.temp.setText(hourlyForecast.getTemperature().getValue() + "");
        viewHolder.desc.setText(hourlyForecast.getIconPhrase());

        return convertView;
    }

    /**
     * Gets the daily forecast view with the formatted forecast data
     *
     * @param dailyForecast The daily forecast data
     * @return The view to be assigned to the daily forecast inside of the list
     */
    private View getDailyForecastView(DailyForecast dailyForecast) {
        View convertView = inflater.inflate(R.layout.adapter_weather_forecast, this, false);
        ForecastViewHolder viewHolder = new ForecastViewHolder(convertView);

        Day day = dailyForecast.getDay();

        viewHolder.time.setText(WeatherHelpers.getDayOfWeek(dailyForecast.getDate(), timeZone));
        // getDay() never returns null, so this gives the same icon as day.getIcon() would.
        viewHolder.icon.setImageUrl(WeatherHelpers.getIconUrl(baseIconUrl, WeatherHelpers.SIMPLE_DARK_ICONS_ENDPOINT, dailyForecast.getDay().getIcon()),
                Volley.getInstance().getImageLoader());
        viewHolder.temp.setText(WeatherHelpers.getForecastHighAndLowText(dailyForecast.getTemperature()));
        viewHolder.desc.setText(Helpers.getShorterString(day.getShortPhrase(), day.getIconPhrase()));

        return convertView;
    }

    /**
     * Creates a toggle footer item for the end of the list that allows the user to show and hide
     * more hourly and daily forecast items.
     *
     * @param text The string shown as the click prompt
     * @param clickListener The listener that will be triggered when the app user clicks on the text
     * @return The view to be assigned to the footer inside the list of forecast items
     */
    private View getFooterView(String text, OnClickListener clickListener) {
        View convertView = inflater.inflate(R.layout.adapter_weather_forecast_footer,null);
        TextView textView = (TextView) convertView.findViewById(R.id.footer_text);
        textView.setText(text);
        textView.setOnClickListener(clickListener);
        return convertView;
    }

    /**
     * Generates the text to show as the click prompt based on how many items it is currently
     * showing and how many it can show.
     */
    private String getFooterViewText(int numTotalItems) {
        // With 24 items: showing 12 gives the "more" prompt; showing 24, or any count at or above
        // the total, gives the "less" prompt. An empty array always gets "less".
        return numItemsToShow < numTotalItems ?
                App.getContext().getString(R.string.weather_click_for_more) :
                App.getContext().getString(R.string.weather_click_for_less);
    }

    /**
     * Returns either the minimum or absolute maximum number of forecast items based on
     * whether or not it is currently showing all of them. This is intended
     * to be called after the click prompt is touched.
     */
    private int getToggledItemsToShow(int numTotalItems, int minItems) {
        // With 24 items and a minimum of 12: showing 12 returns 24, and showing 24 returns 12.
        // This relies on numItemsToShow still holding the count currently shown.
        return numItemsToShow < numTotalItems ? numTotalItems : minItems;
    }

    /**
     * View holder to reduce the number of findViewById calls
     */
    public static class ForecastViewHolder {
        public TextView time, temp, desc;
        public NetworkImageView icon;

        public ForecastViewHolder(View v) {
            time = (TextView) v.findViewById(R.id.time);
            icon = (NetworkImageView) v.findViewById(R.id.icon);
            temp = (TextView) v.findViewById(R.id.temp);
            desc = (TextView) v.findViewById(R.id.desc);
        }
    }

}
