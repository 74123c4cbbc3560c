package com.elrerel.lib.module.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import l2.c_2;
import l2.d_2;
import l2.e;

import m2.g_2;

import p2.b_2;

import q2.a_2;

/**
 * options stays null until init runs, so init must come before any load call.
 */
public class CommonImageHelper {

    private static c_2 options;

    /**
     * 图片加载第一次显示监听器
     */
    public static class AnimateFirstDisplayListener extends s2.c_2 {

        /**
         * Holds every URI that has already been animated once. Nothing here removes entries, so
         * the list only grows.
         */
        public static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        private AnimateFirstDisplayListener() {
        }

        /**
         * Animates only the first completed load of a URI that has a bitmap. view is cast to
         * ImageView, so it must be one.
         */
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    b_2.b(imageView, 600);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    /**
     * 显示本地资源图片
     *
     * @param gifId
     * @param imageView
     */
    public static void loadImage(@DrawableRes int gifId, ImageView imageView) {
        imageView.setImageResource(gifId);
    }

    /**
     * A non-empty url is looked up through j() and then h() before falling back to c(); an empty
     * url goes straight to c(). A file hit is decoded on the calling thread, and if BitmapFactory
     * cannot decode it the view gets a null bitmap.
     */
    public static void showImage(ImageView imageView, String url, c_2 options) {
        if (!TextUtils.isEmpty(url)) {
            Bitmap bitmap = d_2.i().j().get(url);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
                return;
            } else {
                File file = d_2.i().h().get(url);
                if (file != null) {
                    bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    imageView.setImageBitmap(bitmap);
                    return;
                }
            }
        }
        d_2.i().c(url, imageView, options);
    }

    /**
     * 普通加载图片
     *
     * @param url
     * @param imageView
     */
    public static void loadImage(String url, ImageView imageView) {
        showImage(imageView, url, options);
    }

    /**
     * 普通加载图片
     *
     * @param url
     * @param imageView
     */
    public static void loadImage(String url, ImageView imageView, boolean isVisibilityGone) {
        // An empty url with isVisibilityGone false returns early, leaving the view's visibility
        // and image untouched. Otherwise the view is set VISIBLE for a non-empty url and GONE for
        // an empty one.
        int visibility = View.VISIBLE;

        if (!TextUtils.isEmpty(url)) {
            showImage(imageView, url, options);
        } else {
            if (!isVisibilityGone) {
                return;
            }
            visibility = View.GONE;
        }
        imageView.setVisibility(visibility);
    }

    public static void init(Context context) {
        options = new c_2.b_2()
                .v(false)
                .w(true)
                .y(true)
                .t(Bitmap.Config.RGB_565) //设置图片的解码类型
                .y(true)
                .u();

        AnimateFirstDisplayListener animateFirstDisplayListener =
                new AnimateFirstDisplayListener();

        e.b_2 config = new e.b_2(context);
        config.u();
        config.v(new i2.c_2());
        // 50 * 1024 * 1024 is 52,428,800.
        config.w(50 * 1024 * 1024);
        config.A(3);
        config.B(3);
        config.z(g_2.FIFO);
        // The two values are 5000 and 30000.
        config.x(new a_2(context,
                5 * 1000, 30 * 1000));
        d_2.i().k(config.t());
    }

    public static void releaseLoader() {
    }
}
