package com.tortalin.hdwallpapers.offline.wallpaper.thrill.awesome.backgrounds;

/**
 * Where on a screen an ad is placed.
 */
public final class AdConfig {
  private AdConfig() {
  }

  /**
   * CONTENT is the only placement a caller can pass to AdLoader.load.
   */
  public enum Placement {
    CONTENT
  }
}
