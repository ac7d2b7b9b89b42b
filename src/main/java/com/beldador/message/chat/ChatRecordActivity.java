/*
 * Chat screen for a conversation with one peer, whose id and name arrive as intent extras. Work is
 * split across the base-class hooks: initView sets the layout and initData finds the views.
 * initListener registers for EventBus and upload callbacks, reads the extras, builds the list and
 * starts the first refresh, and loadData attaches listeners. Outgoing text goes to ChatPresenter
 * at once. Pictures and files are first shown as local rows, uploaded through UploadImageUtil and
 * sent from its success callback. Incoming messages and connection changes arrive as DataEvent
 * posts, and history is paged with lastMessageId.
 */
package com.beldador.message.chat;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.beldador.common.base.mvp.BaseMVPActivity;
import com.beldador.common.base.mvp.MvpContract;
import com.beldador.data.bean.ChatDetailBean;
import com.beldador.data.bean.DataEvent;
import com.beldador.data.bean.PictureInfo;
import com.beldador.data.upload.UploadImageUtil;
import com.beldador.message.R;
import com.beldador.message.dialog.OperatePopup;
import com.beldador.util.BitmapUtils;
import com.beldador.util.DateUtils;
import com.beldador.util.KeyboardUtils;
import com.beldador.util.PermissionRequester;
import com.beldador.util.StringUtils;
import com.beldador.util.ToastUtils;
import com.beldador.widget.TitleBarLayout;
import com.beldador.widget.dialog.BottomOperateDialog;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.utils.FileUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/message/chat")
public class ChatRecordActivity extends BaseMVPActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ChatContract.ChatView, PhotoPicker.PermissionCallback {

    private static final String TAG = "ChatRecordActivity";

    /**
     * Request code given to PermissionRequester for storage access; a grant with this code is what
     * opens the file picker.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 321;
    /**
     * Request code of the system file picker, matched in onActivityResult.
     */
    private static final int REQUEST_PICK_FILE = 888;

    /**
     * Message type codes. Outgoing messages store the same code in both type and msgType, and
     * resend, gallery building and the long-press popup branch on it.
     */
    private static final int TYPE_TEXT = 1;
    private static final int TYPE_PICTURE = 2;
    private static final int TYPE_FILE = 3;

    private SwipeRefreshLayout refreshLayout;
    private TitleBarLayout titleBar;
    private RecyclerView chatList;
    private EditText inputEdit;
    private RelativeLayout bottomLayout;
    private RelativeLayout picSendLayout;

    /**
     * Built up front because it also receives permission results in onRequestPermissionsResult,
     * not only when a picker is opened.
     */
    private PhotoPicker.PhotoPickerBuilder photoPickerBuilder = PhotoPicker.builder();
    /**
     * Id of the topmost message after setMessages or prependMessages, sent with each
     * pull-to-refresh; it stays 0 until a nonempty list arrives.
     */
    private long lastMessageId;
    /**
     * Peer id from the intent. Incoming messages from anyone else are dropped, and every outgoing
     * message is stamped with it.
     */
    private String byUserId;
    private String byUserName;
    private ChatAdapter messageAdapter;
    private PermissionRequester permissionHelper;


    @Override
    public MvpContract.Presenter createPresenter() {

        return createChatPresenter();
    }

    @Override
    public void initView() {

        setContentView(R.layout.activity_chat_detail);

    }

    @Override
    public void initData() {

        refreshLayout = findViewById(R.id.activity_chat_refresh_layout);
        titleBar = findViewById(R.id.activity_chat_detail_title_bar);
        chatList = findViewById(R.id.activity_chat_list);
        inputEdit = findViewById(R.id.activity_chat_input);
        bottomLayout = findViewById(R.id.activity_chat_bottom_layout);
        picSendLayout = findViewById(R.id.activity_chat_pic_send);
    }

    @Override
    public void initListener() {

        // Both registrations are undone in onDestroy.
        EventBus.getDefault().register(this);
        UploadImageUtil.getInstance().registerCallback(uploadListener);
        // Its listener reacts only to REQUEST_STORAGE_PERMISSION.
        permissionHelper = new PermissionRequester(this, permissionCallback);

        // Must run after initData, because it writes the title into the titleBar found there.
        readIntentExtras();
        initRecyclerView();

        // stopRefresh in hideLoading is the counterpart of this call.
        startRefresh(refreshLayout);
    }

    private void initRecyclerView() {
        messageAdapter = new ChatAdapter(this);
        chatList.setAdapter(messageAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Zero durations and no change animations keep rows from flashing each time refreshItem
        // calls notifyItemChanged to show a new send status.
        chatList.getItemAnimator().setAddDuration(0);
        chatList.getItemAnimator().setChangeDuration(0);
        chatList.getItemAnimator().setMoveDuration(0);
        chatList.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) chatList.getItemAnimator()).setSupportsChangeAnimations(false);
        chatList.setLayoutManager(linearLayoutManager);
    }

    private void readIntentExtras() {
        byUserId = getIntent().getStringExtra("intent_by_user_id");
        byUserName = getIntent().getStringExtra("intent_by_user_name");
        titleBar.setTitle(byUserName);
    }

    @Override
    public void loadData() {
        // Uses messageAdapter, so it has to run after initListener has built the RecyclerView.
        picSendLayout.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        inputEdit.setOnEditorActionListener(editorActionListener);
        inputEdit.setOnFocusChangeListener(focusChangeListener);
        chatList.setOnTouchListener(touchListener);
        messageAdapter.setListener(adapterListener);
        KeyboardUtils.addKeyboardListener(bottomLayout, softKeyboardListener);
    }

    private ChatAdapter.ChatItemListener adapterListener = new ChatAdapter.ChatItemListener() {

        // Clears the error flag, then retries by type. Text goes straight to the presenter. A
        // picture or file with an empty attachment key goes back through UploadImageUtil, whose
        // success callback hands it to the presenter; one with a key is sent directly. A missing
        // attachment sets the flag again and redraws the row, and an unknown type does nothing.
        @Override
        public void onResendRequested(int position, ChatDetailBean message) {
            if (message == null) {
                return;
            }
            message.setSendError(false);
            switch (message.getType()) {
                case TYPE_TEXT:
                    ((ChatPresenter) presenter).sendMessage(message);
                    break;
                case TYPE_PICTURE:
                    PictureInfo info = message.getAttachment();
                    if (info != null) {
                        if (StringUtils.isEmpty(info.getKey())) {
                            // 需要上传图片信息
                            List<ChatDetailBean> list = new ArrayList<>();
                            // uploadChatPicList takes a batch, so the single message is wrapped in
                            // a one-item list.
                            list.add(message);
                            UploadImageUtil.getInstance().uploadChatPicList(ChatRecordActivity.this, list);
                        } else {
                            ((ChatPresenter) presenter).sendMessage(message);
                        }
                    } else {
                        message.setSendError(true);
                        refreshItem(message);
                    }
                    break;
                case TYPE_FILE:
                    PictureInfo attachment = message.getAttachment();
                    if (attachment != null) {
                        if (StringUtils.isEmpty(attachment.getKey())) {
                            UploadImageUtil.getInstance().uploadChatFile(message);
                        } else {
                            ((ChatPresenter) presenter).sendMessage(message);
                        }
                    } else {
                        message.setSendError(true);
                        refreshItem(message);
                    }
                    break;
            }
        }

        @Override
        public void onHeadClicked(String byUserId) {
            ((ChatPresenter) presenter).checkIdentify(byUserId);
        }

        @Override
        public void onPictureClicked(View view, PictureInfo info) {
            // Collects every picture attachment walking from the last item to the first, so the
            // newest picture is at index 0. With items [picture A, text, picture B] the list is
            // [B, A], and tapping A opens index 1. indexOf relies on PictureInfo equality and
            // yields -1 when nothing matches.
            List<ChatDetailBean> items = messageAdapter.getItems();
            ArrayList<PictureInfo> list = new ArrayList<>();
            for (int i = items.size() - 1; i >= 0; i--) {
                ChatDetailBean detailBean = items.get(i);
                if (detailBean.getType() == TYPE_PICTURE) {
                    list.add(detailBean.getAttachment());
                }
            }

            int currentIndex = list.indexOf(info);
            ARouter.getInstance().build("/announcementpreview/list").greenChannel()
                    .withParcelableArrayList("intent_picture", list)
                    .withInt("intent_picture_index", currentIndex)
                    .navigation(ChatRecordActivity.this);
        }

        @Override
        public void onBubbleLongClick(View v, ChatDetailBean bean) {
            showMessageMenu(bean, v);
        }

    };
    /**
     * Any touch on the list hides the keyboard; returning false leaves the event to the list so
     * scrolling still works.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            KeyboardUtils.hideKeyboard(inputEdit, ChatRecordActivity.this);
            return false;
        }
    };
    private KeyboardUtils.KeyboardListener softKeyboardListener = new KeyboardUtils.KeyboardListener() {
        @Override
        public void onKeyboardShow() {
            // Keeps the newest message in view when the keyboard appears.
            scrollToBottom();
        }

        @Override
        public void onKeyboardHide() {
            // 暂不处理
        }
    };

    /**
     * OperatePopup receives the message type to pick its options. Copy puts the message content on
     * the clipboard, and transmit opens the forward screen with the whole bean as a Parcelable.
     */
    private void showMessageMenu(final ChatDetailBean bean, View anchorView) {

        OperatePopup popup = new OperatePopup(ChatRecordActivity.this, bean.getType());
        popup.setListener(new OperatePopup.OperateListener() {
            @Override
            public void onCopy() {
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboardManager.setText(bean.getContent());
                ToastUtils.showToast("复制成功");
            }

            @Override
            public void onTransmit() {
                ARouter.getInstance().build("/message/transmit").greenChannel()
                        .withParcelable("intent_chat_item", bean)
                        .withTransition(R.anim.slide_in_bottom, R.anim.no_move)
                        .navigation(ChatRecordActivity.this);
            }
        });
        popup.showAbove(chatList, anchorView);
    }

    private View.OnFocusChangeListener focusChangeListener = (v, hasFocus) -> onEditorFocusChanged(v, hasFocus);

    private void onEditorFocusChanged(View v, boolean hasFocus) {
        // Focusing the input scrolls to the newest message, as the keyboard listener does.
        if (hasFocus) {
            scrollToBottom();
        }
    }

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the IME send action is handled. Returning true consumes it, even when the input
            // is empty and nothing is sent, while other actions return false for default handling.
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                if (StringUtils.isEmpty(inputEdit.getText().toString())) {
                    return true;
                }
                // send message
                ChatDetailBean message = createMessage(TYPE_TEXT, inputEdit.getText().toString(), null);
                ((ChatPresenter) presenter).sendMessage(message);
                // createMessage has already added and shown the row before the presenter sends it,
                // and the input is cleared only once its text is in the message.
                inputEdit.setText("");
                return true;
            }

            return false;
        }
    };

    private void scrollToBottom() {
        if (messageAdapter != null && messageAdapter.getItems() != null) {
            chatList.scrollToPosition(messageAdapter.getItems().size() - 1);
        }
    }

    /**
     * Builds an outgoing message, appends it and scrolls down, then returns the same object so
     * later status changes can find its row through refreshItem. shouldShowTime is asked about the
     * current items before addItem, so the new message is not part of that decision.
     */
    private ChatDetailBean createMessage(int type, String content, PictureInfo info) {
        ChatDetailBean messageDetail = new ChatDetailBean();
        messageDetail.setContent(content);
        messageDetail.setSelf(true);
        messageDetail.setAttachment(info);
        messageDetail.setShow(((ChatPresenter) presenter).shouldShowTime(messageAdapter.getItems()));
        messageDetail.setShowTime(DateUtils.getCurrentTime());
        messageDetail.setType(type);
        messageDetail.setByUserId(byUserId);
        messageDetail.setMsgType(type);
        messageAdapter.addItem(messageDetail);
        scrollToBottom();
        return messageDetail;
    }

    /**
     * Creates one message per path, appends them in one call and uploads them as one batch. Only
     * the first asks the presenter about a time header and the rest are forced off, so three
     * photos give flags [presenter's answer, false, false].
     */
    private void sendPictures(List<String> imagePathList) {
        // send pictures
        List<ChatDetailBean> imageMessageList = new ArrayList<>();
        for (int i = 0; i < imagePathList.size(); i++) {
            String s = imagePathList.get(i);
            PictureInfo picture = new PictureInfo();
            // Index 0 holds the width and index 1 the height, as the two setters below read them.
            int[] imageSize = BitmapUtils.getImageSize(imagePathList.get(i));
            picture.setWidth(imageSize[0]);
            picture.setHeight(imageSize[1]);
            picture.setUrl(s);
            ChatDetailBean messageDetail = new ChatDetailBean();
            messageDetail.setSelf(true);
            messageDetail.setMsgType(TYPE_PICTURE);
            messageDetail.setByUserId(byUserId);
            messageDetail.setAttachment(picture);
            if (i == 0) {
                messageDetail.setShow(((ChatPresenter) presenter).shouldShowTime(messageAdapter.getItems()));
            } else {
                messageDetail.setShow(false);
            }
            messageDetail.setShowTime(DateUtils.getCurrentTime());
            messageDetail.setType(TYPE_PICTURE);
            imageMessageList.add(messageDetail);
        }
        messageAdapter.appendItemsAtEnd(imageMessageList);
        scrollToBottom();
        UploadImageUtil.getInstance().uploadChatPicList(this, imageMessageList);
    }

    /**
     * A file of 10 * 1024 * 1024 = 10,485,760 bytes or more is rejected with a toast before any
     * row is created. A smaller one gets a readable size text from Formatter.formatFileSize, is
     * shown as a row and is handed to UploadImageUtil.
     */
    private void sendFile(String path) {
        // send file
        PictureInfo file = new PictureInfo();
        file.setUrl(path);
        String fileName = FileUtils.getFileName(path);
        file.setFileName(fileName);
        long fileSize = FileUtils.getFileSize(path);
        if (fileSize >= 10 * 1024 * 1024) {
            ToastUtils.showToast("文件大小不能超过10M");
            return;
        }
        String fileSizeText = Formatter.formatFileSize(this, fileSize);
        file.setFileSize(fileSizeText);

        ChatDetailBean messageDetail = new ChatDetailBean();
        messageDetail.setSelf(true);
        messageDetail.setMsgType(TYPE_FILE);
        messageDetail.setByUserId(byUserId);
        messageDetail.setAttachment(file);
        messageDetail.setShow(((ChatPresenter) presenter).shouldShowTime(messageAdapter.getItems()));
        messageDetail.setShowTime(DateUtils.getCurrentTime());
        messageDetail.setType(TYPE_FILE);
        messageAdapter.addItem(messageDetail);
        scrollToBottom();
        UploadImageUtil.getInstance().uploadChatFile(messageDetail);
    }

    /**
     * Passes null rather than lastMessageId, so this load has no paging anchor, unlike onRefresh.
     */
    @Override
    public void onDelayedRefresh() {
        super.onDelayedRefresh();
        ((ChatPresenter) presenter).loadOlderMessages(null, byUserId);
    }

    public ChatPresenter createChatPresenter() {
        return new ChatPresenter(this);
    }

    /**
     * Replaces every item and records the topmost message id for paging; a null or empty list
     * leaves lastMessageId as it was.
     */
    @Override
    public void setMessages(List<ChatDetailBean> messageList, boolean clearMessage) {
        messageAdapter.setItems(messageList);
        scrollToBottom();
        if (messageList != null && messageList.size() > 0) {
            lastMessageId = messageList.get(0).getId();
        }
    }

    private PermissionRequester.PermissionListener permissionCallback = requestCode -> handleStoragePermission(requestCode);

    private void handleStoragePermission(int requestCode) {
        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            openFilePicker();
        }
    }

    private void refreshItem(ChatDetailBean message) {
        // Finds the row with indexOf, so the bean must be the one the adapter holds, or equal to
        // it.
        int index = messageAdapter.getItems().indexOf(message);
        messageAdapter.notifyItemChanged(index);
    }

    /**
     * The first visible position is read before the insert and re-applied after it. With position
     * 0 visible and 20 older messages prepended, position 0 now holds the oldest of those 20. The
     * first item of the list becomes the new paging anchor.
     */
    @Override
    public void prependMessages(List<ChatDetailBean> list, boolean clearMessage) {

        LinearLayoutManager layoutManager = (LinearLayoutManager) chatList.getLayoutManager();
        int focusPosition = layoutManager.findFirstVisibleItemPosition();
        messageAdapter.prependItems(list);
        chatList.scrollToPosition(focusPosition);
        if (list != null && list.size() > 0) {
            lastMessageId = list.get(0).getId();
        }
    }

    /**
     * After appending, the last appended message marks the conversation read up to its id, using
     * its sender's id; a message with no sender skips that step.
     */
    @Override
    public void appendMessages(List<ChatDetailBean> list) {
        messageAdapter.appendItems(list);
        scrollToBottom();
        if (list != null && list.size() > 0) {
            ChatDetailBean result = list.get(list.size() - 1);
            if (result.getByUser() != null) {
                ((ChatPresenter) presenter).markMessageRead(result.getByUser().getId(), result.getId());
            }
        }
    }

    /**
     * Only redraws the row, so any fields changed on the bean show on rebind.
     */
    @Override
    public void sendMessage(ChatDetailBean messageDetail) {
        refreshItem(messageDetail);
    }

    @Override
    public void updateMessageStatus(ChatDetailBean message, String reason) {
        refreshItem(message);
    }

    @Override
    public void showUserInfo(String realId, boolean isBrand) {
        // Tapping a brand user's avatar does nothing.
        if (isBrand) {
            return;
        }
        ARouter.getInstance().build("/works/activity/userInfo")
                .withString("intent_user_id", realId).greenChannel().navigation();
    }

    @Override
    public void showLoading() {
        // NO-OP
    }

    /**
     * Stops the pull-to-refresh spinner; showLoading has nothing to start.
     */
    @Override
    public void hideLoading() {
        stopRefresh(refreshLayout);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(msg);
    }

    /**
     * Sends lastMessageId as the anchor. Because it is a long, it is boxed and is never null here,
     * and it is 0 before any list has loaded.
     */
    @Override
    public void onRefresh() {
        ((ChatPresenter) presenter).loadOlderMessages(lastMessageId, byUserId);
    }

    /**
     * Only RESULT_OK is handled. Photo-picker paths go to sendPictures, and an empty selection
     * shows a toast. A picked file whose extension is png, jpeg or jpg is sent as a one-picture
     * batch, so it gets size data and a picture row. Any other file goes through sendFile and its
     * size limit.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == PhotoPicker.REQUEST_CODE) {
                if (data != null) {
                    List<String> imagePathList = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                    if (imagePathList != null && imagePathList.size() > 0) {
                        sendPictures(imagePathList);
                    } else {
                        ToastUtils.showToast("选择图片失败, 请重新选择!");
                    }
                }
            } else if (requestCode == REQUEST_PICK_FILE) {
                if (data == null) {
                    return;
                }

                String path = FileUtils.getPath(this, data.getData());
                // if file is picture
                String extension = StringUtils.getExtension(path);
                if (StringUtils.isEqual(extension, "png") || StringUtils.isEqual(extension, "jpeg") || StringUtils.isEqual(extension, "jpg")) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(path);
                    sendPictures(list);
                } else {
                    sendFile(path);
                }
            }
        }
    }

    /**
     * Every result goes to both the photo picker builder, with this activity as its callback, and
     * to permissionHelper, whose listener acts only on REQUEST_STORAGE_PERMISSION.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (photoPickerBuilder != null) {
            photoPickerBuilder.onRequestPermissionsResult(this, requestCode, permissions, grantResults, this);
        }
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Picker permission callback; it recreates the builder if the field is null, then opens the
     * picker.
     */
    @Override
    public void onPermissionGranted() {

        if (photoPickerBuilder == null) {
            photoPickerBuilder = PhotoPicker.builder();
        }
        openPhotoPicker(photoPickerBuilder);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        UploadImageUtil.getInstance().unRegisterCallback();
    }

    /**
     * Only events typed event_msg matter. A ChatDetailBean payload is an incoming message and a
     * Boolean is the connection state; any other payload, or null, is ignored.
     */
    @Subscribe
    public void onEvent(DataEvent dataEvent) {
        if (!StringUtils.isEqual(dataEvent.getType(), "event_msg")) {
            return;
        }

        Object dataObj = dataEvent.getObject();
        if (dataObj == null) {
            return;
        }
        if (dataObj instanceof ChatDetailBean) {
            ChatDetailBean message = (ChatDetailBean) dataObj;
            onNewMessage(message);
        } else if (dataObj instanceof Boolean) {
            updateConnectionState((Boolean) dataObj);
        }

    }

    private void updateConnectionState(boolean connected) {
        if (titleBar == null) {
            return;
        }

        // On connect it asks for messages after the newest synced one and puts the peer name back
        // as the title; while disconnected the title shows a connecting notice.
        requestMoreHistory(connected);
        titleBar.setTitle(connected ? byUserName : "正在连接...");
    }

    /**
     * Walks back from the last item to the newest message not marked as a send error and uses its
     * id as minId, so failed local sends don't count. With items [id 10, id 11, failed], minId is
     * 11; an empty list, or one with only failed items, gives null.
     */
    private void requestMoreHistory(boolean connected) {
        if (!connected) {
            return;
        }

        List<ChatDetailBean> items = messageAdapter.getItems();
        Long minId = null;
        for (int i = items.size() - 1; i >= 0; i--) {
            ChatDetailBean message = items.get(i);
            if (!message.isSendError()) {
                minId = message.getId();
                break;
            }
        }

        ((ChatPresenter) presenter).syncNewMessages(minId, byUserId);
    }

    /**
     * Messages from anyone but byUserId are dropped, and a message without a sender is ignored
     * altogether. addItem returns the new position, which the list scrolls to smoothly. The phone
     * then vibrates and the message is marked read.
     */
    private void onNewMessage(ChatDetailBean message) {
        if (message != null && message.getByUser() != null) {
            if (!StringUtils.isEqual(byUserId, message.getByUser().getId())) {
                return;
            }

            int position = messageAdapter.addItem(message);
            chatList.smoothScrollToPosition(position);
            // vibrate
            vibrate();
            if (message.getByUser() != null) {
                ((ChatPresenter) presenter).markMessageRead(message.getByUser().getId(), message.getId());
            }
        }
    }

    /**
     * picSendLayout is the only view registered with this listener.
     */
    @Override
    public void onClick(View v) {
        if (v == picSendLayout) {
            showAttachmentDialog();
        }
    }

    private void showAttachmentDialog() {
        // The order of these labels must match the positions switched on in onAttachmentSelected:
        // 0 for the album, 1 for files.
        ArrayList<String> actionList = new ArrayList<>();
        actionList.add("相册");
        actionList.add("文件");
        BottomOperateDialog operateDialog = BottomOperateDialog.newInstance(actionList);
        operateDialog.setOnOperateClickListener(position -> onAttachmentSelected(position));
        operateDialog.showDialog(this);
    }

    private void onAttachmentSelected(int position) {
        // The album opens the picker at once. Files first ask for storage permission and open from
        // the permission listener.
        switch (position) {
        case 0:
            openPhotoPicker(photoPickerBuilder);
            break;
        case 1:
            if (permissionHelper != null) {
                permissionHelper.requestPermissions(REQUEST_STORAGE_PERMISSION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            break;
        default:
            break;
        }
    }

    private void openFilePicker() {
        // Accepts any MIME type; CATEGORY_OPENABLE limits choices to content that can be opened as
        // a stream.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REQUEST_PICK_FILE);
    }

    /**
     * Upload success clears the error flag and hands the bean to the presenter to send; failure
     * marks it and redraws its row.
     */
    private UploadImageUtil.OnUploadListener uploadListener = new UploadImageUtil.OnUploadListener() {
        @Override
        public void sendMessageSuccess(ChatDetailBean chatDetail) {
            chatDetail.setSendError(false);
            ((ChatPresenter) presenter).sendMessage(chatDetail);
        }

        @Override
        public void sendMessageError(ChatDetailBean chatDetailBean) {
            // 标记发送错误
            chatDetailBean.setSendError(true);
            refreshItem(chatDetailBean);
        }
    };

    /**
     * Allows up to 9 photos in a 4-column grid, with the camera tile shown, GIFs hidden and
     * preview on. The request code matches the check in onActivityResult, and the transition is
     * overridden right after start so the picker slides in from the bottom.
     */
    private void openPhotoPicker(PhotoPicker.PhotoPickerBuilder photoPickerBuilder) {
        (photoPickerBuilder == null ? PhotoPicker.builder() : photoPickerBuilder).setPhotoCount(9).setShowCamera(true).setShowGif(false).setPreviewEnabled(true).setGridColumnCount(4).setOpenCamera(false).start(this, PhotoPicker.REQUEST_CODE);
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_move);
    }


}
