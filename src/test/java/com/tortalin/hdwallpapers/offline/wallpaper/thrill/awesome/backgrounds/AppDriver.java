package com.tortalin.hdwallpapers.offline.wallpaper.thrill.awesome.backgrounds;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

/** Drives the app as a person does, for the tests. */
final class AppDriver {
  /**
   * The asset folder of the test gallery. photo() reads the expected bytes from here.
   */
  static final String GALLERY = "Photogallery_1578416808_baa9c2f7cc_9061a55cc6/gallery_0/";

  private AppDriver() {
  }

  /** Runs the main thread's work until done, while images load in the background. */
  static void idleUntil(BooleanSupplier done) throws InterruptedException {
    // At most 250 rounds of 20 ms, about 5 seconds. If done never holds, it returns without
    // failing and leaves the caller's asserts to report it.
    for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
      // The sleep gives the loader thread time to finish before the main looper runs what it
      // posted.
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  /** Starts the app from its launcher entry. */
  static Activity startApp() {
    Application app = RuntimeEnvironment.getApplication();
    // Uses the manifest's launcher intent, so the test starts the app the way the home screen
    // does.
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    return Robolectric.buildActivity(Photogallery_1578416808_baa9c2f7cc_9061a55cc6.class, launch).setup().get();
  }

  /** Long-presses the view and picks the context menu's item with that title. */
  static void chooseFromContextMenu(View view, int title) {
    view.performLongClick();
    AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
    ListAdapter items = menu.getListView().getAdapter();
    String wanted = view.getContext().getString(title);
    for (int i = 0; i < items.getCount(); i++) {
      // contentEquals compares the title as text, whatever CharSequence type it has.
      if (wanted.contentEquals(((MenuItem) items.getItem(i)).getTitle())) {
        shadowOf(menu).clickOnItem(i);
        return;
      }
    }
    throw new AssertionError("no context menu item " + wanted);
  }

  /** Long-presses the view and picks "set as wallpaper" while storage is refused, then answers
   *  the rationale dialog with OK. @return the permission request that follows */
  static ShadowActivity.PermissionsRequest wallpaperWithoutStorage(Activity activity, View photo) {
    // A rationale of true makes the app show its explanation dialog before it asks.
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
        .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
    chooseFromContextMenu(photo, R.string.photo_context_menu_wallpaper);
    ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
        .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Runs pending main-thread work so the request that follows OK is made before it is read.
    shadowOf(Looper.getMainLooper()).idle();
    return shadowOf(activity).getLastRequestedPermission();
  }

  /** Grants storage and hands the result to the activity that asked. */
  static void grantStorage(Activity activity, ShadowActivity.PermissionsRequest request) {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    // Grants first, since the activity may check the permission again while handling the result.
    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
        new int[] { PackageManager.PERMISSION_GRANTED });
  }

  /** @return the intent inside the chooser that the activity started last */
  static Intent startedChooser(Activity activity, String action) {
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent chosen = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(action, chosen.getAction());
    return chosen;
  }

  static byte[] read(InputStream in) throws IOException {
    try (InputStream stream = in) {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      byte[] buffer = new byte[8192];
      // Copies in 8 KB chunks until read returns -1, and closes the stream either way.
      for (int n; (n = stream.read(buffer)) != -1; ) {
        bytes.write(buffer, 0, n);
      }
      return bytes.toByteArray();
    }
  }

  static byte[] photo(String name) throws IOException {
    return read(RuntimeEnvironment.getApplication().getAssets().open(GALLERY + name));
  }
}
