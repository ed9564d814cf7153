/*
 * Both public methods funnel into load. It checks its arguments, fetches and decodes the image on
 * ThreadPoolUtils, and optionally crops it with toCircle on that same worker thread. It then posts
 * the finished bitmap to the main looper through the shared mHandler. A failed fetch or an
 * undecodable image leaves the ImageView as it was.
 */
package com.lz.localgameetbdc.utils.GlideUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.lz.localgameetbdc.utils.HTTPUtils.HttpUtil;
import com.lz.localgameetbdc.utils.ThreadPoolUtils;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads a network image into an ImageView: fetched and decoded off the main thread, set on it.
 */
public class GlideUtil {
    /**
     * Main-thread handler, because an ImageView may only be changed on the UI thread.
     */
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    public static void loadBitmap(Context context, ImageView imageView, String url) {
        load(context, imageView, url, false);
    }

    /**
     * Same, cropped to a circle (the centre square of the image).
     */
    public static void loadCircleBitmap(Context context, ImageView imageView, String url) {
        load(context, imageView, url, true);
    }

    private static void load(Context context, final ImageView imageView, final String url, final boolean circle) {
        if (context == null || imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                // try-with-resources closes the stream whether decoding succeeds or throws; the
                // url passes through HttpUtil.getUrl first.
                try (InputStream in = new URL(HttpUtil.getUrl(url)).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    Log.e("GlideUtil", "load " + url, e);
                }
                // decodeStream returns null for data it cannot decode, which is handled the same
                // way as a failed download.
                if (bitmap == null) {
                    return;
                }
                final Bitmap result = circle ? toCircle(bitmap) : bitmap;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(result);
                    }
                });
            }
        });
    }

    private static Bitmap toCircle(Bitmap src) {
        int size = Math.min(src.getWidth(), src.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        BitmapShader shader = new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Shifts the image so its centre lands on the centre of the square: a 200×100 bitmap gives
        // size 100 and translate (-50, 0), so source columns 50–149 are drawn.
        matrix.setTranslate((size - src.getWidth()) / 2f, (size - src.getHeight()) / 2f);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        // A circle of radius size/2 is filled by the shader; pixels outside it stay transparent in
        // the ARGB_8888 bitmap.
        new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return out;
    }
}
