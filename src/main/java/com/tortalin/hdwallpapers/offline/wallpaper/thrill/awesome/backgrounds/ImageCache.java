package com.tortalin.hdwallpapers.offline.wallpaper.thrill.awesome.backgrounds;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the gallery's images from the assets off the main thread and keeps them in memory. One
 * per process.
 */
public final class ImageCache {
  private static ImageCache instance;

  private final AssetManager assets;
  private final Resources resources;
  private final LruCache<String, BitmapDrawable> memoryCache;
  /**
   * A single thread, so images decode one at a time in the order they were asked for.
   */
  private final ExecutorService loader = Executors.newSingleThreadExecutor();
  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  private ImageCache(Context context) {
    assets = context.getAssets();
    resources = context.getResources();
    // An eighth of the app's memory, counted in kilobytes.
    memoryCache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
      @Override
      protected int sizeOf(String key, BitmapDrawable value) {
        // Sizes use the cap's kilobyte unit. A 1000 x 1000 ARGB_8888 bitmap counts 4,000,000 /
        // 1024 = 3906.
        return value.getBitmap().getByteCount() / 1024;
      }
    };
  }

  public static synchronized ImageCache getInstance(Context context) {
    if (instance == null) {
      // Only the application context is kept, so the single instance never holds on to an
      // activity.
      instance = new ImageCache(context.getApplicationContext());
    }
    return instance;
  }

  /**
   * @return the image at once when it is cached; otherwise null, and the target gets it on the
   *     main thread once it is decoded
   */
  public BitmapDrawable loadBitmap(final String assetPath, final ImageTarget target) {
    BitmapDrawable cached = memoryCache.get(assetPath);
    if (cached != null) {
      return cached;
    }
    // A path requested twice before it decodes is decoded twice, and the later put replaces the
    // earlier.
    loader.execute(new Runnable() {
      @Override
      public void run() {
        final BitmapDrawable drawable = decode(assetPath);
        // A path that cannot be read or decoded is not cached, and the target is never called.
        if (drawable == null) {
          return;
        }
        memoryCache.put(assetPath, drawable);
        // Views may only be touched on the main thread, so the target is reached through the main
        // looper.
        mainHandler.post(new Runnable() {
          @Override
          public void run() {
            target.onLoaded(drawable);
          }
        });
      }
    });
    return null;
  }

  private BitmapDrawable decode(String assetPath) {
    try (InputStream in = assets.open(assetPath)) {
      Bitmap bitmap = BitmapFactory.decodeStream(in);
      return bitmap == null ? null : new BitmapDrawable(resources, bitmap);
    } catch (IOException e) {
      Log.e("ImageCache", "cannot read " + assetPath, e);
      return null;
    }
  }
}
