/*
 * STAND-IN: the ad network is a service that this app does not rebuild. No ad is requested here;
 * the screen's ad container stays empty and is hidden.
 */
package com.tortalin.hdwallpapers.offline.wallpaper.thrill.awesome.backgrounds;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdLoader {
  private AdLoader() {
  }

  public static void load(Activity activity, LinearLayout container, AdConfig.Placement placement) {
    // A null container is skipped, so a screen without an ad slot can still call this.
    if (container != null) {
      container.setVisibility(View.GONE);
    }
  }
}
