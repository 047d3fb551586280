/*
 * Builds Fresco image-pipeline configurations and loads URLs into drawee views. Each config getter
 * builds its config once with the same cache settings and a request-logging listener, then returns
 * that cached instance on later calls. loadImage goes through Fresco's static controller builder,
 * so Fresco must already be initialized.
 */
package com.taldavio.shoppingguidemanager.util;

import android.content.Context;
import android.net.Uri;

import com.taldavio.shoppingguidemanager.AppConfig;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.backends.okhttp.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.listener.RequestLoggingListener;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.squareup.okhttp.OkHttpClient;

import java.util.HashSet;
import java.util.Set;

public class FrescoHelper {
    /**
     * Null until getOkHttpConfig first runs, then reused.
     */
    private static ImagePipelineConfig okHttpConfig;
    /**
     * Null until getDefaultConfig first runs, then reused.
     */
    private static ImagePipelineConfig defaultConfig;

    /**
     * Disk-cache folder name, created under the application's cache directory.
     */
    private static final String cacheDirName = "imagepipeline_cache";

    /**
     * Creates config using android native stack
     */
    public static ImagePipelineConfig getDefaultConfig(Context context) {
        // Only the first call's context is used; later calls return the stored config unchanged.
        if (defaultConfig == null) {
            ImagePipelineConfig.Builder configBuilder = ImagePipelineConfig.newBuilder(context);
            configureCache(configBuilder, context);
            configureListeners(configBuilder);
            defaultConfig = configBuilder.build();
        }
        return defaultConfig;
    }

    /**
     * Creates config using OkHttp network stack
     */
    public static ImagePipelineConfig getOkHttpConfig(Context context) {
        // Built on the first call with a new OkHttpClient and reused afterwards. Later contexts are ignored.
        if (okHttpConfig == null) {
            // A new OkHttpClient is made for this config and used for its image downloads.
            ImagePipelineConfig.Builder configBuilder = OkHttpImagePipelineConfigFactory.newBuilder(context, new OkHttpClient());
            configureCache(configBuilder, context);
            configureListeners(configBuilder);
            okHttpConfig = configBuilder.build();
        }
        return okHttpConfig;
    }

    private static void configureCache(ImagePipelineConfig.Builder configBuilder, Context context) {
        // Entry counts and per-entry size are unbounded, so AppConfig.MEMORY_CACHE_SIZE bytes is
        // the only limit on both the cache and its eviction queue.
        MemoryCacheParams memoryCacheParams = new MemoryCacheParams(
                AppConfig.MEMORY_CACHE_SIZE, // Max total size of elements in the cache
                Integer.MAX_VALUE,                     // Max entries in the cache
                AppConfig.MEMORY_CACHE_SIZE, // Max total size of elements in eviction queue
                Integer.MAX_VALUE,                     // Max length of eviction queue
                Integer.MAX_VALUE);                    // Max cache entry size
        configBuilder
                .setBitmapMemoryCacheParamsSupplier(new MemoryCacheSupplier(memoryCacheParams))
                .setMainDiskCacheConfig(DiskCacheConfig.newBuilder(context)
                        .setBaseDirectoryPath(context.getApplicationContext().getCacheDir())
                        .setBaseDirectoryName(cacheDirName)
                        .setMaxCacheSize(41943040L)
                        .build());
    }


    private static void configureListeners(ImagePipelineConfig.Builder configBuilder) {
        // A new set is built on each call, so the two configs do not share their listener set.
        Set<RequestListener> requestListeners = new HashSet<>();
        requestListeners.add(new RequestLoggingListener());
        configBuilder.setRequestListeners(requestListeners);
    }

    /**
     * 在普通的url中使用fresco加载图片
     */
    public static void loadImage(SimpleDraweeView view, String imgUrl) {
        // Progressive rendering lets progressive JPEGs appear at low quality and sharpen as bytes
        // arrive.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imgUrl)).setProgressiveRenderingEnabled(true).build();
        DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest)
                .setOldController(view.getController())
                .setAutoPlayAnimations(true)
                .build();
        view.setController(controller);
    }
}
