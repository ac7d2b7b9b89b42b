/*
 * View model for the body-measurement screen. It passes Appearance reads and option lists straight
 * through to StatureRepositoryImpl, and turns the screen's displayed strings into an
 * AddStatureInfoRequestDTO for saving. Saving sets loadingLiveData around the repository call and
 * reports through toastLiveData. On success it sets saveSuccess to true, which the activity
 * watches to close. When cleared, it resets the repository.
 */
package com.beldador.info.stature;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.beldador.common.base.architecture.BaseViewModel;
import com.beldador.data.bean.Appearance;
import com.beldador.data.request.AddStatureInfoRequestDTO;
import com.beldador.info.stature.repository.StatureRepository;
import com.beldador.info.stature.repository.StatureRepositoryImpl;
import com.beldador.util.StringUtils;

import java.util.List;

/**
 * 身材信息 ViewModel
 */
public class StatureViewModel extends BaseViewModel implements StatureContract.ViewModelApi {
    /**
     * 保存成功状态
     */
    private MutableLiveData<Boolean> saveSuccess = new MutableLiveData<>();
    /**
     * StatureRepositoryImpl
     */
    private StatureRepositoryImpl repository;

    public StatureViewModel(StatureRepositoryImpl repository) {
        this.repository = repository;

        // Starting at false gives observers a defined first value that does not close the screen.
        saveSuccess.setValue(false);
    }

    public MutableLiveData<Boolean> getSaveSuccess() {
        return saveSuccess;
    }

    @Override
    public LiveData<Appearance> getAppearance() {
        return repository.getAppearance();
    }

    @Override
    public void save(String bust, String hair, String hairId, String height, String hipline,
                     String pantsCode, String shoeSize, String waistline, String weight) {
        AddStatureInfoRequestDTO dto = new AddStatureInfoRequestDTO();

        // Each measurement is taken as the text before its first space and parsed as an int, e.g.
        // "170 cm" gives 170; empty strings leave that DTO field unset.
        if (!StringUtils.isEmpty(bust))
            dto.setBust(Integer.parseInt(bust.split(" ")[0]));
        // Hair is sent only together with an id, so a hair name without a hairId is dropped; the
        // name and id are set as a pair.
        if (!StringUtils.isEmpty(hairId)) {
            dto.setHairId(hairId);
            dto.setHair(hair);
        }
        if (!StringUtils.isEmpty(height))
            dto.setHeight(Integer.parseInt(height.split(" ")[0]));
        if (!StringUtils.isEmpty(hipline))
            dto.setHipline(Integer.parseInt(hipline.split(" ")[0]));
        if (!StringUtils.isEmpty(pantsCode))
            dto.setPantsCode(Integer.parseInt(pantsCode.split(" ")[0]));
        if (!StringUtils.isEmpty(shoeSize))
            dto.setShoeSize(Integer.parseInt(shoeSize.split(" ")[0]));
        if (!StringUtils.isEmpty(waistline))
            dto.setWaistline(Integer.parseInt(waistline.split(" ")[0]));
        if (!StringUtils.isEmpty(weight))
            dto.setWeight(Integer.parseInt(weight.split(" ")[0]));

        // Loading turns on here and is turned off in both callbacks, so either outcome ends the
        // indicator.
        loadingLiveData.setValue(true);
        repository.save(dto, new StatureRepository.ResultCallback() {
            @Override
            public void onSuccess() {
                loadingLiveData.setValue(false);
                toastLiveData.setValue("添加成功");
                // Only success passes true to saveSuccess, the value StatureInfoActivity finishes on.
                // Failure leaves the screen open and shows the message.
                saveSuccess.setValue(true);
            }

            @Override
            public void onFailure(String message) {
                loadingLiveData.setValue(false);
                toastLiveData.setValue(message);
            }
        });
    }

    @Override
    public List<String> getHeightOptions() {
        // Every option getter delegates unchanged; in StatureRepositoryImpl the lists come from
        // the local repository.
        return repository.getHeightOptions();
    }

    @Override
    public List<String> getWeightOptions() {
        return repository.getWeightOptions();
    }

    @Override
    public List<String> getHairOptions() {
        return repository.getHairOptions();
    }

    @Override
    public List<String> getBustOptions() {
        return repository.getBustOptions();
    }

    @Override
    public List<String> getWaistlineOptions() {
        return repository.getWaistlineOptions();
    }

    @Override
    public List<String> getHiplineOptions() {
        return repository.getHiplineOptions();
    }

    @Override
    public List<String> getShoeSizeOptions() {
        return repository.getShoeSizeOptions();
    }

    @Override
    public List<String> getPantsCodeOptions() {
        return repository.getPantsCodeOptions();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // StatureRepositoryImpl.init resets both underlying repositories and clears its singleton,
        // so the next getInstance call builds a fresh one.
        if (repository != null)
            repository.init();
    }

    public static class StatureViewModelFactory extends ViewModelProvider.NewInstanceFactory {
        private StatureRepositoryImpl repository;

        public StatureViewModelFactory(StatureRepositoryImpl repository) {
            this.repository = repository;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // modelClass is not checked; this factory always builds a StatureViewModel with the
            // repository it was given.
            return (T) new StatureViewModel(repository);
        }
    }
}
