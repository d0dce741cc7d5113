/*
 * Robolectric tests of the photo detail screen, opened by tapping the third cell of the index. The
 * activity controller is kept so that the screen can be recreated. Pages are reached through the
 * pager adapter's fragment cache. The tests cover the caption toggle on live, restored and newly
 * created pages, and saving a wallpaper from the menu and from the context menu, with and without
 * a storage grant. They also cover sharing through the app's provider and a share whose copy
 * fails.
 */
package com.tortalin.hdwallpapers.offline.wallpaper.thrill.awesome.backgrounds;

import static com.tortalin.hdwallpapers.offline.wallpaper.thrill.awesome.backgrounds.AppDriver.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

/** The photo detail screen, opened from the gallery index on its third photo. */
@RunWith(RobolectricTestRunner.class)
public class PhotoDetailTest {
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * Kept so that recreate can rebuild the activity while its saved state is carried over.
   */
  private ActivityController<Photogallery_1578416808_baa9c2f7cc_9061a55cc6_Content> controller;
  private Photogallery_1578416808_baa9c2f7cc_9061a55cc6_Content detail;
  private final File saved = new File(
      Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Sample Gallery/wallpaper.jpg");

  @Before
  public void openThirdPhoto() throws Exception {
    RecyclerView grid = (RecyclerView) startApp().findViewById(R.id.recycler);
    grid.getChildAt(2).performClick();
    Intent opened = shadowOf(app).getNextStartedActivity();
    controller = Robolectric.buildActivity(Photogallery_1578416808_baa9c2f7cc_9061a55cc6_Content.class, opened).setup();
    detail = controller.get();
    // The photo decodes in the background, so the test waits until the current page shows it.
    idleUntil(() -> ((ImageView) currentPage().findViewById(R.id.photo)).getDrawable() != null);
  }

  /**
   * Looks up the cached fragment for the pager's current index and returns its view.
   */
  private View currentPage() {
    return detail.pagerAdapter.fragmentCache.get(detail.viewPager.getCurrentItem()).get().getView();
  }

  private TextView text(View page, int id) {
    return (TextView) page.findViewById(id);
  }

  @Test
  public void showsThePhotoWithItsTitleAndCaptionsToggleStaysAfterRecreate() {
    // The tapped position 2 must become the pager's current item.
    assertEquals(2, detail.viewPager.getCurrentItem());
    assertNotNull(((ImageView) currentPage().findViewById(R.id.photo)).getDrawable());
    assertEquals("Blue triangle", text(currentPage(), R.id.title).getText().toString());
    assertEquals(View.VISIBLE, text(currentPage(), R.id.caption).getVisibility());
    assertEquals("A blue triangle on grey", text(currentPage(), R.id.caption).getText().toString());

    shadowOf(detail).clickMenuItem(R.id.captions);
    // The pager keeps one page on each side of item 2, so pages 1, 2 and 3 are live, and the
    // toggle must reach all of them.
    for (int live : new int[] { 1, 2, 3 }) {
      View page = detail.pagerAdapter.fragmentCache.get(live).get().getView();
      assertEquals(View.GONE, text(page, R.id.title).getVisibility());
      assertEquals(View.GONE, text(page, R.id.caption).getVisibility());
    }

    // After recreate the pages are restored, and the hidden state must come back from the saved
    // instance state.
    detail = controller.recreate().get();
    assertEquals(View.GONE, text(currentPage(), R.id.caption).getVisibility());
    // Page 0 was not live before, so it is built fresh and must start hidden as well.
    detail.viewPager.setCurrentItem(0, false);
    assertEquals(View.GONE, text(currentPage(), R.id.caption).getVisibility());
  }

  private void assertWallpaperSaved() throws Exception {
    assertArrayEquals(photo("blue_triangle.jpg"), Files.readAllBytes(saved.toPath()));
    assertEquals("media", startedChooser(detail, Intent.ACTION_ATTACH_DATA).getData().getAuthority());
  }

  @Test
  public void wallpaperItemSavesTheCopyAndOffersItToSetAs() throws Exception {
    shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    // The action bar item takes the same path as the context menu item; storage is granted first,
    // so no dialog appears.
    shadowOf(detail).clickMenuItem(R.id.set_as_wallpaper);
    assertWallpaperSaved();
  }

  @Test
  public void wallpaperFromTheContextMenuWaitsForStoragePermission() throws Exception {
    ShadowActivity.PermissionsRequest request =
        wallpaperWithoutStorage(detail, currentPage().findViewById(R.id.photo));
    // The same request code 2 as on the index; nothing is saved until storage is granted.
    assertEquals(2, request.requestCode);
    assertFalse(saved.exists());

    grantStorage(detail, request);
    assertWallpaperSaved();
  }

  @Test
  public void shareFromThePhotosContextMenuHandsOnAReadableCopy() throws Exception {
    chooseFromContextMenu(currentPage().findViewById(R.id.photo), R.string.photo_context_menu_share);
    Intent send = startedChooser(detail, Intent.ACTION_SEND);
    // The receiving app needs the read grant to open a URI of the app's provider.
    assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
    // The authority is the package name plus ".provider", and the stream reads back the exact
    // asset bytes.
    assertEquals(app.getPackageName() + ".provider", stream.getAuthority());
    assertArrayEquals(photo("blue_triangle.jpg"), read(app.getContentResolver().openInputStream(stream)));
  }

  @Test
  public void shareItemDoesNothingWhenTheCopyFails() throws Exception {
    // delete only succeeds on an empty directory, so createNewFile asserts that an ordinary file
    // now stands where the files directory was.
    File files = detail.getFilesDir();
    files.delete();
    assertTrue(files.createNewFile());
    shadowOf(detail).clickMenuItem(R.id.share);
    // With the copy failed, no chooser may be started.
    assertNull(shadowOf(app).getNextStartedActivity());
  }
}
