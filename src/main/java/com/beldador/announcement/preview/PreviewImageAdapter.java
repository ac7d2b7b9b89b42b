/*
 * Supplies one zoomable image page per PictureInfo to a ViewPager. Each picture is loaded from its
 * URL when its page is created, and the view is removed when the page is destroyed.
 */
package com.beldador.announcement.preview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.chrisbanes.photoview.PhotoView;
import com.beldador.data.bean.PictureInfo;
import com.beldador.loadimg.load.module.ImageLoader;

import java.util.List;

public class PreviewImageAdapter extends PagerAdapter {
    private Context context;
    private List<PictureInfo> images;

    public PreviewImageAdapter(Context context) {
        this.context = context;
    }

    public void setImages(List<PictureInfo> images) {
        this.images = images;
        // Replaces the list and tells the pager to query the count and pages again.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the pager asks for no page before setImages supplies
        // data.
        return images!=null? images.size():0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Each page's key is its own view, as returned by instantiateItem, so an identity
        // comparison is enough.
        return view ==o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        PictureInfo info = images.get(position);
        // An empty entry gets a blank page, so the pager still has one page per entry.
        if(info==null){
            View blank = new View(context);
            container.addView(blank);
            return blank;
        }
        String url = info.getUrl();
        // PhotoView lets the user pinch-zoom the picture, and FIT_CENTER shows it whole at first.
        ImageView photoView = new PhotoView(context);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoader.with(context).load(url).into(photoView);
        container.addView(photoView);
        return photoView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The key object is the page view itself, so it can be removed directly.
        container.removeView((View) object);
    }
}
