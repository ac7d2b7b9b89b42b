/*
 * Keeps stature data on the device and builds the fixed option lists for the pickers. The
 * singleton's constructor reads the "stature_info" JSON from SPUtil once and publishes it through
 * a LiveData. saveLocal writes new JSON under the same key but does not update that LiveData;
 * init() drops the instance so that the next getInstance() reads storage again. Every option
 * getter builds a new list on each call.
 */
package com.beldador.info.stature.local;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.res.Resources;

import com.beldador.common.CommonApplication;
import com.beldador.data.bean.Appearance;
import com.beldador.data.request.AddStatureInfoRequestDTO;
import com.beldador.data.sp.GsonFormat;
import com.beldador.data.sp.SPUtil;
import com.beldador.info.R;
import com.beldador.info.stature.repository.StatureRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LocalStatureSource implements StatureRepository {
    private static LocalStatureSource instance;

    private MutableLiveData<Appearance> appearanceLiveData;

    private Appearance savedAppearance;

    private LocalStatureSource() {
        appearanceLiveData = new MutableLiveData<>();
        // The stored value is read only here, so a later saveLocal reaches appearanceLiveData only
        // after the instance is rebuilt.
        savedAppearance = GsonFormat.GsonToBean(SPUtil.getInstance().getValue("stature_info"), Appearance.class);
        // setValue must run on the main thread, so the first getInstance() call has to come from
        // that thread.
        appearanceLiveData.setValue(savedAppearance);
    }

    public static LocalStatureSource getInstance() {
        if (instance == null) {
            instance = new LocalStatureSource();
        }
        return instance;
    }

    @Override
    public LiveData<Appearance> getAppearance() {
        return appearanceLiveData;
    }

    @Override
    public void save(AddStatureInfoRequestDTO dto, ResultCallback callback) {

    }

    @Override
    public void saveLocal(AddStatureInfoRequestDTO dto) {
        // A null dto leaves the stored data untouched.
        if (dto == null) return;
        // The DTO is copied field by field, so only these nine fields are stored.
        Appearance appearance = new Appearance();
        appearance.setBust(dto.getBust());
        appearance.setHair(dto.getHair());
        appearance.setHairId(dto.getHairId());
        appearance.setHeight(dto.getHeight());
        appearance.setHipline(dto.getHipline());
        appearance.setWeight(dto.getWeight());
        appearance.setShoeSize(dto.getShoeSize());
        appearance.setWaistline(dto.getWaistline());
        appearance.setPantsCode(dto.getPantsCode());
        String json = GsonFormat.GsonString(appearance);
        // Overwrites the previous JSON under the key that the constructor reads.
        SPUtil.getInstance().setValue("stature_info", json);
    }

    @Override
    public List<String> getHeightOptions() {
        List<String> options = new ArrayList<>();
        // Runs from 50 to 250 inclusive, giving 201 entries; index i is (50 + i) cm, so index 120
        // is "170 cm".
        for (int i = 50; i < 251; i++) {
            options.add(i + " cm");
        }
        return options;
    }

    @Override
    public List<String> getWeightOptions() {
        List<String> options = new ArrayList<>();
        // Runs from 25 to 150 inclusive, giving 126 entries; index 35 is "60 kg".
        for (int i = 25; i < 151; i++) {
            options.add(i + " kg");
        }
        return options;
    }

    @Override
    public List<String> getHairOptions() {
        // The entries and their order come from the R.array.Hair resource, read through the
        // application instance rather than an activity.
        Resources r = CommonApplication.instance.getResources();
        String[] hairs = r.getStringArray(R.array.Hair);
        return new ArrayList<>(Arrays.asList(hairs));
    }

    @Override
    public List<String> getBustOptions() {
        List<String> data = new ArrayList<>();
        // Runs from 50 to 200 inclusive, giving 151 entries; the waistline and hipline lists below
        // are built the same way.
        for (int i = 50; i < 201; i++) {
            data.add(i + " cm");
        }
        return data;
    }

    @Override
    public List<String> getWaistlineOptions() {
        List<String> data = new ArrayList<>();
        for (int i = 50; i < 201; i++) {
            data.add(i + " cm");
        }
        return data;
    }

    @Override
    public List<String> getHiplineOptions() {
        List<String> data = new ArrayList<>();
        for (int i = 50; i < 201; i++) {
            data.add(i + " cm");
        }
        return data;
    }

    @Override
    public List<String> getShoeSizeOptions() {
        List<String> data = new ArrayList<>();
        // Runs from 1 to 99, giving 99 entries; index i holds i + 1, so index 0 is "1 码".
        for (int i = 1; i < 100; i++) {
            data.add(i + " 码");
        }
        return data;
    }

    @Override
    public List<String> getPantsCodeOptions() {
        List<String> data = new ArrayList<>();
        for (int i = 1; i < 100; i++) {
            data.add(i + " 码");
        }
        return data;
    }

    @Override
    public void init() {
        // Only the static reference is cleared. Anyone still holding the old object keeps it and
        // its LiveData, and the next getInstance() builds a new object that reads storage again.
        instance = null;
    }
}
