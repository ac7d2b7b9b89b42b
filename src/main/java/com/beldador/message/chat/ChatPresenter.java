/*
 * Turns chat screen requests into request DTOs for the chat model obtained from MessageProvider,
 * and routes the asynchronous results back to ChatContract.ChatView. History loads replace the
 * list when no start id is given and prepend older pages otherwise; new-message syncs append; send
 * results either hand over the confirmed message or report its failure. Read marks are sent
 * without a callback. shouldShowTime decides whether a newly appended message needs its own time
 * label.
 */
package com.beldador.message.chat;

import com.beldador.common.base.mvp.BasePresenter;
import com.beldador.data.bean.ChatDetailBean;
import com.beldador.data.request.CheckIdentifyRequestDTO;
import com.beldador.data.request.ObtainChatRecordRequestDTO;
import com.beldador.data.request.RemarkReadRequestDTO;
import com.beldador.data.response.ChatRecordResponseDTO;
import com.beldador.message.chat.contract.ChatModelContract;
import com.beldador.message.di.MessageProvider;

import java.util.Calendar;
import java.util.List;

public class ChatPresenter extends BasePresenter<ChatContract.ChatView> implements ChatContract.Presenter {
    //model
    private ChatModelContract chatModel;

    protected ChatPresenter(ChatContract.ChatView view) {
        super(view);
        chatModel = MessageProvider.provideChatModel();
    }

    @Override
    public void loadOlderMessages(Long startId, final String byUserId) {
        ObtainChatRecordRequestDTO dto = new ObtainChatRecordRequestDTO();
        dto.setStartId(startId);
        dto.setByUserId(byUserId);
        chatModel.loadChatRecords(dto, new ChatModelContract.RecordCallback() {
            @Override
            public void onSuccess(ChatRecordResponseDTO responseDTO) {
                view.hideLoading();
                // A null response counts as a failure, shows a generic retry toast and leaves the
                // list unchanged.
                if (responseDTO == null) {
                    view.showToast("请求失败, 请稍后重试");
                    view.hideLoading();
                    return;
                }
                // A null startId means the first page, so the list is replaced; otherwise the page
                // holds older records and goes in front. hasNextPage tells the view whether more
                // history remains.
                if (startId == null) {
                    view.setMessages(responseDTO.getList(), responseDTO.isHasNextPage());
                } else {
                    view.prependMessages(responseDTO.getList(), responseDTO.isHasNextPage());
                }
                view.hideLoading();
            }

            @Override
            public void onError(String error) {
                view.hideLoading();
                view.showToast(error);
            }
        });
    }

    @Override
    public void syncNewMessages(Long lastId, final String byUserId) {
        ObtainChatRecordRequestDTO dto = new ObtainChatRecordRequestDTO();
        dto.setStartId(lastId);
        dto.setByUserId(byUserId);
        // Records after lastId come from loadLatestRecords and are appended; no paging flag is
        // passed on.
        chatModel.loadLatestRecords(dto, new ChatModelContract.RecordCallback() {
            @Override
            public void onSuccess(ChatRecordResponseDTO responseDTO) {
                view.hideLoading();
                if (responseDTO == null) {
                    view.showToast("请求失败, 请稍后重试");
                    view.hideLoading();
                    return;
                }
                view.appendMessages(responseDTO.getList());
                view.hideLoading();
            }

            @Override
            public void onError(String error) {
                view.hideLoading();
                view.showToast(error);
            }
        });
    }

    @Override
    public void sendMessage(final ChatDetailBean detailBean) {
        chatModel.sendMessage(detailBean, new ChatModelContract.SendCallback() {
            @Override
            public void onSuccess(ChatDetailBean chatDetailBean) {
                // On success the confirmed message goes to the view; on failure the bean and
                // reason let the view update that message's status.
                view.sendMessage(chatDetailBean);
            }

            @Override
            public void onError(ChatDetailBean chatDetailBean, String reason) {
                view.updateMessageStatus(chatDetailBean, reason);
            }
        });
    }


    @Override
    public void markMessageRead(String byUserId, Long lastNumId) {
        RemarkReadRequestDTO dto = new RemarkReadRequestDTO();
        dto.setByUserId(byUserId);
        dto.setLastNumId(lastNumId);
        // No callback is given, so the view learns nothing about whether the read mark succeeded.
        chatModel.markRemarkRead(dto);
    }

    @Override
    public void checkIdentify(String userId) {
        CheckIdentifyRequestDTO dto = new CheckIdentifyRequestDTO();
        dto.setUserId(userId);
        chatModel.checkIdentify(dto, new ChatModelContract.IdentifyCallback() {
            @Override
            public void onSuccess(boolean identify) {
                // userId is captured from the parameter so the view knows which user the identity
                // result belongs to.
                view.showUserInfo(userId, identify);
            }

            @Override
            public void onError(String error) {
                view.showToast(error);
            }
        });

    }

    /**
     * 追加记录时调用方法  先判断最后一条记录的时间 和 第一条最新的消息记录的时间
     *  然后得出 第一条最新的消息记录的  show_time
     */
    public boolean shouldShowTime(List<ChatDetailBean> records) {
        // Compares the current clock with the last record's show time; null or empty lists return
        // false.
        if (records == null || records.size() <= 0) {
            return false;
        }
        String time = records.get(records.size() - 1).getShowTime();

        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        // Only labels in HH:mm form are checked, and any other label yields true. Within the same
        // hour the label is suppressed until the next five-minute mark: a last time of 10:07 gives
        // showMN 10, so at 10:08 it returns false and at 10:10 true.
        if (time.matches("^[0-9]{2}:[0-9]{2}$")) {
            String[] times = time.split(":");
            int recordHour = Integer.parseInt(times[0]);
            int recordMinute = Integer.parseInt(times[1]);
            if (hour == recordHour) {
                int showMN = (int) (Math.floor(recordMinute / 5) * 5 + 5);
                if (minute < showMN) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void detachView() {
        super.detachView();
        chatModel.init();
    }
}
