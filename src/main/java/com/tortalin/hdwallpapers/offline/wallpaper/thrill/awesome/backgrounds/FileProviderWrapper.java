package com.tortalin.hdwallpapers.offline.wallpaper.thrill.awesome.backgrounds;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Gives content Uris for the app's own files through the support library's FileProvider.
 */
public final class FileProviderWrapper {
  private FileProviderWrapper() {
  }

  public static Uri getUriForFile(Context context, String authority, File file) {
    return FileProvider.getUriForFile(context, authority, file);
  }
}
