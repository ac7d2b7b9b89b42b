/*
 * Glide bitmap transformation that shrinks the source by a factor of 4, blurs its pixels in an int
 * array and returns the small bitmap for Glide to scale up. transform draws the scaled copy, runs
 * three pairs of horizontal and vertical boxBlur passes and writes the pixels back. boxBlur relies
 * on clamp at the line edges. equals, hashCode and updateDiskCacheKey all depend only on radius,
 * so transformations with the same radius share cache entries.
 */
package com.beldador.loadimg.load.module.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Blurs a picture with the given radius (in pixels of the source). The picture is blurred at a
 * quarter of its size, which looks the same for large radii and costs a sixteenth; three box
 * blurs in each direction come close to a Gaussian blur.
 */
public class BlurTransformation extends BitmapTransformation {

    /**
     * Part of the hash and the disk cache key, so changing it changes every stored key.
     */
    private static final String ID = "com.beldador.loadimg.load.module.transform.BlurTransformation";
    private static final int SAMPLING = 4;
    private static final int PASSES = 3;

    private final int radius;

    public BlurTransformation(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Integer division with a floor of 1: a 1000x600 source gives 250x150, and a 3x3 source
        // gives 1x1.
        int width = Math.max(1, toTransform.getWidth() / SAMPLING);
        int height = Math.max(1, toTransform.getHeight() / SAMPLING);
        // Taken from Glide's pool. outWidth and outHeight are not used, so the returned bitmap
        // keeps the reduced size.
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // A null source rect draws the whole source, and the filter flag smooths the downscale.
        new Canvas(bitmap).drawBitmap(toTransform, null, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));

        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Radius 10 gives 2 (10/4 rounded down). Any radius below 8 gives 1, so the blur never
        // disappears.
        int sampledRadius = Math.max(1, radius / SAMPLING);
        for (int pass = 0; pass < PASSES; pass++) {
            boxBlur(pixels, width, height, sampledRadius, true);
            boxBlur(pixels, width, height, sampledRadius, false);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /** Replaces each pixel of every row (or column) by the mean of the 2r+1 pixels around it; edges repeat. */
    private static void boxBlur(int[] pixels, int width, int height, int r, boolean rows) {
        // For rows, a line is a row of width pixels one apart. For columns, it is a column of
        // height pixels that are width apart.
        int lines = rows ? height : width;
        int length = rows ? width : height;
        int step = rows ? 1 : width;
        int window = 2 * r + 1;
        // Each line is copied first because pixels is overwritten in place while the window still
        // needs the unblurred values.
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            int start = rows ? l * width : l;
            for (int i = 0; i < length; i++) {
                line[i] = pixels[start + i * step];
            }
            // Sums for the window centred on pixel 0; indexes left of 0 repeat pixel 0. With r=2
            // the window holds line[0] three times, then line[1] and line[2].
            int a = 0, red = 0, green = 0, blue = 0;
            for (int k = -r; k <= r; k++) {
                int p = line[clamp(k, length)];
                // >>> keeps alpha in 0..255 instead of carrying the sign bit.
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                green += (p >> 8) & 0xff;
                blue += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                // Each channel sum is at most 255 times window, so each quotient stays in 0..255
                // and the shifted fields never overlap.
                pixels[start + i * step] = (a / window) << 24 | (red / window) << 16 | (green / window) << 8 | blue / window;
                // Slides the window one step: it drops the pixel at i-r and adds the one at i+r+1,
                // each clamped to the line.
                int out = line[clamp(i - r, length)];
                int in = line[clamp(i + r + 1, length)];
                a += (in >>> 24) - (out >>> 24);
                red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                green += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                blue += (in & 0xff) - (out & 0xff);
            }
        }
    }

    /**
     * Pins an index to 0..length-1, so the edge pixels repeat beyond both ends.
     */
    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal radii give equal hashes.
        return ID.hashCode() + radius * 31;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // The radius as four big-endian bytes, so different radii give different disk keys.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
