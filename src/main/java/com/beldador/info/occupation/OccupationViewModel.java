/*
 * Turns each screen action into a request DTO and passes it, with an error callback, to
 * LabelRepositoryImpl; failures surface as toasts through the inherited toastLiveData. The label
 * list is not kept here: getJobLabels returns the repository's LiveData, so loads, creates and
 * deletes show up only through it. The constructor is private, so instances come from Factory.
 */
package com.beldador.info.occupation;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.beldador.common.base.architecture.BaseViewModel;
import com.beldador.data.base.BaseRequestDTO;
import com.beldador.data.bean.JobLabel;
import com.beldador.data.request.CompleteInfoRequestDTO;
import com.beldador.data.request.CreateLabelRequestDTO;
import com.beldador.data.request.DeleteLabelRequestDTO;
import com.beldador.info.occupation.label.LabelRepository;
import com.beldador.info.occupation.label.LabelRepositoryImpl;
import com.beldador.util.StringUtils;

import java.util.List;

public class OccupationViewModel extends BaseViewModel implements OccupationContract.OccupationViewModelApi {

    private LabelRepositoryImpl repository;
    /**
     * Set only to true, after a successful commit; the activity navigates or finishes on it.
     */
    private MutableLiveData<Boolean> completeResult = new MutableLiveData<>();

    private OccupationViewModel(LabelRepositoryImpl repository){
        this.repository = repository;
    }

    @Override
    public void loadLabels() {
        BaseRequestDTO params = new BaseRequestDTO();
        // Only an error callback is passed; success is seen through observeLabels.
        repository.fetchLabels(params, (s) -> showLoadError(s));
    }

    private void showLoadError(String errorMsg){
        toastLiveData.setValue(errorMsg);
    }

    public MutableLiveData<Boolean> getCompleteResult(){
        return completeResult;
    }

    @Override
    public void createLabel(String labelName) {
        // An empty name stops here with a "please enter a label name" toast and sends no request.
        if(StringUtils.isEmpty(labelName)){
            toastLiveData.setValue("请填写标签名称");
            return;
        }
        CreateLabelRequestDTO params = new CreateLabelRequestDTO();
        params.setName(labelName);
        // Uses the same category value as deleteLabel.
        params.setCategory(13);

        repository.createLabel(params, (s) -> showCreateError(s));
    }

    private void showCreateError(String errMsg){
        toastLiveData.setValue(errMsg);
    }

    @Override
    public void deleteLabel(String labelId) {
        DeleteLabelRequestDTO params = new DeleteLabelRequestDTO();
        params.setId(labelId);
        params.setCategory(13);
        repository.deleteLabel(params, (s) -> showDeleteError(s));
    }

    private void showDeleteError(String errMsg){
        toastLiveData.setValue(errMsg);
    }

    /**
     * Runs when the owning activity is finished for good, not on rotation, so repository.init() is
     * called then rather than on each configuration change.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        repository.init();
    }

    @Override
    public void toggleLabel(JobLabel label) {
        repository.updateLabel(label);
    }

    @Override
    public LiveData<List<JobLabel>> getJobLabels() {
        return repository.observeLabels();
    }

    @Override
    public void completeInfo() {
        // The selection is read from the repository at commit time rather than tracked in this
        // class.
        List<String> labelIds = repository.getSelectedLabelIds();
        CompleteInfoRequestDTO params = new CompleteInfoRequestDTO();
        params.setJobList(labelIds);
        params.setFinishType(1);

        // Both callbacks clear the loading flag, so the spinner ends on success or failure; an
        // error leaves completeResult untouched and the screen stays open.
        loadingLiveData.setValue(true);
        repository.completeInfo(params, new LabelRepository.CompleteCallback() {
            @Override
            public void onComplete() {
                loadingLiveData.setValue(false);
                completeResult.setValue(true);
            }
            @Override
            public void onError(String errMsg) {
                loadingLiveData.setValue(false);
                toastLiveData.setValue(errMsg);
            }
        });
    }

    public static class Factory extends ViewModelProvider.NewInstanceFactory{

        private LabelRepositoryImpl repository;

        public Factory(LabelRepositoryImpl repository){
            this.repository = repository;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Returns an OccupationViewModel whatever class is requested; the activity only asks
            // for OccupationViewModel.
            return (T) new OccupationViewModel(
                    repository
            );
        }
    }
}
