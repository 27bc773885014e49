/*
 * Loads bitmaps into ImageViews through Glide with center-crop, a fixed target size and rounded
 * corners. One lazily created instance keeps the application context of the first caller. Later
 * context arguments are ignored, and the singleton holds no Activity.
 */
package com.melbeVo.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.melbeVo.app.transform.RoundedCornersTransformation;

/**
 * @description: 图片加载工具类
 */
public class ImageLoader {
    private static ImageLoader instance;
    private Context appContext;

    private ImageLoader(Context context) {
        try {
            appContext = context.getApplicationContext();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ImageLoader getInstance(Context context) {

        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader(context);
                }
            }
        }
        return instance;
    }

    /**
     * radius goes to RoundedCornersTransformation and width and height go to override, which fixes
     * the decoded size. Any exception while building the request is printed and swallowed.
     */
    public void loadBitmap(Bitmap bitmap, ImageView imageView, int radius, int width, int height) {
        try {
            RequestOptions requestOptions = new RequestOptions().centerCrop()
                    .priority(Priority.NORMAL)
                    .override(width, height)
                    .transform(new RoundedCornersTransformation(radius));
            Glide.with(appContext)
                    .load(bitmap)
                    .apply(requestOptions)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
