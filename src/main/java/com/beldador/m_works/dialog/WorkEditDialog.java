/*
 * Dialog fragment that edits one work, which arrives as a Gson string in the arguments and is read
 * back in onViewCreated. Tapping the cover starts the photo picker for one picture. The picked
 * picture is shown and set as the cover, and its upload starts; the upload listener then replaces
 * the cover with the uploaded one. Save trims the link into the work, dismisses the dialog and
 * calls the commit listener. The upload callback goes onto the shared UploadImageUtil when a
 * picture is picked and comes off in onDestroyView.
 */
package com.beldador.m_works.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.beldador.data.bean.PictureInfo;
import com.beldador.data.bean.Works;
import com.beldador.data.sp.GsonFormat;
import com.beldador.data.upload.UploadImageUtil;
import com.beldador.loadimg.load.module.ImageLoader;
import com.beldador.m_works.R;
import com.beldador.widget.dialog.BaseDialog;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;

/**
 * Edits one work: its cover (picked with the photo picker and uploaded at once) and its link. Save
 * closes the dialog and hands the work to the listener, which checks and submits it.
 */
public class WorkEditDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Argument key for the serialized work.
     */
    private static final String KEY_WORK = "intent_work";

    private ImageView coverImage;
    private EditText linkEdit;

    /**
     * A new object parsed from the arguments. Edits go to it and reach the caller only through
     * commit.
     */
    private Works works;
    private OnCommitListener listener;

    public interface OnCommitListener {
        void commit(Works works);
    }

    /**
     * Held in a field, so the same listener object is registered for every pick.
     */
    private UploadImageUtil.OnUploadListener uploadListener = new UploadImageUtil.OnUploadListener() {
        @Override
        public void uploadSuccess(PictureInfo pictureInfo) {
            // Only an uploaded cover, with its key, arrives here; a failed upload ends in uploadError.
            works.setCover(pictureInfo);
        }
    };

    /**
     * The empty public constructor lets the fragment manager recreate the dialog; callers use
     * newInstance.
     */
    public WorkEditDialog() {
    }

    public static WorkEditDialog newInstance(Works works) {
        Bundle args = new Bundle();
        // Stored as JSON so the work survives recreation along with the arguments.
        args.putString(KEY_WORK, GsonFormat.GsonString(works));
        WorkEditDialog dialog = new WorkEditDialog();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Not kept with the arguments: set it again after the dialog is recreated.
     */
    public void setOnCommitListener(OnCommitListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_work_edit, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        coverImage = view.findViewById(R.id.dialog_work_cover);
        linkEdit = view.findViewById(R.id.dialog_work_link);
        // Re-read from the arguments each time the view is created, so a cover picked earlier is
        // not kept when the view is rebuilt.
        works = GsonFormat.GsonToBean(getArguments().getString(KEY_WORK), Works.class);
        if (works.getCover() != null) {
            ImageLoader.with(this).load(works.getCover().getUrl()).centerCrop().into(coverImage);
        }
        linkEdit.setText(works.getLinkUrl());
        coverImage.setOnClickListener(this);
        view.findViewById(R.id.dialog_btn_cancel).setOnClickListener(this);
        view.findViewById(R.id.dialog_btn_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The cover is matched by reference, the buttons by id.
        if (v == coverImage) {
            pickCover();
        } else if (v.getId() == R.id.dialog_btn_cancel) {
            dismiss();
        } else if (v.getId() == R.id.dialog_btn_sure) {
            // The link is written only here, on save; cancel leaves the work unchanged.
            works.setLinkUrl(linkEdit.getText().toString().trim());
            // Dismissed before the listener runs.
            dismiss();
            // Null after recreation unless setOnCommitListener is called again; the edited work is
            // then not passed on.
            if (listener != null) {
                listener.commit(works);
            }
        }
    }

    private void pickCover() {
        // One picture, no GIFs and no preview. The result comes back to this fragment's
        // onActivityResult with PhotoPicker.REQUEST_CODE.
        PhotoPicker.builder()
                .setPhotoCount(1)
                .setShowGif(false)
                .setPreviewEnabled(false)
                .start(getContext(), this, PhotoPicker.REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the permission result to the picker, with pickCover as the action to run.
        PhotoPicker.builder().onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults, this::pickCover);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled picks, other request codes and a missing result intent.
        if (resultCode != Activity.RESULT_OK || requestCode != PhotoPicker.REQUEST_CODE || data == null) {
            return;
        }
        ArrayList<String> photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
        if (photos == null || photos.isEmpty()) {
            return;
        }
        // Only the first picture is used, since the picker was limited to one.
        ImageLoader.with(this).load(photos.get(0)).centerCrop().into(coverImage);
        // The picked picture is the cover at once; its upload adds the key.
        PictureInfo cover = new PictureInfo();
        cover.setUrl(photos.get(0));
        works.setCover(cover);
        // Registered before the upload starts so its result can reach uploadListener.
        UploadImageUtil.getInstance().registerCallback(uploadListener);
        UploadImageUtil.getInstance().uploadImageList(getContext(), photos);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the shared upload callback together with the view.
        UploadImageUtil.getInstance().unRegisterCallback();
    }

    public void showDialog(FragmentActivity activity) {
        // Shown under the tag work_edit in the activity's fragment manager.
        show(activity.getSupportFragmentManager(), "work_edit");
    }
}
