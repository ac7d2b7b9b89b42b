/*
 * Search screen for picking a chat to forward an item to. Every edit of the input triggers a
 * presenter search, and the results fill the adapter. While the input is empty a mask view is
 * shown, and tapping it or cancel closes the screen. Choosing a row opens a forwarding dialog for
 * that user and the intent's chat item, and a successful send jumps to that user's chat screen.
 */
package com.beldador.message.transmit;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.beldador.common.base.mvp.BaseMVPActivity;
import com.beldador.data.bean.ChatDetailBean;
import com.beldador.message.R;
import com.beldador.message.dialog.TransmitDialog;
import com.beldador.util.ToastUtils;
import com.beldador.widget.recyclerview.EmptyRecyclerView;

import java.util.List;

@Route(path = "/message/search")
public class SearchChatActivity extends BaseMVPActivity implements View.OnClickListener, TransmitContract.TransmitView {

    private TextView cancelButton;
    private EditText searchInput;
    private EmptyRecyclerView resultList;

    private ChatListAdapter chatAdapter;
    private TextView emptyView;
    private View maskView;

    /**
     * The item being forwarded, read from the intent extra "intent_chat_item" and handed to each
     * forwarding dialog.
     */
    private ChatDetailBean chatItem;
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Null or empty text shows the mask; any character hides it.
            boolean hasText = s != null && s.length() > 0;
            maskView.setVisibility(hasText ? View.GONE : View.VISIBLE);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        // Runs a new search after each edit, including deletions down to an empty string.
        @Override
        public void afterTextChanged(Editable s) {
            ((TransmitPresenter) presenter).search(s.toString());
        }
    };
    private ChatListAdapter.ItemClickListener itemClickListener = this::onUserSelected;

    @Override
    public TransmitPresenter createPresenter() {
        return new TransmitPresenter(this);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_search_chat);
    }

    @Override
    public void initData() {
        cancelButton = findViewById(R.id.activity_search_chat_cancel_btn);
        searchInput =  findViewById(R.id.activity_chat_search_input);
        resultList = findViewById(R.id.activity_search_chat_search_list);
        emptyView =  findViewById(R.id.empty_view);
        maskView = findViewById(R.id.activity_search_mask);
    }

    @Override
    public void initListener() {
        initRecyclerView();
        // Reads the forwarded item, then sends a search with no keyword to fill the initial list.
        chatItem = getIntent().getParcelableExtra("intent_chat_item");
        ((TransmitPresenter) presenter).search(null);
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        resultList.setLayoutManager(layoutManager);
        chatAdapter = new ChatListAdapter(this);
        resultList.setAdapter(chatAdapter);
        resultList.setEmptyView(emptyView, 0);
        resultList.setHasFixedSize(true);
    }

    @Override
    public void loadData() {
        // The item listener is attached after the initial search was sent; clicks arriving earlier
        // are dropped by the adapter's null check.
        maskView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        searchInput.addTextChangedListener(textWatcher);

        chatAdapter.setOnItemClickListener(itemClickListener);
    }

    private void onUserSelected(ChatDetailBean.ByUser byUser) {
        showTransmitDialog(byUser);
    }

    @Override
    public void showSearchResults(List<ChatDetailBean> list) {

    }

    @Override
    public void showChatList(List<ChatDetailBean> list) {
        resultList.setStartCheck(true);
        chatAdapter.setItems(list);
    }

    @Override
    public void onSendSuccess(ChatDetailBean.ByUser byUser) {
        // Shows a confirmation toast, then opens the chat with the recipient's id and name.
        // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing chat screen, and
        // greenChannel skips ARouter interceptors.
        ToastUtils.showToast("发送成功");
        ARouter.getInstance().build("/message/chat")
                .withString("intent_by_user_id", byUser.getId())
                .withString("intent_by_user_name", byUser.getName())
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .greenChannel()
                .navigation(this);
    }

    private void showTransmitDialog(ChatDetailBean.ByUser byUser) {
        TransmitDialog transmitDialog = TransmitDialog.newInstance(byUser, chatItem);
        // The dialog returns the item to send, which goes to the presenter together with the
        // chosen user.
        transmitDialog.setListener(bean -> transmitChat(byUser, bean));
        transmitDialog.showDialog(this);
    }

    private void transmitChat(ChatDetailBean.ByUser byUser, ChatDetailBean bean) {
        ((TransmitPresenter) presenter).transmitChat(byUser, bean);
    }

    /**
     * Left empty, so the presenter's loading calls have no effect on this screen.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void onClick(View v) {
        // Tapping the mask (shown only while the input is empty) or cancel closes the search.
        if (v == maskView || v == cancelButton) {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the alpha slide transition replaces the default close
        // animation.
        overridePendingTransition(R.anim.slide_in_alpha, R.anim.slide_out_alpha);
    }
}
