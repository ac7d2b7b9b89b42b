// Stand-in for chrisbanes PhotoView 2.x (JitPack only, not served by Maven Central): an ImageView without the pinch-zoom.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    /**
     * Only this constructor exists, unlike PhotoView, which also takes an AttributeSet, so this
     * stub cannot be inflated from layout XML.
     */
    public PhotoView(Context context) {
        super(context);
    }
}
