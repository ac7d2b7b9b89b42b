/*
 * Reads images from file paths, either by fully decoding them into a Bitmap or by decoding only
 * the header to get the pixel size.
 */
package com.beldador.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * 图片解码及获取图片的大小
 */

public class BitmapUtils {


    public static Bitmap decodeBitmap(String path){
        Bitmap bitmap = null;
        try {
            // Returns null when the file cannot be opened, and also when the stream does not
            // decode as an image.
            bitmap = BitmapFactory.decodeStream(new FileInputStream(path));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /*获取图片的大小*/
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are read, so no pixel memory is allocated; if the file cannot be
        // decoded, both values come back as -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth,options.outHeight};
    }
}
