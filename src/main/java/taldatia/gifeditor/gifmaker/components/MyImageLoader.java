/*
 * Wraps the ImageLoader singleton so every call first makes sure it is initialised, with a default
 * configuration built from the application context. download loads a picture by address with disk
 * caching, passes no target size and reports to the given listeners. getSingleFakeImage builds a
 * square target with no view behind it, sized from the screen width, for callers that need an
 * ImageAware.
 */
package taldatia.gifeditor.gifmaker.components;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import mylibsutil.util.SCREEN;

/**
 * Downloads the editor's remote pictures (overlays, frames, backgrounds) with Universal Image Loader.
 */
public class MyImageLoader {

    /**
     * The application context is used because the singleton outlives any single activity.
     */
    private static ImageLoader loader(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited())
            imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        return imageLoader;
    }

    public static void download(Context context, String url, ImageLoadingListener listener, ImageLoadingProgressListener progressListener) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true).build();
        loader(context).loadImage(url, null, options, listener, progressListener);
    }

    /** A view-less target of screen size for the picture at url. */
    public static ImageAware getSingleFakeImage(Context context, String url) {
        // Math.max keeps the size at least 1 while SCREEN.width is still 0: width 0 gives a 1x1
        // target, width 1080 gives 1080x1080.
        int size = Math.max(1, SCREEN.width);
        return new NonViewAware(url, new ImageSize(size, size), com.nostra13.universalimageloader.core.assist.ViewScaleType.FIT_INSIDE);
    }
}
