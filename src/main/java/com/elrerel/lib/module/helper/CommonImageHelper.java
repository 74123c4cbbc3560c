/*
 * Wraps Universal Image Loader. init configures the global ImageLoader and the shared display
 * options, and the load methods display either a drawable resource or a URL. URL loads go through
 * showImage, which first tries the loader's memory and disk caches on the calling thread and
 * otherwise starts an asynchronous displayImage with the options from init. Because both the
 * caches and displayImage come from the configured ImageLoader, init has to run before any URL
 * load. A nested listener fades an image in the first time each URI finishes loading.
 */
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

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class CommonImageHelper {

    /**
     * Set only by init; the URL loadImage overloads pass this value, so it is null until init has
     * run.
     */
    private static DisplayImageOptions options;

    /**
     * 图片加载第一次显示监听器
     */
    public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * A synchronized list, so it can be read and updated from several threads. URIs are added
         * once and never removed here, and contains scans the whole list.
         */
        public static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        /**
         * Private, so only CommonImageHelper can create the listener.
         */
        private AnimateFirstDisplayListener() {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Only successful loads animate, and the view is cast to ImageView, so it must be one.
            // The first completion for a URI fades the image in over 600 ms and records the URI;
            // later completions for the same URI show without animation.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 600);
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
        // Sets the resource directly on the view, without going through ImageLoader or its caches.
        imageView.setImageResource(gifId);
    }

    /**
     * A non-empty url is looked up in the memory cache and then the disk cache before falling back to displayImage; an empty
     * url goes straight to displayImage. A file hit is decoded on the calling thread, and if BitmapFactory
     * cannot decode it the view gets a null bitmap.
     */
    public static void showImage(ImageView imageView, String url, DisplayImageOptions options) {
        if (!TextUtils.isEmpty(url)) {
            Bitmap bitmap = ImageLoader.getInstance().getMemoryCache().get(url);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
                return;
            } else {
                File file = ImageLoader.getInstance().getDiskCache().get(url);
                if (file != null && file.exists()) {
                    bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    imageView.setImageBitmap(bitmap);
                    return;
                }
            }
        }
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    /**
     * 普通加载图片
     *
     * @param url
     * @param imageView
     */
    public static void loadImage(String url, ImageView imageView) {
        // An empty or null url skips the cache lookups in showImage and goes straight to
        // displayImage.
        showImage(imageView, url, options);
    }

    /**
     * 普通加载图片
     *
     * @param url
     * @param imageView
     */
    public static void loadImage(String url, ImageView imageView, boolean isVisibilityGone) {
        // Non-empty url: the image is loaded and the view made VISIBLE. Empty url with
        // isVisibilityGone true: the view is set to GONE. Empty url with the flag false: early
        // return, leaving the view's image and visibility as they were.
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
        // Images shown with these options skip the memory cache but are written to disk, so repeat
        // URL loads are normally answered by the disk-cache lookup in showImage. RGB_565 decodes
        // at 2 bytes per pixel instead of 4.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565) //设置图片的解码类型
                .considerExifParams(true)
                .build();

        AnimateFirstDisplayListener animateFirstDisplayListener =
                new AnimateFirstDisplayListener();

        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        // Keeps a single decoded size per URI in the memory cache instead of one per target size.
        config.denyCacheImageMultipleSizesInMemory();
        // Disk cache files are named by the MD5 hash of the image URI.
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // 50 * 1024 * 1024 = 52,428,800 bytes of disk cache.
        config.diskCacheSize(50 * 1024 * 1024);
        // At most three load tasks run at once, at thread priority 3 (below Thread.NORM_PRIORITY,
        // 5), and they are taken from the queue in FIFO order.
        config.threadPoolSize(3);
        config.threadPriority(3);
        config.tasksProcessingOrder(QueueProcessingType.FIFO);
        // Downloads use a connect timeout of 5,000 ms and a read timeout of 30,000 ms.
        config.imageDownloader(new BaseImageDownloader(context,
                5 * 1000, 30 * 1000));
        // After this call, ImageLoader.getInstance() can serve the cache lookups and displayImage
        // calls made by showImage.
        ImageLoader.getInstance().init(config.build());
    }

    public static void releaseLoader() {
    }
}
