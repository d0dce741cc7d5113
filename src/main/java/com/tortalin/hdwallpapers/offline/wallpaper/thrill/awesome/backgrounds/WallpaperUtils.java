package com.tortalin.hdwallpapers.offline.wallpaper.thrill.awesome.backgrounds;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

/**
 * How the device lets the app set a wallpaper.
 */
public final class WallpaperUtils {
  private WallpaperUtils() {
  }

  /**
   * Read below Gingerbread: true where the photo must still go through the "set as" chooser,
   * that is where the device has no WallpaperManager (before Eclair) to take the stream.
   */
  public static boolean canSetStream() {
    // The exact negation of isPickerAvailable: true only below API level 5.
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
  }

  /** @return true where the device has the system wallpaper picker, which came with Eclair */
  public static boolean isPickerAvailable() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR;
  }

  /** Opens the system wallpaper picker, for when no activity takes the "set as" chooser. */
  public static void launchPicker(Activity activity) {
    Intent picker = new Intent(Intent.ACTION_SET_WALLPAPER);
    try {
      // Wrapped in a chooser. If nothing can start it, a long toast reports the failure instead of
      // a crash.
      activity.startActivity(Intent.createChooser(picker, activity.getString(R.string.set_as_chooser_title)));
    } catch (ActivityNotFoundException e) {
      Toast.makeText(activity, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
    }
  }
}
