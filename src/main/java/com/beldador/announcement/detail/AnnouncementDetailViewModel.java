/*
 * Connects the detail screen to AnnouncementDetailRepository. Each public action builds a request
 * DTO, sets the inherited loading flag, calls the repository with a callback, and turns the result
 * into a value on one of four LiveData streams that the activity observes. Errors from all three
 * calls go to the inherited toast stream. LiveData.setValue must run on the main thread, so the
 * repository callbacks have to arrive there.
 */
package com.beldador.announcement.detail;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.support.annotation.NonNull;

import com.beldador.announcement.detail.repository.AnnouncementDetailContract;
import com.beldador.announcement.detail.repository.AnnouncementDetailRepository;
import com.beldador.common.base.architecture.BaseViewModel;
import com.beldador.data.bean.ChatDetailBean;
import com.beldador.data.request.AnnouncementDetailRequestDTO;
import com.beldador.data.request.ObtainSessionRequestDTO;
import com.beldador.data.response.AnnouncementDetailResponseDTO;
import com.beldador.data.response.ApplyAnnouncementResponseDTO;

public class AnnouncementDetailViewModel extends BaseViewModel implements DetailContract.Presenter {

    /**
     * Each stream carries one kind of event: the loaded detail, apply success, apply failure with
     * its message, and the chat session to open.
     */
    private MutableLiveData<AnnouncementDetailResponseDTO> detailData = new MutableLiveData<>();
    private MutableLiveData<Boolean> applyResultData = new MutableLiveData<>();
    private MutableLiveData<ApplyAnnouncementResponseDTO> applyErrorData = new MutableLiveData<>();
    private MutableLiveData<ChatDetailBean> chatData = new MutableLiveData<>();

    private AnnouncementDetailRepository repository;

    /**
     * Private, so instances come only from ViewModelFactory, which supplies the repository.
     */
    private AnnouncementDetailViewModel(AnnouncementDetailRepository repository) {
        this.repository = repository;
    }

    public MutableLiveData<AnnouncementDetailResponseDTO> getDetailData() {
        return detailData;
    }

    public MutableLiveData<ApplyAnnouncementResponseDTO> getApplyErrorData() {
        return applyErrorData;
    }

    public MutableLiveData<Boolean> getApplyResultData() {
        return applyResultData;
    }

    public MutableLiveData<ChatDetailBean> getChatData() {
        return chatData;
    }

    @Override
    public void loadDetail(String announcementId) {
        AnnouncementDetailRequestDTO requestDTO = new AnnouncementDetailRequestDTO();
        // The announcement id is sent as the request's circular id.
        requestDTO.setCircularId(announcementId);

        loadingLiveData.setValue(true);
        repository.loadDetail(requestDTO, new AnnouncementDetailContract.DetailCallback() {
            @Override
            public void onDetailLoaded(AnnouncementDetailResponseDTO detailDTO) {
                loadingLiveData.setValue(false);
                detailData.setValue(detailDTO);
            }

            @Override
            public void onError(String error) {
                loadingLiveData.setValue(false);
                toastLiveData.setValue(error);
            }
        });
    }

    @Override
    public void applyAnnouncement(String announcementId) {
        AnnouncementDetailRequestDTO requestDTO = new AnnouncementDetailRequestDTO();
        requestDTO.setCircularId(announcementId);

        loadingLiveData.setValue(true);
        repository.applyAnnouncement(requestDTO, new AnnouncementDetailContract.ApplyCallback() {
            @Override
            public void onApplied(ApplyAnnouncementResponseDTO applyAnnouncementResponseDTO) {
                // A null response counts as success. On the success paths loading stays true here;
                // the activity then calls obtainChat, whose callback clears it.
                if (applyAnnouncementResponseDTO == null) {
                    applyResultData.setValue(true);
                    return;
                }

                // Result code 2 only clears loading and emits nothing, so the screen gets no
                // event. Code 3 passes the whole response to the error stream, which drives the
                // failure dialog.
                if (applyAnnouncementResponseDTO.getResultCode() == 2) {
                    loadingLiveData.setValue(false);

                } else if (applyAnnouncementResponseDTO.getResultCode() == 3) {
                    loadingLiveData.setValue(false);
                    applyErrorData.setValue(applyAnnouncementResponseDTO);

                } else {
                    applyResultData.setValue(true);
                }

            }

            @Override
            public void onError(String error, String code) {
                loadingLiveData.setValue(false);
                toastLiveData.setValue(error);
            }
        });
    }

    @Override
    public void obtainChat(String userId) {
        ObtainSessionRequestDTO requestDTO = new ObtainSessionRequestDTO();
        requestDTO.setByUserId(userId);

        loadingLiveData.setValue(true);
        repository.obtainChatSession(requestDTO, new AnnouncementDetailContract.ChatCallback() {
            @Override
            public void onChatLoaded(ChatDetailBean chatDetailBean) {
                // chatData is set before loading is cleared, so the activity's observer starts the
                // chat while loading is still true.
                chatData.setValue(chatDetailBean);
                loadingLiveData.setValue(false);
            }

            @Override
            public void onError(String error, String code) {
                loadingLiveData.setValue(false);
                toastLiveData.setValue(error);
            }
        });
    }

    public static class ViewModelFactory extends ViewModelProvider.NewInstanceFactory {

        private AnnouncementDetailRepository repository;

        public ViewModelFactory(AnnouncementDetailRepository repository) {
            this.repository = repository;
        }

        @Override
        @NonNull
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new AnnouncementDetailViewModel(repository);
        }
    }

}
