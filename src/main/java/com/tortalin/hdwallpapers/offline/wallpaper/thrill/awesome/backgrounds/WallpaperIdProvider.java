package com.tortalin.hdwallpapers.offline.wallpaper.thrill.awesome.backgrounds;

import android.content.Context;

/**
 * Gives each gallery screen a stable id, taken from its class name.
 */
public final class WallpaperIdProvider {
  private WallpaperIdProvider() {
  }

  /** @return a non-negative id, so never -1 */
  public static int obtainId(Context context) {
    // Masking the sign bit maps a negative hash such as -5 to 2147483643.
    return context.getClass().getName().hashCode() & Integer.MAX_VALUE;
  }
}
