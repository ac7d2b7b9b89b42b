/*
 * Supplies two request options, a placeholder chosen by display type and rounded corners, which
 * Glide's annotation processor adds to the generated request API.
 */
package com.beldador.loadimg.load.module;

import com.beldador.widget.R;
import com.bumptech.glide.annotation.GlideExtension;
import com.bumptech.glide.annotation.GlideOption;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.BaseRequestOptions;

/**
 * The app's own request options, generated onto ImageLoader's requests.
 */
@GlideExtension
public final class ImageLoaderExtension {

    /**
     * Display type 2: a user's head.
     */
    private static final int TYPE_HEAD = 2;

    /**
     * Private because a Glide extension holds only static option methods and is never
     * instantiated.
     */
    private ImageLoaderExtension() {
    }

    /**
     * The placeholder shown until the image arrives: a head's for type 2, a picture's otherwise
     * (the callers pass 4).
     */
    @GlideOption
    public static BaseRequestOptions<?> displayType(BaseRequestOptions<?> options, int type) {
        // Every type other than 2, not only 4, gets the picture placeholder.
        return options.placeholder(type == TYPE_HEAD ? R.drawable.loadimg_placeholder_head : R.drawable.loadimg_placeholder_picture);
    }

    /**
     * Rounds the corners with the given radius in pixels.
     */
    @GlideOption
    public static BaseRequestOptions<?> roundedCorners(BaseRequestOptions<?> options, int radius) {
        // The radius is passed to RoundedCorners unchanged, with no conversion from dp.
        return options.transform(new RoundedCorners(radius));
    }
}
