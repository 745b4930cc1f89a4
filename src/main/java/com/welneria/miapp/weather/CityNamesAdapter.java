/*
 * Feeds the weather city selector: getView draws the closed selector with one city name, and
 * getDropDownView draws the open list. With two or more cities, an extra edit row comes first, so
 * list rows sit one place after their index in locations, and getLocation maps rows back to
 * cities. Tapping the edit row toggles edit mode, which shows the remove buttons, and tapping a
 * city row asks the presenter to select it. Removing a city shrinks the shared list, rewrites the
 * stored cities through CityIOController and moves or re-requests the selection through the
 * presenter.
 */
package com.welneria.miapp.weather;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welneria.miapp.App;
import com.welneria.miapp.R;
import com.welneria.miapp.utils.SharedPrefsHelpers;
import com.welneria.miapp.weather.models.accuweatherfeed.Location;

import java.util.List;

class CityNamesAdapter extends ArrayAdapter<Location> {

    /**
     * resource is the layout for the closed selector view; locations is the same list handed to
     * ArrayAdapter, so ArrayAdapter.remove shrinks this list too.
     */
    private int resource;
    private List<Location> locations;
    private LayoutInflater inflater;

    private static final int VIEW_TYPE_EDIT = 0;
    private static final int VIEW_TYPE_CITY = 1;

    /**
     * Example: cities [A, B, C] give a count of 4, where row 0 is the edit row and rows 1 to 3
     * show A, B and C.
     */
    private static final int EDIT_CITIES_OFFSET = 1;
    private static final int FIRST_POSITION = 0;
    private boolean editMode;
    private WeatherSectionFragmentPresenter presenter;

    public CityNamesAdapter(Context context, int resource, List<Location> locations, WeatherSectionFragmentPresenter presenter) {
        super(context, resource, locations);
        this.locations = locations;
        this.resource = resource;
        this.presenter = presenter;
        inflater = (LayoutInflater) App.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        int locationsCount = locations.size();

        // With a single city there is no edit row, so the count equals the list size; with no
        // cities it is 0.
        if (hasMoreThanOneCity()) {
            locationsCount += EDIT_CITIES_OFFSET;
        }

        return locationsCount;
    }

    @Override
    public int getItemViewType(int position) {
        int itemViewType = VIEW_TYPE_CITY;

        // Row 0 is the edit row only when there are several cities; a lone city at row 0 is an
        // ordinary city row.
        if (position == FIRST_POSITION && hasMoreThanOneCity()) {
            itemViewType = VIEW_TYPE_EDIT;
        }
        return itemViewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        if (convertView == null) {

            convertView = inflater.inflate(resource, parent, false);
            viewHolder = new ViewHolder(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // In the closed view, row 0 maps to the first city just as row 1 does, so selecting the
        // edit row still shows a city name.
        viewHolder.cityName.setText(getCityName(position));

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        View view;

        switch (getItemViewType(position)) {
            case VIEW_TYPE_EDIT:

                // getConvertView drops a recycled view whose holder is of the other type, because
                // edit rows and city rows use different layouts and holders.
                view = getConvertView(convertView, DropDownEditViewHolder.class.getName());

                DropDownEditViewHolder dropDownEditViewHolder;
                if (view == null) {
                    view = inflater.inflate(R.layout.adapter_weather_city_edit_drop_down_item, parent, false);
                    dropDownEditViewHolder = new DropDownEditViewHolder(view);
                    view.setOnClickListener(editClickListener);
                } else {
                    dropDownEditViewHolder = (DropDownEditViewHolder) view.getTag();
                }
                dropDownEditViewHolder.edit.setText(App.getContext().getString(R.string.weather_edit_cities));

                break;
            case VIEW_TYPE_CITY:

                view = getConvertView(convertView, DropDownItemViewHolder.class.getName());

                DropDownItemViewHolder dropDownItemViewHolder;

                if (view == null) {
                    view = inflater.inflate(R.layout.adapter_weather_city_drop_down_item, parent, false);
                    dropDownItemViewHolder = new DropDownItemViewHolder(view);
                    view.setOnClickListener(itemClickListener);
                    dropDownItemViewHolder.removeButton.setOnClickListener(removeButtonClickListener);
                } else {
                    dropDownItemViewHolder = (DropDownItemViewHolder) view.getTag();
                }

                // The position is stored on every bind because a recycled row may now show a
                // different city, and the click and remove listeners read it from the holder.
                dropDownItemViewHolder.setPosition(position);
                dropDownItemViewHolder.cityName.setText(getCityName(position));
                dropDownItemViewHolder.areaName.setText(getAreaName(position));

                // Remove buttons show only in edit mode and only while more than one city remains,
                // so the last city cannot be removed from this list.
                if (editMode && hasMoreThanOneCity()) {
                    dropDownItemViewHolder.removeButton.setVisibility(View.VISIBLE);
                } else {
                    dropDownItemViewHolder.removeButton.setVisibility(View.GONE);
                }
                break;
            default:
                view = convertView;
                break;
        }
        return view;
    }

    private View.OnClickListener removeButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // The stored selection is a row position. Row 0, the edit row, shows the first city,
            // which is row 1; the remove buttons only show while that edit row exists.
            int selectedCityPosition = SharedPrefsHelpers.getWeatherCity();

            // Example: a stored 0 becomes 1, so removing the first city at row 1 counts as
            // removing the selected city.
            if (selectedCityPosition == FIRST_POSITION) {
                selectedCityPosition = selectedCityPosition + 1;
            }

            // The holder is read from the tag of the button's parent view, so that parent must be
            // the row inflated together with the holder.
            view = (View) view.getParent();

            DropDownItemViewHolder dropDownItemViewHolder = (DropDownItemViewHolder) view.getTag();
            // The row is mapped to a city before the removal, because the row offset depends on
            // the city count that remove changes.
            CityNamesAdapter.this.remove(getLocation(dropDownItemViewHolder.position));

            CityIOController cityIOController = new CityIOController();
            // locations no longer holds the removed city at this point, so the stored file is
            // rewritten with the remaining cities.
            cityIOController.updateCities(locations);

            // If the removed city was the selected one, weather is requested for the city now at
            // that row, or the last row if the removed city was last. With one city left the edit
            // row is gone and that city is the first.
            if (selectedCityPosition == dropDownItemViewHolder.position) {

                String locationKey;

                if (hasMoreThanOneCity()) {
                    // Example: with [A, B, C] and C selected at row 3, removing C leaves [A, B]
                    // with a count of 3, and min(3, 2) picks row 2, which is B.
                    locationKey = getLocationKey(Math.min(dropDownItemViewHolder.position, getCount() - 1));
                } else {
                    locationKey = getLocationKey(FIRST_POSITION);
                }

                // A weather request is made only for a non-empty key; TextUtils.isEmpty also
                // treats null as empty.
                if (!TextUtils.isEmpty(locationKey)) {
                    presenter.requestWeatherByLocationKey(locationKey);
                }
            } else if (selectedCityPosition > dropDownItemViewHolder.position) {
                // A removed row above the selected one moves the selection up one row, or to the
                // first row once the edit row is gone; selecting it saves it.
                presenter.selectCity(getCount(), hasMoreThanOneCity() ? selectedCityPosition - 1 : FIRST_POSITION);
            }
        }
    };

    private View.OnClickListener editClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            toggleEditMode();
            // notifyDataSetChanged redraws the open list so the remove buttons appear or disappear
            // with the new mode.
            notifyDataSetChanged();
        }
    };

    private void toggleEditMode() {
        if (editMode) {
            setEditMode(false);
        } else {
            setEditMode(true);
        }
    }

    /**
     * The open list shows a new mode only after it is redrawn, as editClickListener does with
     * notifyDataSetChanged.
     */
    public void setEditMode(boolean value) {
        editMode = value;
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            DropDownItemViewHolder dropDownItemViewHolder = (DropDownItemViewHolder) view.getTag();
            // The presenter receives the current row count and the tapped row, which is a row
            // position, not an index into locations.
            presenter.selectCity(CityNamesAdapter.this.getCount(), dropDownItemViewHolder.position);
        }
    };

    private View getConvertView(View convertView, String className) {
        if (convertView != null) {
            // Every row built in this adapter carries a holder as its tag, so the class name of
            // the tag identifies the row type.
            String viewName = convertView.getTag().getClass().getName();
            if (!viewName.equalsIgnoreCase(className)) {
                convertView = null;
            }
        }
        return convertView;
    }

    private boolean hasMoreThanOneCity() {
        // This one test decides whether the edit row exists, and with it the count, the row types
        // and the offset used by getLocation.
        return locations.size() > 1;
    }

    // With several cities the first row is the "edit" row, so later positions are shifted by one
    private Location getLocation(int position) {
        // Example: with [A, B, C], rows 0 and 1 both give A and row 3 gives C; with [A] alone, row
        // 0 gives A.
        return hasMoreThanOneCity() && position != FIRST_POSITION ? locations.get(position - EDIT_CITIES_OFFSET) : locations.get(position);
    }

    public String getLocationKey(int position) {
        return getLocation(position).getKey();
    }

    private String getCityName(int position) {
        return getLocation(position).getLocalizedName();
    }

    private String getAreaName(int position) {
        return getLocation(position).getAdministrativeArea().getLocalizedName();
    }

    private static class ViewHolder {

        public TextView cityName;

        public ViewHolder(View v) {
            cityName = (TextView) v.findViewById(R.id.city_name);
            v.setTag(this);
        }
    }

    private static class DropDownEditViewHolder {

        public TextView edit;

        public DropDownEditViewHolder(View v) {
            edit = (TextView) v.findViewById(R.id.edit);
            v.setTag(this);
        }
    }

    /**
     * Keeps the row position next to the row's views, so the shared click listeners can tell which
     * city a row shows.
     */
    private static class DropDownItemViewHolder {

        public int position;

        public TextView cityName;
        public TextView areaName;
        public ImageButton removeButton;

        public DropDownItemViewHolder(View v) {
            cityName = (TextView) v.findViewById(R.id.city_name);
            areaName = (TextView) v.findViewById(R.id.area_name);
            removeButton = (ImageButton) v.findViewById(R.id.remove_button);
            v.setTag(this);
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
