/*
 * Fills a province wheel and an optional city wheel from a list of ProvinceBean. It keeps the
 * current names, ids and positions in fields that the hosting dialog reads through the getters.
 * onViewCreated finds the views, and onActivityCreated then reads the arguments, adds wheel
 * listeners and builds the data. dataReady stays false during setup, so wheel callbacks are
 * ignored until the one updateCities call at the end has applied the initial city. After that, a
 * province change rebuilds the city wheel, and a city change refreshes only the city fields.
 */
package com.beldador.widget.region;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.beldador.data.bean.ChildRegionBean;
import com.beldador.data.bean.ProvinceBean;
import com.beldador.widget.R;
import com.beldador.widget.wheel.WheelView;
import com.beldador.widget.wheel.ArrayWheelAdapter;
import com.beldador.widget.wheel.OnWheelChangedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegionListFragment extends Fragment implements View.OnClickListener, OnWheelChangedListener {

    /**
     * The same position and flag semantics as the dialog's arguments. ARG_PID and ARG_CID are
     * parsed as ints.
     */
    public static final String ARG_PID = "pid";

    public static final String ARG_CID = "cid";

    public static final String ARG_SHOW_CITY = "show_city";

    private static final String ARG_REGION = "intent_region";

    private WheelView provinceWheel;
    private WheelView cityWheel;

    protected String provinceName;
    protected String cityName;
    protected String provinceId;
    ImageView dividerImage;

    /**
     * all of provinces data
     */
    protected String[] provinceNames = null;
    /**
     * key - province name
     * value - city names
     */
    protected Map<String, String[]> cityNamesByProvince = new HashMap<>();
    protected Map<String, String[]> areaNamesByCity = new HashMap<String, String[]>();
    protected Map<String, String> idByName = new HashMap<String, String>();
    protected String selectedText = "";
    List<ProvinceBean> provinces = new ArrayList<>();
    LinearLayout areaLayout;
    protected String selectedName = "";
    /**
     * The province position last read from the wheel, used by updateSelectedCity to find that
     * province's child beans.
     */
    int provinceIndex = 0;
    /**
     * Wheel positions as strings. A non-numeric value throws NumberFormatException when parsed in
     * setupWheels.
     */
    String initialProvince;
    String initialCity;
    String cityId;
    /**
     * Only hides the city wheel. The city fields are still filled in from the wheel's current
     * item.
     */
    boolean showCity = true;
    /**
     * False while setupWheels runs, which makes onWheelChanged ignore the wheel moves caused by
     * setup and lets updateCities use initialCity just once.
     */
    boolean dataReady = false;

    public static RegionListFragment newInstance(String pid, String cid, boolean isShowCity, ArrayList<ProvinceBean> regions) {
        Bundle args = new Bundle();
        args.putString(ARG_PID, pid);
        args.putString(ARG_CID, cid);
        args.putBoolean(ARG_SHOW_CITY, isShowCity);
        args.putParcelableArrayList(ARG_REGION, regions);
        RegionListFragment fragment = new RegionListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_region, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        provinceWheel = view.findViewById(R.id.activity_choose_area_id_province);
        cityWheel = view.findViewById(R.id.activity_choose_area_id_city);
        dividerImage = view.findViewById(R.id.activity_choose_area_imageview);
        areaLayout = view.findViewById(R.id.activity_choose_area_layout);
        provinceWheel.setVisibleItems(9);
        cityWheel.setVisibleItems(9);
    }

    /**
     * Arguments are read before the listeners are added and the data is loaded, because
     * setupWheels depends on initialProvince, initialCity and the view references.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        readArguments();
        attachWheelListeners();
        loadRegions();
    }

    /**
     * Each getter returns the value from the last update, or null before the data has loaded.
     */
    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    private void readArguments() {
        initialProvince = getArguments().getString(ARG_PID);
        initialCity = getArguments().getString(ARG_CID);
        showCity = getArguments().getBoolean(ARG_SHOW_CITY, true);
        cityWheel.setVisibility(showCity ? View.VISIBLE : View.GONE);
    }

    private void loadRegions() {
        provinces = getArguments().getParcelableArrayList(ARG_REGION);
        setupWheels();
    }

    private void attachWheelListeners() {
        provinceWheel.addChangingListener(this);
        cityWheel.addChangingListener(this);
    }

    /**
     * The first block seeds the selection fields from the first province and its first child. The
     * updateCities call at the end overwrites them when it succeeds.
     */
    private void setupWheels() {
        if (provinces != null && !provinces.isEmpty()) {
            provinceName = provinces.get(0).getName();
            List<ChildRegionBean> childRegionBeans = provinces.get(0).getChilds();
            if (childRegionBeans != null && !childRegionBeans.isEmpty()) {
                provinceId = childRegionBeans.get(0).getId();
                cityName = childRegionBeans.get(0).getName();
            }
        }
        if (provinces != null) {
            // For example, provinces A with cities x and y, and B with city z, give provinceNames
            // {A, B} and the map A→{x, y}, B→{z}.
            provinceNames = new String[provinces.size()];
            for (int i = 0; i < provinces.size(); i++) {
                provinceNames[i] = provinces.get(i).getName();
                List<ChildRegionBean> cities = provinces.get(i).getChilds();
                String[] childRegionNames = new String[cities.size()];
                for (int j = 0; j < cities.size(); j++) {
                    childRegionNames[j] = cities.get(j).getName();
                }
                // Keyed by name, so two provinces with the same name share the later one's city
                // array.
                cityNamesByProvince.put(provinces.get(i).getName(), childRegionNames);
            }
        }
        // When provinces is null, provinceNames stays null here.
        provinceWheel.setViewAdapter(new ArrayWheelAdapter<>(getContext(), provinceNames));
        if (initialProvince != null) {
            // For example, initialProvince "2" selects the third province. Without it, the
            // province wheel keeps its current item.
            provinceWheel.setCurrentItem(Integer.parseInt(initialProvince));
            if (initialCity != null) {
                cityWheel.setCurrentItem(Integer.parseInt(initialCity));
            } else {
                cityWheel.setCurrentItem(0);
            }
        }
        // give the divider image the layout params of the area layout
        ViewGroup.LayoutParams params = areaLayout.getLayoutParams();
        dividerImage.setLayoutParams(params);

        // This runs while dataReady is still false, so it moves the city wheel to initialCity.
        // Later calls reset it to 0.
        updateCities();
        dataReady = true;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * This re-reads the province position, rebuilds the city wheel and moves it back to the first
     * city, or during setup to the initial city.
     */
    private void updateCities() {
        // A NullPointerException, for example when provinces or provinceNames is null, ends the
        // update and leaves the earlier field values in place.
        try {
            provinceIndex = provinceWheel.getCurrentItem();
            provinceId = provinces.get(provinceIndex).getId();
            provinceName = provinceNames[provinceIndex];
            String[] cityNames = cityNamesByProvince.get(provinceName);
            // A province missing from the map gets a single empty entry, so the city wheel still
            // has one item.
            if (cityNames == null) {
                cityNames = new String[]{""};
            }
            cityWheel.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), cityNames));
            // For example, during setup with initialCity "3", the city wheel goes to position 3.
            // After a later province change, it goes to 0.
            cityWheel.setCurrentItem(dataReady || initialCity == null ? 0 : Integer.parseInt(initialCity));
            updateSelectedCity();
        } catch (NullPointerException e) {

        }
    }

    /**
     * The city position must be valid for both the bean's child list and the name array. Both were
     * built from the same list, so their lengths match. A province with no cities clears the city.
     */
    private void updateSelectedCity() {
        // For example, position 1 in province A {x, y} sets cityName to y and cityId to the id of
        // A's second child.
        int city = cityWheel.getCurrentItem();
        List<ChildRegionBean> cities = provinces.get(provinceIndex).getChilds();
        cityId = cities.isEmpty() ? null : cities.get(city).getId();
        cityName = cities.isEmpty() ? null : cityNamesByProvince.get(provinceName)[city];
    }

    /**
     * Province changes go through updateCities, which also refreshes the city fields. City changes
     * only refresh the city fields for the province at provinceIndex.
     */
    @Override
    public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
        if (!dataReady) {
            return;
        }
        if (wheel == provinceWheel) {
            updateCities();
        } else if (wheel == cityWheel) {
            updateSelectedCity();
        }
    }
}
