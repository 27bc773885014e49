/*
 * Glide bitmap transformation that clips an image to a rectangle with rounded corners. transform
 * copies the source onto a pooled ARGB_8888 bitmap of the source's own size, ignoring outWidth and
 * outHeight. applyCorners picks the corner radii from cornerType, and drawRoundRect fills that
 * rounded path with the image as a shader. The constructor sets cornerType to ALL, and no shown
 * method changes it.
 */
package com.melbeVo.app.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class RoundedCornersTransformation extends BitmapTransformation {
    /**
     * Selects which corners applyCorners rounds; each case maps to one eight-value radius array.
     */
    private CornerType cornerType;
    /**
     * Radius in pixel.
     */
    private float radius = 0f;

    public enum CornerType {
        ALL,
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT,
        TOP,
        BOTTOM,
        LEFT,
        RIGHT,
        TOP_LEFT_BOTTOM_RIGHT,
        TOP_RIGHT_BOTTOM_LEFT,
        TOP_LEFT_TOP_RIGHT_BOTTOM_RIGHT,
        TOP_RIGHT_BOTTOM_RIGHT_BOTTOM_LEFT
    }

    /**
     * @param radius Corner radius in pixels
     */
    public RoundedCornersTransformation(float radius) {
        // Used for every rounded corner; for example, radius 12 makes each such corner a circular
        // arc of 12 pixels.
        this.radius = radius;
        cornerType = CornerType.ALL;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform == null) {
            return null;
        }

        // The output has the source's size, not outWidth by outHeight, and a fresh bitmap is
        // allocated only when the pool returns null.
        Bitmap finalBitmap = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        if (finalBitmap == null) {
            finalBitmap = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Paint paint = new Paint();
        Canvas canvas = new Canvas(finalBitmap);
        paint.setAntiAlias(true);
        // CLAMP repeats edge pixels outside the bitmap, but the path never extends beyond it
        // because both share the same width and height.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        applyCorners(canvas, paint, new Path(), toTransform.getWidth(), toTransform.getHeight());

        paint.setFilterBitmap(true);
        // SRC_IN keeps the bitmap only where the path drawn above already has alpha, so this
        // second draw cannot refill the transparent corners.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(toTransform, 0, 0, paint);

        return finalBitmap;
    }

    /**
     * Each array holds four x/y radius pairs in Path order: top-left, top-right, bottom-right,
     * bottom-left. For example, BOTTOM_RIGHT sets indices 4 and 5, the third pair.
     */
    private void applyCorners(Canvas canvas, Paint paint, Path path, int width, int height) {
        switch (cornerType) {
            case ALL:
                drawRoundRect(new float[]{radius, radius, radius, radius, radius, radius, radius, radius}, canvas, paint,
                        path, width, height);
                break;
            case TOP_LEFT:
                drawRoundRect(new float[]{radius, radius, 0, 0, 0, 0, 0, 0}, canvas, paint, path, width, height);
                break;
            case TOP_RIGHT:
                drawRoundRect(new float[]{0, 0, radius, radius, 0, 0, 0, 0}, canvas, paint, path, width, height);
                break;
            case BOTTOM_LEFT:
                drawRoundRect(new float[]{0, 0, 0, 0, 0, 0, radius, radius}, canvas, paint, path, width, height);
                break;
            case BOTTOM_RIGHT:
                drawRoundRect(new float[]{0, 0, 0, 0, radius, radius, 0, 0}, canvas, paint, path, width, height);
                break;
            case TOP_LEFT_BOTTOM_RIGHT:
                drawRoundRect(new float[]{radius, radius, 0, 0, radius, radius, 0, 0}, canvas, paint, path, width, height);
                break;
            case TOP_RIGHT_BOTTOM_LEFT:
                drawRoundRect(new float[]{0, 0, radius, radius, 0, 0, radius, radius}, canvas, paint, path, width, height);
                break;
            case TOP_LEFT_TOP_RIGHT_BOTTOM_RIGHT:
                drawRoundRect(new float[]{radius, radius, radius, radius, radius, radius, 0, 0}, canvas, paint, path, width, height);
                break;
            case TOP_RIGHT_BOTTOM_RIGHT_BOTTOM_LEFT:
                drawRoundRect(new float[]{0, 0, radius, radius, radius, radius, radius, radius}, canvas, paint, path, width, height);
                break;
            case TOP:
                drawRoundRect(new float[]{radius, radius, radius, radius, 0, 0, 0, 0}, canvas, paint, path, width, height);
                break;
            case BOTTOM:
                drawRoundRect(new float[]{0, 0, 0, 0, radius, radius, radius, radius}, canvas, paint, path, width, height);
                break;
            case LEFT:
                drawRoundRect(new float[]{radius, radius, 0, 0, 0, 0, radius, radius}, canvas, paint, path, width, height);
                break;
            case RIGHT:
                drawRoundRect(new float[]{0, 0, radius, radius, radius, radius, 0, 0}, canvas, paint, path, width, height);
                break;
            // Reached only by a constant without a case; every current CornerType value has one.
            default:
                throw new RuntimeException("RoundedCorners type not belong to CornerType");
        }
    }

    private void drawRoundRect(float[] radius, Canvas canvas, Paint paint, Path path, int width, int height) {
        // addRoundRect appends a contour, so the path must arrive empty, as the fresh Path from
        // transform does, for only this one rectangle to be filled.
        path.addRoundRect(new RectF(0, 0, width, height), radius, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }
}
