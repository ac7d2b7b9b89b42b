/*
 * Entry screen for forwarding a chat item to another chat. On start it loads the chat list through
 * TransmitPresenter with no keyword and shows it; the search bar opens SearchChatActivity with the
 * same item. Picking a row opens a TransmitDialog for that user and item, and the dialog's result
 * is sent through the presenter. A successful send navigates to the recipient's chat, clearing the
 * activities above it.
 */
package com.beldador.message.transmit;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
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

@Route(path = "/message/transmit")
public class TransmitActivity extends BaseMVPActivity implements View.OnClickListener, TransmitContract.TransmitView {

    private TextView closeButton;
    private RelativeLayout searchLayout;
    private EmptyRecyclerView resultList;

    private ChatListAdapter chatAdapter;

    /**
     * Parcelable read from "intent_chat_item"; passed unchanged to the search screen and to each
     * forwarding dialog.
     */
    private ChatDetailBean chatItem;
    private ChatListAdapter.ItemClickListener itemClickListener = this::onUserSelected;

    @Override
    public TransmitPresenter createPresenter() {
        return new TransmitPresenter(this);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_transmit);
    }

    @Override
    public void initData() {
        closeButton = findViewById(R.id.activity_transmit_close_btn);
        searchLayout = findViewById(R.id.activity_transmit_search_layout);
        resultList = findViewById(R.id.activity_transmit_list);
    }

    @Override
    public void initListener() {
        initRecyclerView();
        loadChatItem();
        ((TransmitPresenter) presenter).search(null);
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        resultList.setLayoutManager(layoutManager);
        chatAdapter = new ChatListAdapter(this);
        resultList.setAdapter(chatAdapter);
    }

    private void loadChatItem() {
        chatItem = getIntent().getParcelableExtra("intent_chat_item");
    }

    @Override
    public void loadData() {
        closeButton.setOnClickListener(this);
        // The item click listener is attached after the initial search was sent; clicks arriving
        // earlier are dropped by the adapter's null check.
        searchLayout.setOnClickListener(this);

        chatAdapter.setOnItemClickListener(itemClickListener);
    }


    @Override
    public void showLoading() {
        // loadingDialog comes from the base activity; the presenter shows it for each search and
        // hides it on result or error.
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(msg);
    }

    private void onUserSelected(ChatDetailBean.ByUser byUser) {
        showTransmitDialog(byUser);
    }

    private void showTransmitDialog(ChatDetailBean.ByUser byUser) {
        TransmitDialog transmitDialog = TransmitDialog.newInstance(byUser, chatItem);
        transmitDialog.setListener(bean -> transmitChat(byUser, bean));
        transmitDialog.showDialog(this);
    }

    private void transmitChat(ChatDetailBean.ByUser byUser, ChatDetailBean bean) {
        ((TransmitPresenter) presenter).transmitChat(byUser, bean);
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            // onBackPressed ends in finish(), so the bottom slide-out animation also applies here.
            onBackPressed();
        } else if (v == searchLayout) {
            // Opens the search screen with an alpha slide-in while this screen stays still,
            // passing the item under the key the search screen reads.
            ARouter.getInstance().build("/message/search")
                    .withTransition(R.anim.slide_in_alpha, R.anim.no_move)
                    .withParcelable("intent_chat_item", chatItem)
                    .greenChannel()
                    .navigation(this);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish, so this screen slides out downward while the one below does
        // not move.
        overridePendingTransition(R.anim.no_move, R.anim.slide_out_bottom);
    }

    @Override
    public void showSearchResults(List<ChatDetailBean> list) {
    }

    @Override
    public void showChatList(List<ChatDetailBean> list) {
        chatAdapter.setItems(list);
    }

    @Override
    public void onSendSuccess(ChatDetailBean.ByUser byUser) {
        // Same navigation as the search screen: a toast, then the recipient's chat opened with
        // their id and name, FLAG_ACTIVITY_CLEAR_TOP, and ARouter interceptors skipped.
        ToastUtils.showToast("发送成功");
        ARouter.getInstance().build("/message/chat")
                .withString("intent_by_user_id", byUser.getId())
                .withString("intent_by_user_name", byUser.getName())
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .greenChannel()
                .navigation(this);
    }
}
