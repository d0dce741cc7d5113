package com.tortalin.hdwallpapers.offline.wallpaper.thrill.awesome.backgrounds;

/**
 * Facts about the device that the app adapts to.
 */
public final class DeviceUtils {
  /** Below this much memory for the app, a full-size photo can't be decoded safely. */
  private static final long MIN_WALLPAPER_MEMORY = 32L * 1024 * 1024;

  private DeviceUtils() {
  }

  /** @return true on a device too weak to copy and set wallpapers, told by the app's memory limit */
  public static boolean isLowEnd() {
    // maxMemory is the heap limit in bytes. A 24 MB limit is under the 32 MB threshold, so the
    // device counts as low-end.
    return Runtime.getRuntime().maxMemory() < MIN_WALLPAPER_MEMORY;
  }
}
