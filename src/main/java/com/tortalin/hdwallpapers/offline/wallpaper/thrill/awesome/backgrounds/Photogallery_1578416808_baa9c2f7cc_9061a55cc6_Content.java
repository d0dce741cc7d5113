/*
 * Shows a swipeable gallery of photos bundled as app assets, one page per entry in a string-array
 * resource, with actions to toggle captions, share the current photo and set it as wallpaper. The
 * inner pager adapter builds a PhotoViewerFragment for each position from parallel file, title and
 * caption arrays, and keeps weak references by position so a caption toggle can reach pages that
 * are already alive. Sharing copies the asset into internal storage and hands it out through a
 * FileProvider URI. Setting a wallpaper first checks the write-external-storage permission, then
 * either streams the asset to WallpaperManager or saves a copy under Pictures, registers it in
 * MediaStore and offers an attach-data chooser. Caption visibility survives recreation through the
 * "CaptionState" bundle key, and a receiver registered in onCreate and unregistered in onDestroy
 * shows a toast after a direct wallpaper set.
 */
package com.tortalin.hdwallpapers.offline.wallpaper.thrill.awesome.backgrounds;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1578416808_baa9c2f7cc_9061a55cc6_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
  /**
   * Static, so every instance of this activity shares one helper; isAdEnabled asks it with the
   * "none" key.
   */
  private static AndromoActivity.AdHelper adHelper = new AndromoActivity.AdHelper();
  int initialIndex = -1;
  PhotoPagerAdapter pagerAdapter;
  PhotoViewPager viewPager;
  private int permissionRequestCode;
  /**
   * Set true here and not changed in this class, so onCreate always looks for the "index_position"
   * extra.
   */
  private boolean scrollToIntentIndex = true;

  @Override protected final boolean usesDetailLayout() {
    return true;
  }

  @Override public final String[] getMenuActivityClassNames() {
    return getResources()
        .getStringArray(R.array.activity_000_classes);
  }

  /**
   * Gates the wallpaper menu item, the wallpaper context entry and both wallpaper paths; it is
   * false on devices DeviceUtils reports as low-end.
   */
  private boolean wallpaperEnabled = !DeviceUtils.isLowEnd();
  private boolean shareEnabled = true;
  private boolean captionsEnabled = true;

  @Override protected final String getAnalyticsName() {
    return "Photo";
  }

  @Override protected final String getActionBarTitle() {
    return getString(R.string.Photogallery_1578416808_baa9c2f7cc_9061a55cc6_activity_title);
  }

  @Override protected final boolean isAdEnabled() {
    return adHelper.isEnabled(this, "none");
  }

  @Override protected final void inflateMainLayout() {
    setContentView(R.layout.photo_main);
  }

  @Override protected final int getThemeStyle() {
    int retVal = super.getThemeStyle();
    // Swaps each unpinned detail style for its pinned counterpart; any other style from the base
    // class is returned unchanged.
    if (retVal == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
      retVal = R.style.DetailOverrides_PinnedWithBackgroundImage;
    }
    else if (retVal == R.style.DetailOverrides_UnpinnedNoImage) {
      retVal = R.style.DetailOverrides_PinnedNoImage;
    }
    return retVal;
  }

  @Override public final void setupAds() {
    super.setupAds();
    AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
  }

  @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      // Reads the same key that onSaveInstanceState writes; if the key is absent, captions default
      // to visible.
      captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
    }
    super.onRestoreInstanceState(savedInstanceState);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initializeLayout();

    // initialize captions visibility state from persisted value
    captionsVisible = savedInstanceState != null
        ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;

    // Must be set before the adapter is created below, because getItem passes this cache into
    // every new fragment.
    imageCache = ImageCache.getInstance(Photogallery_1578416808_baa9c2f7cc_9061a55cc6_Content.this);
// create and start listening for wallpaper changes
    IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    // Registered before any wallpaper can be set so the receiver sees the change broadcast;
    // onDestroy unregisters the same instance.
    registerReceiver(wallpaperChangeReceiver, filter);

    pagerAdapter =
        new PhotoPagerAdapter(getSupportFragmentManager());
    viewPager = (PhotoViewPager) findViewById(R.id.pager);

    // Converts 16 dp to pixels for the gap between pages, for example 32 px on a screen with
    // density 2.0.
    int pageMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
      getResources().getDisplayMetrics());
    viewPager.setPageMargin(pageMargin);

    viewPager.setAdapter(pagerAdapter);
    // The activity is the listener so it can push the current caption state onto pages as they
    // come into view.
    viewPager.setOnPageChangeListener(this);

    // scroll to intent index
    if(scrollToIntentIndex) {
      Bundle extras = getIntent().getExtras();
      // -1 means no requested page; when the extra is missing or -1 the pager stays on its first
      // page, and the jump to a requested page is made without animation.
      int pos = -1;
      if (extras != null) {
        pos = extras.getInt("index_position", pos);
      }
      if (pos != -1) {
        viewPager.setCurrentItem(pos, false);
      }
    }

    AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
  }

  @Override public void onStart() {
    super.onStart();
  }

  @Override public void onResume() {
    super.onResume();
  }

  @Override public void onStop() {
    super.onStop();
  }

  @Override public void onPause() {
    super.onPause();
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Pairs with the registration in onCreate; the receiver must not outlive the activity.
    unregisterReceiver(wallpaperChangeReceiver);
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
  }

  @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    // Both the current page and the next one are partly visible while dragging, so both get the
    // caption state; on the last page position + 1 is rejected by the range check in
    // updateFragment.
    updateFragment(position, captionsVisible, false);
    updateFragment(position + 1, captionsVisible, false);
  }

  @Override public void onPageScrollStateChanged(int state) {
  }

  @Override public void onPageSelected(int position) {
    // Clears the pager's active fragment before the newly selected page is synced.
    viewPager.activeFragment = null;
    updateFragment(position, captionsVisible, false);
  }

  @Override public void onSaveInstanceState(Bundle savedInstanceState) {
    // Save the current state
    super.onSaveInstanceState(savedInstanceState);
    // Stores the flag under the key that onCreate and onRestoreInstanceState read back.
    if (savedInstanceState != null) {
      // Persist state from here to the bundle...
      savedInstanceState.putBoolean("CaptionState", captionsVisible);
    }
  }

  /**
   * Shows the toast only when wallpaperPending was set by the direct-stream path, then clears it
   * so one set gives one toast; wallpaper changes made elsewhere leave the flag false and show
   * nothing.
   */
  final class WallpaperChangeReceiver extends BroadcastReceiver {
    @Override public final void onReceive(Context context, Intent intent) {
      if (wallpaperPending) {
        // Show a toast telling user that wallpaper was set successfully
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        wallpaperPending = false;
      }
    }
  }

  private final BroadcastReceiver wallpaperChangeReceiver =
      new WallpaperChangeReceiver();
  private boolean wallpaperPending = false;
  /**
   * Field initializers run before onCreate, so the flag starts from captionsEnabled until a saved
   * state overrides it.
   */
  private boolean captionsVisible = captionsEnabled;
  private ImageCache imageCache = null;

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu to use in the action bar
    MenuInflater inflater = getMenuInflater();
    // The inflated menu holds the caption and wallpaper items; disabled ones are removed, while
    // share is added in code below.
    inflater.inflate(R.menu.photo_viewer_options_menu, menu);
    if (menu != null) {
      if (!captionsEnabled) {
        menu.removeItem(R.id.captions);
      }
      if (!wallpaperEnabled) {
        menu.removeItem(R.id.set_as_wallpaper);
      }
    }

    if (shareEnabled) {
      // Added with the R.id.share id so onOptionsItemSelected handles it like an inflated item,
      // and shown as an action icon.
      MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
      if (shareItem != null) {
        shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        shareItem.setIcon(R.drawable.ic_share_black_24dp);
      }
    }

    return super.onCreateOptionsMenu(menu);
  }

  private void updateFragment(int position, boolean captionsVisible, boolean animate) {
    // Positions outside the adapter are ignored; instantiateItem returns the existing fragment or
    // makes one through getItem and records it in fragmentCache.
    if (position >= 0 && position < pagerAdapter.getCount()) {
      PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter
          .instantiateItem(viewPager, position);
      if (fragment != null) {
        fragment.setCaptionsVisible(captionsVisible, animate);
      }
    }
  }

  @Override public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, v, menuInfo);
    menu.setHeaderTitle(R.string.photo_context_menu_title);
    if (wallpaperEnabled) {
      // Context entries are told apart by group id, 1 for wallpaper and 3 for share, because both
      // use item id 0; onContextItemSelected switches on the group.
      menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
    }
    if (shareEnabled) {
      menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // Handle item selection
    int itemId = item.getItemId();
    int position;
    switch (itemId) {
      case R.id.set_as_wallpaper:
        // The wallpaper is applied inside ensureStoragePermission when permission is already held,
        // otherwise from onRequestPermissionsResult.
        ensureStoragePermission();
        return true;
      case R.id.share:
        position = viewPager.getCurrentItem();
        Intent shareChooser = createShareChooser(position);
        if (shareChooser != null) {
          startActivity(shareChooser);
        }
        return true;
      case R.id.captions:
        // The current page animates its caption change; every other live page found in the cache
        // is updated without animation, and entries whose weak reference is cleared or collected
        // are skipped.
        captionsVisible = !captionsVisible;
        position = viewPager.getCurrentItem();
        updateFragment(position, captionsVisible, true);
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
          Fragment cached = null;
          WeakReference<Fragment> objectRef = pagerAdapter.fragmentCache.get(i);
          if (objectRef != null) {
            cached = objectRef.get();
          }
          PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
          if (i != position && fragment != null) {
            fragment.setCaptionsVisible(captionsVisible, false);
          }
        }
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override public boolean onContextItemSelected(MenuItem item) {
    int selectedItem = viewPager.getCurrentItem();
    // With no valid page there is nothing to act on, so the base class handles the item.
    if (selectedItem == -1) {
      return super.onContextItemSelected(item);
    }

    switch (item.getGroupId()) {
      case 1:
        if (wallpaperEnabled) {
          ensureStoragePermission();
        }
        break;
      // No entries are added in group 2, so such an item is consumed with no action.
      case 2:
        break;
      case 3:
        if (shareEnabled) {
          Intent shareChooser = createShareChooser(selectedItem);
          if (shareChooser != null) {
            startActivity(shareChooser);
          }
        }
        break;
      default:
        return super.onContextItemSelected(item);
    }
    return true;
  }

  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                   int[] grantResults) {
    switch (requestCode) {
      // 2 matches the code set in ensureStoragePermission; grantResults is empty if the request
      // was cancelled, and the wallpaper uses the page current when the result arrives.
      case 2:
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          applyWallpaper(viewPager.getCurrentItem());
        }

        return;
    }
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Maps position to a weak reference so the adapter never keeps a fragment alive by itself; the
     * captions toggle walks this map.
     */
    Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<>();

    public PhotoPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override public final void destroyItem(ViewGroup container, int position, Object object) {
      super.destroyItem(container, position, object);
      // Clearing the reference makes get() return null, so the captions loop skips pages that were
      // destroyed.
      WeakReference<Fragment> objectRef = fragmentCache.get(position);
      if (objectRef != null) {
        objectRef.clear();
      }
    }

    @Override public final int getCount() {
      // The count is re-read from the resource on each call, so it always equals the number of
      // photo file entries.
      Resources resources = getResources();
      String[] photoFiles = resources.getStringArray(R.array.Photogallery_1578416808_baa9c2f7cc_9061a55cc6_photo_files);
      return photoFiles.length;
    }

    @Override public final Fragment getItem(int i) {
      Fragment frag = null;
      String resUri;
      Resources resources = getResources();
      if (resources != null) {
        // The three arrays are parallel; titles and captions need at least as many entries as
        // files, or indexing with i throws.
        String[] photoFiles = resources.getStringArray(R.array.Photogallery_1578416808_baa9c2f7cc_9061a55cc6_photo_files);
        String[] photoTitles = resources.getStringArray(R.array.Photogallery_1578416808_baa9c2f7cc_9061a55cc6_photo_titles);
        String[] photoCaptions =
            resources.getStringArray(R.array.Photogallery_1578416808_baa9c2f7cc_9061a55cc6_photo_captions);
        if (photoFiles != null && photoTitles != null && photoCaptions != null) {
          // Asset path is the fixed gallery folder plus the file name, the same form getPhotoPath
          // builds.
          resUri = "Photogallery_1578416808_baa9c2f7cc_9061a55cc6/gallery_0/" + photoFiles[i];
          String resTitle = photoTitles[i];
          String resCaption = photoCaptions[i];
          // Created with the current captionsVisible, so a page made after a toggle already
          // matches it.
          frag = PhotoViewerFragment.newInstance(resUri, resTitle, resCaption, captionsVisible, imageCache);
        }
      }

      return  frag;
    }

    @Override public final Object instantiateItem(ViewGroup container, int position) {
      // Any older reference for this position is cleared and replaced, so the map always points at
      // the fragment the pager holds now.
      Object obj = super.instantiateItem(container, position);
      if (obj != null) {
        PhotoViewerFragment frag = (PhotoViewerFragment) obj;
        WeakReference<Fragment> objectRef = fragmentCache.get(position);
        if (objectRef != null) {
          objectRef.clear();
        }
        fragmentCache.put(position, new WeakReference<Fragment>(frag));
      }
      return obj;
    }
  }

  private void ensureStoragePermission() {
    // Stored in the field so the dialog callback below can pass the same code that
    // onRequestPermissionsResult checks.
    permissionRequestCode = 2;
    // Three cases: permission missing with a rationale wanted shows a dialog whose OK button
    // requests it; missing without a rationale requests it at once; already granted applies the
    // wallpaper immediately.
    if (ContextCompat.checkSelfPermission(this,
        Manifest.permission.WRITE_EXTERNAL_STORAGE)
        != PackageManager.PERMISSION_GRANTED) {

      // Should we show an explanation?
      if (ActivityCompat.shouldShowRequestPermissionRationale(this,
          Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        // Show an explanation to the user *asynchronously* -- don't block
        // this thread waiting for the user's response! After the user
        // sees the explanation, try again to request the permission.
        showConfirmDialog(
            getString(R.string.file_save_permission_request),
            new DialogInterface.OnClickListener() {
              @Override public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                  ActivityCompat.requestPermissions(
                      Photogallery_1578416808_baa9c2f7cc_9061a55cc6_Content.this,
                      new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                      permissionRequestCode);
                }
              }
            }
        );
      } else {
        // No explanation needed, we can request the permission.
        ActivityCompat.requestPermissions(this,
            new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
            permissionRequestCode);
      }
    } else {
      // Permission has already been granted
      applyWallpaper(viewPager.getCurrentItem());
    }
  }

  private void showConfirmDialog(String message, DialogInterface.OnClickListener callback) {
    // Both buttons get the same callback, which tells them apart by the which argument; cancel
    // requests nothing.
    new AlertDialog.Builder(this)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, callback)
        .setNegativeButton(android.R.string.cancel, callback)
        .create()
        .show();
  }

  private Intent buildShareIntent(int position) {
    if (shareEnabled) {
      Intent sharingIntent = new Intent(Intent.ACTION_SEND);
      sharingIntent.setType("image/*");

      // Empty path means the position has no photo, and no intent is built.
      String item = getPhotoPath(position);
      if (item != "") {
        // Generate unique file name
        String ext = item.substring(item.lastIndexOf("."));
        String filename = System.currentTimeMillis() + ext;
        // Written to internal storage; the FileProvider authority package name plus ".provider"
        // must be declared with a path covering this directory.
        File localFile = new File(getFilesDir(), filename);

        // Copy resource to local file
        try {
          InputStream is = getAssets().open(item);
          byte[] buffer = new byte[1024];
          int read;
          FileOutputStream fos = new FileOutputStream(localFile);

          while ((read = is.read(buffer, 0, buffer.length)) > 0) {
            fos.write(buffer, 0, read);
          }

          fos.close();
          is.close();
          // Get a URI for the file and share it
          Uri shareUri = FileProvider
              .getUriForFile(getApplicationContext(),
                  getPackageName() + ".provider", localFile);

          // Lets the receiving app read the content URI without any storage permission of its own.
          sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          sharingIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
          return sharingIntent;
        } catch (Exception e) {
          // Any failure during the copy returns null, so createShareChooser returns null and no
          // activity is started.
          return null;
        }
      }
    }
    return null;
  }

  private Intent createShareChooser(int position) {
    if (shareEnabled) {
      Intent sharingIntent = buildShareIntent(position);

      if (sharingIntent != null) {
        // Wraps the send intent so the user always picks the target app, titled with share_using.
        return Intent.createChooser(sharingIntent,
            getString(R.string.share_using));
      }
    }
    return null;
  }

  private void applyWallpaper(int position) {
    if (wallpaperEnabled) {
      // Direct streaming is used only when both the SDK is below Gingerbread and
      // WallpaperUtils.canSetStream() is false; every other device goes through the Set-as
      // chooser.
      if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD
        && !WallpaperUtils.canSetStream()) {
        String item = getPhotoPath(position);
        if (item != "") {
          try {
            // Set before setStream so the change broadcast finds it true and shows the success
            // toast; reset on failure.
            wallpaperPending = true;
            InputStream is = getResources().getAssets().open(item);
            WallpaperManager wallpaperManager =
                WallpaperManager.getInstance(this);
            wallpaperManager.setStream(is);
            is.close();
          } catch (IOException ioe) {
            wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
      }
      else {
        showSetAsChooser(position);
      }
    }
  }

  private void showSetAsChooser(int position) {
    if (wallpaperEnabled) {
      String item = getPhotoPath(position);
      if (item != "") {
        // Passing true makes saveImageFile name the copy "wallpaper" plus the asset's extension
        // under Pictures/Sample Gallery.
        Uri fileUri = saveImageFile(position, wallpaperEnabled);
        if (fileUri == null) {
          Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          return;
        }
        Uri mediaUri = findOrInsertMediaUri(this, new File(fileUri.getPath()));
        if (mediaUri != null) {
          // ATTACH_DATA with a MediaStore URI lets other apps take the image; the extra "mimeType"
          // repeats the type for receivers that read it there.
          Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
          intent.setDataAndType(mediaUri, "image/*");
          intent.putExtra("mimeType", "image/*");
          intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
          intent = Intent.createChooser(intent,
              getString(R.string.set_as_chooser_title));
          // NEW_TASK is added to the chooser intent itself, after wrapping.
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

          try {
            startActivity(intent);
          } catch (ActivityNotFoundException e) {
            // Fallback order when nothing handles the chooser: the system picker if WallpaperUtils
            // reports one, else a direct stream of the asset.
            if (WallpaperUtils.isPickerAvailable()) {
              WallpaperUtils.launchPicker(this);
              return;
            }
            // No activity can set the image: fall back to setting the wallpaper directly
            try {
              if (item != "") {
                try {
                  wallpaperPending = true;
                  InputStream is = getResources().getAssets().open(item);
                  WallpaperManager wallpaperManager =
                      WallpaperManager.getInstance(this);
                  wallpaperManager.setStream(is);
                  is.close();
                } catch (IOException ioe) {
                  wallpaperPending = false;
                  Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                      .show();
                }
              }
            }
            catch (NullPointerException e1) {
              // Something is wrong; do nothing
            }
          }
        }
      }
    }
  }

  private String getPhotoPath(int position) {
    Resources resources = getResources();
    String[] photoFiles = resources.getStringArray(R.array.Photogallery_1578416808_baa9c2f7cc_9061a55cc6_photo_files);
    String item =  "";
    // A position out of range leaves the empty string, which every caller treats as no photo.
    if (position >= 0 && position < photoFiles.length) {
      item = photoFiles[position];
      if (item != "") {
        item = "Photogallery_1578416808_baa9c2f7cc_9061a55cc6/gallery_0/" + item;
      }
    }
    return item;
  }

  /**
   * Looks up the image by its path in the data column; a hit gives the external content URI with
   * the row id appended, for example id 42 gives ".../images/media/42"; a miss inserts a row only
   * if the file exists, else returns null.
   */
  private static Uri findOrInsertMediaUri(Context context, File file) {
    String filePath = file.getAbsolutePath();
    Uri mediaUri = null;
    ContentResolver contentResolver = context.getContentResolver();

    // First check if a media Uri for this file already exists.
    String selection = "_data=? ";
    String[] selectionArgs = new String[] { filePath };
    Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        new String[] { MediaStore.Images.ImageColumns._ID }, selection, selectionArgs, null);
    if (cursor != null && cursor.moveToFirst()) {
      int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
      int id = cursor.getInt(columnIndex);
      mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
          String.valueOf(id));
    } else {
      if (file.exists()) {
        // Insert it into the media store.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, filePath);
        mediaUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
      }
    }
    // The cursor is closed on both branches, after the hit or the insert.
    if (cursor != null) {
      cursor.close();
    }

    return mediaUri;
  }

  private Uri saveImageFile(int index, boolean temporary) {
    Uri fileUri = null;
    String filePath = null;
    File file = null;
    // Same asset path as the share and wallpaper paths use.
    String resourceUri = getPhotoPath(index);
    if (resourceUri != "") {
      Uri resourceUriParsed = Uri.parse(resourceUri);
      if (resourceUriParsed != null) {
        String fileTitle = "image";
        String fileExt = ".jpg";

        String fileName = resourceUriParsed.getLastPathSegment();
        // The asset's file name must contain a dot, since this runs before the branches check the
        // name.
        String parsedExt = fileName.substring(fileName.lastIndexOf("."));

        // Temporary copies are titled "wallpaper" with the asset's extension; otherwise the
        // asset's file name becomes the title and its extension is appended again.
        if (temporary) {
          if (fileName != null && !"".equals(fileName)) {
            fileExt = fileName.substring(fileName.lastIndexOf("."));
            fileTitle = "wallpaper";
          }
          else {
            fileTitle = "wallpaper";
          }
        }
        else {
          if (fileName != null && !"".equals(fileName)) {
            fileExt = parsedExt;
            fileTitle = fileName;
          }
        }

        File sdDir = null;
        // From Froyo on the public Pictures directory is used; older builds compose the same
        // location by hand, and both end in "Sample Gallery".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
          sdDir = new File(Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            File.separator + "Sample Gallery");
        }
        else {
          sdDir = new File(Environment.getExternalStorageDirectory()
              + File.separator + "Pictures"
              + File.separator + "Sample Gallery");
        }

        if (!sdDir.exists()) {
          sdDir.mkdirs();
        }

        String directory = sdDir.getAbsolutePath();

        if (directory != null) {
          // A unique name keeps each save from overwriting an earlier copy in the folder.
          filePath = uniqueFileName(directory, fileTitle, fileExt);
        }

        if (filePath != null) {
          fileUri = Uri.parse(filePath);
          if (fileUri != null) {
            file = new File(fileUri.getPath());
          }
        }

        if (file != null) {
          try {
            // openFd works only for assets stored uncompressed; otherwise it throws, which lands
            // in the catch and returns null, and the caller shows the failure toast.
            AssetFileDescriptor fd =
                this.getResources().getAssets().openFd(resourceUri);
            copyAssetToFile(fd, file);
            // Asks the media scanner to index the new file so gallery apps can see it.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                fileUri));
          } catch (IOException e) {
            e.printStackTrace();
            return null;
          }
        }
      }
    }

    return fileUri;
  }

  private static String uniqueFileName(String directory, String title, String ext) {
    String baseFile = title + ext;
    File f = new File(directory, baseFile);
    int i = 0;
    while(f.exists()) {
      i++;
      baseFile = title + Integer.toString(i) + ext;
      f = new File(directory, baseFile);
    }
    return "file://"+directory+File.separator+baseFile;
  }

  /**
   * Copies in 8 KB chunks until read returns -1; an IOException is logged and rethrown so
   * saveImageFile can return null, and both streams are closed in finally.
   */
  private static void copyAssetToFile(AssetFileDescriptor fd, File file) throws IOException {
    InputStream bis = null;
    OutputStream bos = null;

    try {
      byte[] buf = new byte[8192];
      int read;
      bis = new BufferedInputStream(fd.createInputStream());
      bos = new BufferedOutputStream(new FileOutputStream(file));
      while((read = bis.read(buf)) != -1) {
        bos.write(buf, 0, read);
      }
    } catch (IOException ioe) {
      ioe.printStackTrace();
      throw ioe;
    } finally {
      try {
        if (bis != null) {
          bis.close();
        }
        if (bos != null) {
          bos.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
        throw e;
      }
    }
  }
}
