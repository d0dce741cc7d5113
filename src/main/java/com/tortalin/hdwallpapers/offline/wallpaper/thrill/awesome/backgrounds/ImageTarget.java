package com.tortalin.hdwallpapers.offline.wallpaper.thrill.awesome.backgrounds;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * An ImageView waiting for the image at a path. A recycled view has moved on to another path,
 * so the image is only put in while the view's tag still names this one.
 */
public class ImageTarget {
  private final ImageView view;
  private final String path;

  public ImageTarget(ImageView view, String path) {
    this.view = view;
    this.path = path;
  }

  void onLoaded(BitmapDrawable drawable) {
    // A null tag or another path means the view was filled or reused, and the image is dropped.
    // Clearing the tag marks the view as filled.
    if (path.equals(view.getTag())) {
      view.setImageDrawable(drawable);
      view.setTag(null);
    }
  }
}
