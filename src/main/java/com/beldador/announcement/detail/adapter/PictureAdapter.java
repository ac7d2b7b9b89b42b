/*
 * Loads each picture's URL as a rounded cover in an item_pic row and passes row taps to an
 * optional listener given through setListener, with the row view and its bound position.
 */
package com.beldador.announcement.detail.adapter;

import android.content.Context;
import android.view.View;

import com.beldador.annunciate.R;
import com.beldador.data.bean.PictureInfo;
import com.beldador.widget.recyclerview.CommonAdapter;

/**
 * 公告详情图片列表适配器
 *
 */

public class PictureAdapter extends CommonAdapter<PictureInfo, CommonAdapter.CommonViewHolder> {

    private OnPictureClickListener listener;

    public PictureAdapter(Context context) {
        super(context);
    }

    public void setListener(OnPictureClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindViewHolder(CommonViewHolder holder, PictureInfo data, int position) {
        // A null entry is skipped, so a reused row keeps whatever it showed before.
        if (data == null) return;
        holder.loadRoundedImage(R.id.item_pic_cover, data.getUrl());
        // The position is captured at bind time, so the listener receives the index the row had
        // when it was last bound.
        holder.itemView.setOnClickListener(view -> onPictureClicked(holder, position, view));
    }

    /**
     * Does nothing until setListener supplies a listener; holder.itemView is passed rather than
     * the view argument.
     */
    private void onPictureClicked(CommonViewHolder holder, int position, View view) {
        if (listener != null) {
            listener.onPictureClick(holder.itemView, position);
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_pic;
    }

    public interface OnPictureClickListener {

        void onPictureClick(View view, int position);

    }
}
