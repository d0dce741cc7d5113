/*
 * Robolectric tests of the gallery index. Each test starts the launcher activity and waits until
 * the grid's thumbnails have arrived from the background loader. It then taps cells or picks
 * context menu items. The checks cover the intents the activity starts and the wallpaper copy
 * written to the public Pictures directory. Cells 0 to 3 hold red_circle, green_square,
 * blue_triangle and orange_diamond.
 */
package com.tortalin.hdwallpapers.offline.wallpaper.thrill.awesome.backgrounds;

import static com.tortalin.hdwallpapers.offline.wallpaper.thrill.awesome.backgrounds.AppDriver.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

/** The gallery index, started as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class GalleryIndexTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private Activity activity;
  private RecyclerView grid;

  /**
   * Thumbnails decode on ImageCache's single background thread and are posted to the main looper,
   * so the looper must be idled until every cell shows one.
   */
  @Before
  public void startIndex() throws Exception {
    activity = startApp();
    grid = (RecyclerView) activity.findViewById(R.id.recycler);
    idleUntil(this::allThumbnailsLoaded);
  }

  /**
   * An empty grid also counts as loaded, which is why the first test checks for four cells as
   * well.
   */
  private boolean allThumbnailsLoaded() {
    for (int i = 0; i < grid.getChildCount(); i++) {
      if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
        return false;
      }
    }
    return true;
  }

  @Test
  public void showsEveryThumbnailTapOpensThatPhotoAndUpReturns() {
    assertEquals(4, grid.getChildCount());
    assertTrue(allThumbnailsLoaded());

    grid.getChildAt(2).performClick();
    Intent opened = shadowOf(activity).getNextStartedActivity();
    // The tapped position goes into the intent under "index_position"; the default of -1 would
    // mean the extra is missing.
    assertEquals(2, opened.getIntExtra("index_position", -1));
    Activity detail = Robolectric.buildActivity(
        Photogallery_1578416808_baa9c2f7cc_9061a55cc6_Content.class, opened).setup().get();

    // Up goes to the first class from getMenuActivityClassNames with FLAG_ACTIVITY_CLEAR_TOP; here
    // that is the index activity itself.
    shadowOf(detail).clickMenuItem(android.R.id.home);
    Intent up = shadowOf(detail).getNextStartedActivity();
    assertEquals(activity.getClass().getName(), up.getComponent().getClassName());
    assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
  }

  @Test
  public void wallpaperItemSavesTheCopyAndOffersItToSetAs() throws Exception {
    // With storage already granted, the save runs at once, without a rationale dialog.
    shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    chooseFromContextMenu(grid.getChildAt(1), R.string.photo_context_menu_wallpaper);
    assertWallpaperSaved("green_square.jpg");
  }

  private void assertWallpaperSaved(String photo) throws Exception {
    File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
        "Dope Wallpaper/wallpaper.jpg");
    // The copy must match the asset byte for byte, and the set-as chooser must carry a MediaStore
    // ("media") URI.
    assertArrayEquals(photo(photo), Files.readAllBytes(saved.toPath()));
    Uri media = startedChooser(activity, Intent.ACTION_ATTACH_DATA).getData();
    assertEquals("media", media.getAuthority());
  }

  @Test
  public void wallpaperWaitsForStoragePermission() throws Exception {
    // The rationale is answered with OK, and the test expects a request with code 2.
    ShadowActivity.PermissionsRequest request = wallpaperWithoutStorage(activity, grid.getChildAt(0));
    assertEquals(2, request.requestCode);
    // Nothing may be written before the grant arrives.
    assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
        "Dope Wallpaper/wallpaper.jpg").exists());

    // The grant is sent with the same request code, so the waiting save goes ahead.
    grantStorage(activity, request);
    assertWallpaperSaved("red_circle.jpg");
  }

  @Test
  public void shareItemHandsOnAUriThatReadsThePhoto() throws Exception {
    chooseFromContextMenu(grid.getChildAt(3), R.string.photo_context_menu_share);
    Uri stream = startedChooser(activity, Intent.ACTION_SEND).getParcelableExtra(Intent.EXTRA_STREAM);
    assertNotNull(stream);
    // The shared URI must resolve to image/jpeg and read back as the asset's exact bytes.
    assertEquals("image/jpeg", app.getContentResolver().getType(stream));
    assertArrayEquals(photo("orange_diamond.jpg"), read(app.getContentResolver().openInputStream(stream)));
  }
}
