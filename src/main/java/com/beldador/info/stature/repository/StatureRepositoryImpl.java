/*
 * Singleton repository that joins a local and a remote StatureRepository. Reads, meaning the
 * Appearance and every option list, go to the local one. Save goes to the remote one first and
 * writes the DTO locally only after the remote reports success. init resets both and drops the
 * singleton, so getInstance must be called again afterwards.
 */
package com.beldador.info.stature.repository;

import android.arch.lifecycle.LiveData;

import com.beldador.data.bean.Appearance;
import com.beldador.data.request.AddStatureInfoRequestDTO;

import java.util.List;

/**
 * 身材信息数据仓库
 */
public class StatureRepositoryImpl implements StatureRepository {
    /**
     * StatureRepositoryImpl
     */
    private static StatureRepositoryImpl instance;
    /**
     * 本地资源
     */
    private StatureRepository localRepository;
    /**
     * 远程资源
     */
    private StatureRepository remoteRepository;

    private StatureRepositoryImpl(StatureRepository localRepository, StatureRepository remoteRepository) {
        this.localRepository = localRepository;
        this.remoteRepository = remoteRepository;
    }

    /**
     * 获取StatureRepositoryImpl实例
     *
     * @param localRepository  本地资源
     * @param remoteRepository 远程资源
     * @return StatureRepositoryImpl
     */
    public static StatureRepositoryImpl getInstance(StatureRepository localRepository, StatureRepository remoteRepository) {
        // Only the first call's arguments are used; later calls return the existing instance until
        // init clears it.
        if (instance == null)
            instance = new StatureRepositoryImpl(localRepository, remoteRepository);

        return instance;
    }

    @Override
    public LiveData<Appearance> getAppearance() {
        return localRepository.getAppearance();
    }

    @Override
    public void save(AddStatureInfoRequestDTO dto, ResultCallback callback) {
        remoteRepository.save(dto, new ResultCallback() {
            @Override
            public void onSuccess() {
                // Local data is updated before the caller hears of success, and a failed remote
                // save leaves the local copy unchanged.
                saveLocal(dto);
                callback.onSuccess();
            }

            @Override
            public void onFailure(String message) {
                // Failure messages are passed on unchanged and nothing is stored.
                callback.onFailure(message);
            }
        });
    }

    @Override
    public void saveLocal(AddStatureInfoRequestDTO dto) {
        localRepository.saveLocal(dto);
    }

    @Override
    public List<String> getHeightOptions() {
        return localRepository.getHeightOptions();
    }

    @Override
    public List<String> getHairOptions() {
        return localRepository.getHairOptions();
    }

    @Override
    public List<String> getWeightOptions() {
        return localRepository.getWeightOptions();
    }

    @Override
    public List<String> getBustOptions() {
        return localRepository.getBustOptions();
    }

    @Override
    public List<String> getWaistlineOptions() {
        return localRepository.getWaistlineOptions();
    }

    @Override
    public List<String> getHiplineOptions() {
        return localRepository.getHiplineOptions();
    }

    @Override
    public List<String> getShoeSizeOptions() {
        return localRepository.getShoeSizeOptions();
    }

    @Override
    public List<String> getPantsCodeOptions() {
        return localRepository.getPantsCodeOptions();
    }

    @Override
    public void init() {
        localRepository.init();
        remoteRepository.init();

        // Clearing the instance lets the next getInstance build a new repository from the
        // arguments it is then given.
        instance = null;
    }
}
