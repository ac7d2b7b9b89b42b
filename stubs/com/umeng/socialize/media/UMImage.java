// Stand-in for Umeng share's UMImage (share-core is not served by Maven Central): an image given by URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final String imageUrl;

    /**
     * Only a URL image can be made here; the SDK's UMImage can also be built from a file, a bitmap
     * or a resource id.
     */
    public UMImage(Context context, String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
