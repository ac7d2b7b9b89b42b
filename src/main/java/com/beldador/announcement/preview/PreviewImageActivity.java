/*
 * Shows a full-screen, swipeable preview of the pictures passed in the launching intent, opened at
 * a given index. A counter shows the 1-based position and the total. It is set directly at start
 * and then updated by a page-change listener on each later selection.
 */
package com.beldador.announcement.preview;

import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.beldador.annunciate.R;
import com.beldador.common.base.BaseActivity;
import com.beldador.data.bean.PictureInfo;
import com.beldador.util.ScreenUtils;

import java.util.ArrayList;

@Route(path = "/announcementpreview/list")
public class PreviewImageActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private PreviewImageAdapter adapter;
    private TextView indicatorView;
    private ImageView closeView;

    @Override
    public void initView() {
        ScreenUtils.setFullScreen(this);
        setContentView(R.layout.activity_preview_image);
    }

    @Override
    public void initData() {
        viewPager =  findViewById(R.id.activity_preview_pager);
        indicatorView =  findViewById(R.id.activity_preview_indicator);
        closeView = findViewById(R.id.activity_preview_close);
    }

    @Override
    public void initListener() {
        // Must match the transition name of the view in the launching screen for the
        // shared-element animation to join the two.
        ViewCompat.setTransitionName(viewPager, "anim_share");
        // Pushes the close button below the status bar, which full-screen mode would otherwise
        // cover.
        int height = ScreenUtils.getStatusBarHeight(this);
        setTopMargin(closeView,height);
        initAdapter();
        loadImages();
    }

    private void setTopMargin(View view,int topMargin){
        // The cast needs closeView's parent to be a ConstraintLayout; any other parent throws
        // ClassCastException.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        layoutParams.topMargin = topMargin;
        view.setLayoutParams(layoutParams);
    }

    private void initAdapter() {
        adapter = new PreviewImageAdapter(this);
        viewPager.setAdapter(adapter);
    }

    private void loadImages() {
        // A missing extra leaves the adapter with null, which counts as zero pages.
        ArrayList<PictureInfo> infos = getIntent().getParcelableArrayListExtra("intent_picture");
        adapter.setImages(infos);
        // Index 0 is used when the extra is missing. The counter is 1-based, so index 2 of 5
        // pictures reads "3/5".
        int currentItem = getIntent().getIntExtra("intent_picture_index",0);
        viewPager.setCurrentItem(currentItem);
        updateIndicator(currentItem+1,adapter.getCount());
    }

    @Override
    public void loadData() {
        closeView.setOnClickListener(this);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void onClick(View view) {
        if(view==closeView) onBackPressed();
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The total is read from the adapter again on every selection.
            updateIndicator(position+1,adapter.getCount());
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private void updateIndicator(int currentIndex,int totalCount){
        String curr = currentIndex+"";
        String total = totalCount+"";
        indicatorView.setText(curr+"/"+total);
    }
}
