package com.tortalin.hdwallpapers.offline.wallpaper.thrill.awesome.backgrounds;

/**
 * Receives a tap on a photo of the gallery index.
 */
public interface PhotoClickListener {
  /**
   * position is the tapped photo's place in the index.
   */
  void openPhotoDetail(int position);
}
