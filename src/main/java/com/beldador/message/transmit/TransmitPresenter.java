/*
 * Drives both forwarding screens. search and loadChats send the same name-filtered request to the
 * transmit model, but route results to showChatList and showSearchResults respectively; only
 * search toggles the loading indicator. transmitChat sends the chosen item and reports success
 * with the recipient. clearDisposables also calls the model's init() after the base cleanup.
 */
package com.beldador.message.transmit;

import com.beldador.common.base.mvp.BasePresenter;
import com.beldador.data.bean.ChatDetailBean;
import com.beldador.data.request.SearchChatListRequestDTO;
import com.beldador.message.di.MessageProvider;
import com.beldador.message.transmit.data.ChatTransmitProxy;
import com.beldador.message.transmit.data.ChatTransmitter;

import java.util.List;

public class TransmitPresenter extends BasePresenter<TransmitContract.TransmitView> implements TransmitContract.Presenter {
    /**
     * Obtained from MessageProvider when the presenter is constructed.
     */
    private ChatTransmitProxy chatRepository = MessageProvider.provideTransmitModel();
    protected TransmitPresenter(TransmitContract.TransmitView view) {
        super(view);
    }

    @Override
    public void search(String keyword) {
        SearchChatListRequestDTO dto = new SearchChatListRequestDTO();
        // A null keyword is passed through as the name, as both screens do on startup.
        dto.setName(keyword);
        view.showLoading();
        // hideLoading runs before the result or error is delivered, so the indicator closes either
        // way.
        chatRepository.searchChatList(dto, new ChatTransmitter.ListCallback() {
            @Override
            public void onSuccess(List<ChatDetailBean> list) {
                view.hideLoading();
                view.showChatList(list);
            }

            @Override
            public void onError(String msg) {
                view.hideLoading();
                view.showToast(msg);
            }
        });
    }

    @Override
    public void loadChats(String keyword) {
        SearchChatListRequestDTO dto = new SearchChatListRequestDTO();
        dto.setName(keyword);
        chatRepository.searchChatList(dto, new ChatTransmitter.ListCallback() {
            @Override
            public void onSuccess(List<ChatDetailBean> list) {
                view.showSearchResults(list);
            }

            @Override
            public void onError(String msg) {
                view.showToast(msg);
            }
        });
    }

    @Override
    public void transmitChat(ChatDetailBean.ByUser byUser, ChatDetailBean bean) {
        chatRepository.sendChat(bean, new ChatTransmitter.SendCallback() {
            @Override
            public void onSuccess() {
                // Success reports the user chosen in the list, not data from the response.
                view.onSendSuccess(byUser);
            }

            @Override
            public void onError(String msg) {
                view.hideLoading();
                view.showToast(msg);
            }
        });
    }

    @Override
    public void clearDisposables() {
        super.clearDisposables();
        chatRepository.init();
    }
}
