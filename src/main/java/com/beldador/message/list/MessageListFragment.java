/*
 * Shows the conversation list with pull to refresh, paging at the bottom, an empty view and swipe
 * actions on each row. The recycler shows MessageListAdapter wrapped in HeaderFooterAdapter, which
 * drives load more. Every data change goes through MessageListPresenter, which calls back
 * showRefreshList, showMoreList, onItemDeleted, onStickSuccess, or showToast on failure. An
 * EventBus subscriber, registered in initListener and removed in onDestroy, reloads the list on
 * new messages and on connection changes, which also set the title.
 */
package com.beldador.message.list;

import android.content.Context;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.beldador.common.base.mvp.BaseMVPFragment;
import com.beldador.common.base.mvp.MvpContract;
import com.beldador.data.bean.ChatDetailBean;
import com.beldador.data.bean.DataEvent;
import com.beldador.data.bean.HintTextBean;
import com.beldador.message.R;
import com.beldador.util.ScreenUtils;
import com.beldador.util.StringUtils;
import com.beldador.util.ToastUtils;
import com.beldador.widget.TitleBarLayout;
import com.beldador.widget.dialog.HintDialog;
import com.beldador.widget.recyclerview.EmptyRecyclerView;
import com.beldador.widget.recyclerview.wrapper.HeaderFooterAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/message/fragment/list")
public class MessageListFragment extends BaseMVPFragment implements SwipeRefreshLayout.OnRefreshListener, MessageListContract.MessageListView, HeaderFooterAdapter.LoadMoreListener {

    private SwipeRefreshLayout            refreshLayout;
    private EmptyRecyclerView recyclerView;
    private HeaderFooterAdapter wrapperAdapter;
    private MessageListAdapter            messageAdapter;
    private View                          statusView;
    private LinearLayout emptyView;
    private TitleBarLayout titleBar;

    /**
     * Links row swipe actions to the presenter. Delete first goes through a confirmation dialog,
     * while pin goes straight to stickChat.
     */
    private MessageListAdapter.ItemActionListener actionListener = new MessageListAdapter.ItemActionListener() {
        @Override
        public void onDeleteClick(int position, String userId) {
            showDeleteDialog(position, userId);
        }

        @Override
        public void onStickClick(String userId, boolean sort) {
            ((MessageListPresenter) presenter).stickChat(userId, sort);
        }
    };



    @Override
    public MvpContract.Presenter createPresenter() {
        return newPresenter();
    }

    public MessageListPresenter newPresenter() {
        return new MessageListPresenter(this);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_message_list;
    }

    @Override
    public void initView(View view) {
        refreshLayout = view.findViewById(R.id.message_list_refresh);
        recyclerView = view.findViewById(R.id.message_list);
        statusView = view.findViewById(R.id.status_view);
        emptyView = view.findViewById(R.id.empty_view);
        titleBar = view.findViewById(R.id.fragment_message_list_title_bar);
    }

    /**
     * Order matters: the recycler and both adapters must exist before bindListeners attaches to
     * them and before the first refresh delivers data.
     */
    @Override
    public void initListener() {
        EventBus.getDefault().register(this);
        initStatusBar();
        initRecyclerView();
        bindListeners();
        startRefresh(refreshLayout);
    }

    /**
     * From Android N on, the status placeholder is sized to the status bar height; on older
     * versions it keeps its layout height.
     */
    private void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ViewGroup.LayoutParams params = statusView.getLayoutParams();
            params.height = ScreenUtils.getStatusBarHeight(activity);
            statusView.setLayoutParams(params);
        }
    }


    private void initRecyclerView() {
        //show the empty view when the list has no items
        recyclerView.setEmptyView(emptyView, 1);
        messageAdapter = new MessageListAdapter(activity);
        // Data changes go through the wrapper (setData, appendData, removeItem), not through
        // messageAdapter directly.
        wrapperAdapter = new HeaderFooterAdapter(messageAdapter, activity);
        recyclerView.setAdapter(wrapperAdapter);

        //vertical
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        //animator duration
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);
        //cancel change animation
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    private void bindListeners() {
        // The load-more listener is tied to this recycler, and this fragment's onLoadMore then
        // asks the presenter for the next page.
        wrapperAdapter.setOnLoadMoreListener(recyclerView, this);
        refreshLayout.setOnRefreshListener(this);
        messageAdapter.setItemActionListener(actionListener);
    }

    /**
     * Only events of type event_msg are handled. A ChatDetailBean payload means a new message and
     * triggers a refresh and vibration. A Boolean payload is the connection state. Other payloads
     * and null are ignored.
     */
    @Subscribe
    public void onEvent(DataEvent event) {
        if (!StringUtils.isEqual(event.getType(), "event_msg")) {
            return;
        }

        Object object = event.getObject();
        if (object == null) return;
        if (object instanceof ChatDetailBean) {
            handleChatEvent((ChatDetailBean) object);
        } else if (object instanceof Boolean) {
            updateTitle((Boolean) object);
        }
    }

    /**
     * true reloads the list and sets the normal title. false only shows the connecting title,
     * without reloading.
     */
    private void updateTitle(boolean connected) {
        if (titleBar == null) return;
        if (connected) ((MessageListPresenter) presenter).refresh();
        titleBar.setTitle(connected ? "消息" : "正在连接...");
    }

    /**
     * If the adapter has no list yet, it is given an empty one first. The new message itself is
     * not inserted here; the refresh fetches it from the server.
     */
    private void handleChatEvent(ChatDetailBean bean) {
        if (messageAdapter.getItems() == null) {
            List<ChatDetailBean> items = new ArrayList<>();
            wrapperAdapter.setData(items);
        }
        ((MessageListPresenter) presenter).refresh();
        vibrate();
    }

    public void vibrate() {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrator pattern: wait 0 ms, vibrate 400 ms, pause 200 ms, vibrate 400 ms; the repeat
        // index -1 plays it once.
        long[] pattern = {0, 400, 200, 400};
        if (vibrator != null) vibrator.vibrate(pattern, -1);
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * The presenter sends every failure here, so this also ends any load-more and refresh progress
     * before the message is shown.
     */
    @Override
    public void showToast(String message) {
        wrapperAdapter.finishLoadMore(false);
        stopRefresh(refreshLayout);
        recyclerView.setStartCheck(true);
        ToastUtils.showToast(message);
    }

    private void showDeleteDialog(int position, String byUserId) {
        HintTextBean bean = new HintTextBean();
        bean.setCancelText("取消");
        bean.setSureText("删除");
        bean.setTitle("确定删除该条会话吗");

        // The delete runs only on confirm; cancelling keeps the row.
        HintDialog dialog = HintDialog.newInstance(bean);
        dialog.setOnSureClickListener(() -> deleteChat(byUserId, position));
        dialog.showDialog(activity);
    }
    private void deleteChat(String byUserId, int position) {
        ((MessageListPresenter) presenter).deleteChat(byUserId, position);
    }


    /**
     * A refresh replaces all rows with the first page and ends the pull-to-refresh spinner.
     */
    @Override
    public void showRefreshList(List<ChatDetailBean> result, boolean hasNextPage) {
        wrapperAdapter.finishRefresh(hasNextPage);
        stopRefresh(refreshLayout);
        recyclerView.setStartCheck(true);
        wrapperAdapter.setData(result);
    }

    @Override
    public void showMoreList(List<ChatDetailBean> result, boolean hasNextPage) {
        // A later page is appended below the rows already shown.
        wrapperAdapter.finishLoadMore(hasNextPage);
        wrapperAdapter.appendData(result);
    }

    @Override
    public void onItemDeleted(int position) {
        // Removes the row at the position captured when it was bound.
        wrapperAdapter.removeItem(position);
    }

    @Override
    public void onStickSuccess() {
        ((MessageListPresenter) presenter).refresh();
    }

    @Override
    public void onDelayedRefresh() {
        // A delayed refresh from the base fragment runs the same refresh as a pull.
        super.onDelayedRefresh();
        onRefresh();
    }

    @Override
    public void onResume() {
        // The list is reloaded each time the fragment resumes.
        super.onResume();
        ((MessageListPresenter) presenter).refresh();
    }

    @Override
    public void onLoadMore() {
        ((MessageListPresenter) presenter).loadMore();
    }

    @Override
    public void onRefresh() {
        ((MessageListPresenter) presenter).refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in initListener.
        EventBus.getDefault().unregister(this);
    }
}
