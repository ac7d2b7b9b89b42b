/*
 * Loads the conversation list page by page and sends pin and delete requests through
 * MessageListRepository, passing results to the view. Paging uses startId: refresh clears it to
 * get the first page, and load more sends it to get the next. Every failure goes to
 * view.showToast.
 */
package com.beldador.message.list;

import com.beldador.common.base.mvp.BasePresenter;
import com.beldador.data.request.DeleteChatItemRequestDTO;
import com.beldador.data.request.MessageListRequestDTO;
import com.beldador.data.request.StickChatItemRequestDTO;
import com.beldador.data.response.MessageListResponseDTO;
import com.beldador.message.di.MessageProvider;
import com.beldador.message.list.chatlist.MessageListDataSource;
import com.beldador.message.list.chatlist.MessageListRepository;

public class MessageListPresenter extends BasePresenter<MessageListContract.MessageListView> implements MessageListContract.Presenter {

    private MessageListRepository repository;

    // id of the last loaded item, used as the paging cursor
    private Long startId;

    protected MessageListPresenter(MessageListContract.MessageListView view) {
        super(view);
        // The repository comes from MessageProvider, and clearDisposables calls its init.
        repository = MessageProvider.provideMessageListModel();
    }

    @Override
    public void refresh() {
        loadList("REFRESH_TYPE");
    }

    @Override
    public void loadMore() {
        loadList("LOADING_TYPE");
    }
    /**
     * The type string decides both whether the cursor is reset and which view method gets the
     * page. Example: a refresh sends startId null, and if items with ids 9, 8 and 7 come back,
     * startId becomes 7 and the next load more sends 7.
     */
    private void loadList(final String type) {
        MessageListRequestDTO requestDTO = new MessageListRequestDTO();
        if (type.equals("REFRESH_TYPE")) {
            startId = null;
        }
        requestDTO.setStartId(startId);
        repository.loadMessageList(requestDTO, new MessageListDataSource.MessageListCallback() {
            @Override
            public void onSuccess(MessageListResponseDTO responseDTO) {
                // The cursor moves only when the page has items, so an empty page keeps the
                // previous cursor.
                if (responseDTO != null && responseDTO.getList() != null && responseDTO.getList().size() > 0) {
                    startId = responseDTO.getList().get(responseDTO.getList().size() - 1).getId();
                }

                switch (type) {
                    case "REFRESH_TYPE":
                        view.showRefreshList(responseDTO.getList(), responseDTO.isHasNextPage());
                        break;
                    case "LOADING_TYPE":
                        view.showMoreList(responseDTO.getList(), responseDTO.isHasNextPage());
                        break;
                }
            }

            @Override
            public void onFailure(String message) {
                view.showToast(message);
            }
        });
    }

    @Override
    public void deleteChat(String byUserId, final int position) {
        DeleteChatItemRequestDTO requestDTO = new DeleteChatItemRequestDTO();
        requestDTO.setByUserId(byUserId);
        repository.deleteChatItem(requestDTO, new MessageListDataSource.DeleteCallback() {
            @Override
            public void onSuccess() {
                view.onItemDeleted(position);
            }

            @Override
            public void onFailure(String message) {
                view.showToast(message);
            }
        });
    }

    @Override
    public void stickChat(String byUserId, final boolean sort) {
        StickChatItemRequestDTO requestDTO = new StickChatItemRequestDTO();
        requestDTO.setByUserId(byUserId);
        requestDTO.setSort(sort);
        repository.stickChatItem(requestDTO, new MessageListDataSource.StickCallback() {
            @Override
            public void onSuccess() {
                view.onStickSuccess();
            }

            @Override
            public void onFailure(String message) {
                view.showToast(message);
            }
        });
    }


    @Override
    public void clearDisposables() {
        // After the base cleanup, the repository's init is also called.
        super.clearDisposables();
        repository.init();
    }
}
