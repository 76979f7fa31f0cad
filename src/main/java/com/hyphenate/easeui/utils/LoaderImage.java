/*
 * Sets up the Universal Image Loader singleton once and builds display options for individual
 * requests. initImageLoader has to run before the library displays anything, while initOptions can
 * be called at any time.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.File;

/** Sets up Universal Image Loader and builds its display options. */
public class LoaderImage {

    /** Starts the image loader once, caching files in the given folder. */
    public static void initImageLoader(Context context, String cacheDir) {
        // A second call returns at once, so the first cache folder and settings stay in force.
        if (ImageLoader.getInstance().isInited()) {
            return;
        }
        // Using the application context means the singleton does not hold on to the calling
        // activity. Loader threads run two steps below normal priority, and each image is held in
        // memory at one size only.
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory();
        if (cacheDir != null) {
            File dir = new File(cacheDir);
            // The disk cache is set only when the folder exists or can be created; otherwise the
            // library keeps its own default cache.
            if (dir.isDirectory() || dir.mkdirs()) {
                builder.diskCache(new UnlimitedDiskCache(dir));
            }
        }
        ImageLoader.getInstance().init(builder.build());
    }

    /**
     * @param loading     image shown while loading
     * @param empty       image for an empty address
     * @param fail        image when loading fails
     * @param roundPixels corner radius; 0 for square corners
     */
    public static DisplayImageOptions initOptions(int loading, int empty, int fail, boolean cacheInMemory,
                                                  boolean cacheOnDisk, int roundPixels) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(loading)
                .showImageForEmptyUri(empty)
                .showImageOnFail(fail)
                .cacheInMemory(cacheInMemory)
                .cacheOnDisk(cacheOnDisk)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(roundPixels > 0 ? new RoundedBitmapDisplayer(roundPixels) : new SimpleBitmapDisplayer())
                .build();
    }
}
