package com.tortalin.hdwallpapers.offline.wallpaper.thrill.awesome.backgrounds;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The detail screen's pager of photos.
 */
public class PhotoViewPager extends ViewPager {
  /** The page that the screen acts on; cleared when another page is selected. */
  Fragment activeFragment;

  /**
   * Android needs both constructors: this one for code, the other for inflation from a layout.
   */
  public PhotoViewPager(Context context) {
    super(context);
  }

  public PhotoViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
