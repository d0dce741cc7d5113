/*
 * Lists a gallery's bundled asset photos as a grid of thumbnails and lets the user open one, share
 * it or set it as wallpaper. PhotoIndexAdapter reads thumbnail names from one string array, while
 * getPhotoPath reads full-image names from another array at the same position, both under the same
 * asset folder. A long press builds a context menu whose group id picks the action and whose item
 * id carries the position. Setting a wallpaper first needs the storage write permission, then
 * copies the asset into the public pictures folder and offers it through MediaStore to a "set as"
 * chooser. When the wallpaper is set directly, wallpaperPending lets WallpaperChangeReceiver
 * confirm it with a toast.
 */
package com.tortalin.hdwallpapers.offline.wallpaper.thrill.awesome.backgrounds;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This activity shows the index of photos in a photo gallery.
 */
public class Photogallery_1578416808_baa9c2f7cc_9061a55cc6 extends AndromoActivity implements
  PhotoClickListener {

  /**
   * Registered in onCreate and unregistered in onDestroy; it hears every wallpaper change but
   * shows the toast only when this activity set wallpaperPending just before a direct setStream
   * call.
   */
  final class WallpaperChangeReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
      if (wallpaperPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        // Cleared so that a later wallpaper change made elsewhere does not show the success toast
        // again.
        wallpaperPending = false;
      }
    }
  }

  /**
   * Configuration variables
   */
  private static boolean wallpaperEnabled = !DeviceUtils.isLowEnd();
  /**
   * Together with wallpaperEnabled, which is off on low-end devices, these static flags are also
   * read by PhotoViewHolder to decide which context menu entries exist; with both false no context
   * menu is attached to items at all.
   */
  private static boolean shareEnabled = true;

  /**
   * Instance variables
   */
  int galleryId = -1;

  PhotoIndexAdapter photoAdapter;
  /**
   * Always set to 2 before a request, matching the only handled case in
   * onRequestPermissionsResult.
   */
  int permissionRequestCode;
  /**
   * Position picked in the context menu, kept so applyWallpaper can still run after the permission
   * dialog returns.
   */
  private int pendingItemId;
  protected RecyclerView recyclerView;
  private int selectedIndex = -1;
  protected RecyclerView.LayoutManager layoutManager;
  /**
   * Set just before a direct WallpaperManager.setStream call and reset when that fails; read by
   * WallpaperChangeReceiver.
   */
  private boolean wallpaperPending = false;
  /**
   * A single instance, so the same object that is registered in onCreate is unregistered in
   * onDestroy.
   */
  private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

  private static AndromoActivity.AdHelper adHelper = new AndromoActivity.AdHelper();
  
  /**
   * Both are computed in onCreate from the display size; columnWidth is also the side of each
   * square thumbnail.
   */
  private int columnWidth = 0;
  private int columnCount = 0;
  
  /**
   * LAYOUT_MODE_LEFT has the value 1, the same as LAYOUT_MODE_CENTER, so onCreate takes the grid
   * case and adds spacing.
   */
  private int layoutMode = LAYOUT_MODE_LEFT;

  /**
   * Static Variables
   */
  private static final int LAYOUT_MODE_LIST = 0;
  private static final int LAYOUT_MODE_CENTER = 1;
  private static final int LAYOUT_MODE_LEFT = 1;
  
  @Override
  protected final boolean isBackNavigationEnabled() {
    return false;
  }

  /**
   * Copies the photo into a "Dope Wallpaper" folder inside the public pictures folder and asks the
   * media scanner to pick it up.
   * 
   * @param position index of the photo within the activity
   * @param selectedForWallpaper tells if the copy should be named as a wallpaper
   * @return the file Uri of the copy, or null if the photo has no path or the copy failed
   */
  private Uri saveToPictures(final int position, final boolean selectedForWallpaper) {
    // Empty when the photo_files entry at this position is empty.
    String fullFilename = getPhotoPath(position);
    File resultFile = null;
    
    if (fullFilename != "") {
      Uri parsedFilename = Uri.parse(fullFilename);
      if (parsedFilename != null) {
        int dotPos = 0;
        String filename = null;
        String extension = null;
        
        // For an asset path ending in "sunset.png", sourceFilename is "sunset.png" and extension
        // becomes ".png", dot included.
        String sourceFilename = parsedFilename.getLastPathSegment();
        dotPos = sourceFilename.lastIndexOf(".");
        extension = sourceFilename.substring(dotPos);
        
        // A wallpaper copy takes the name "wallpaper" plus the source extension, so "sunset.png"
        // is saved as wallpaper.png, or wallpaper1.png and so on when that name is taken.
        if (selectedForWallpaper) {
          if (sourceFilename == null || "".equals(sourceFilename)) {
            filename = "wallpaper";
            extension = ".jpg";
          } else {
            dotPos = sourceFilename.lastIndexOf(".");
            filename = "wallpaper";
            extension = sourceFilename.substring(dotPos);
          }
        } else {
          if (sourceFilename == null || "".equals(sourceFilename)) {
            filename = "image";
            extension = ".jpg";
          } else {
            filename = sourceFilename;
          }
        }

        File publicFolder = null;
        // From Froyo on, the platform's public pictures directory is used; earlier versions build
        // the same location by hand under the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
          publicFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
              File.separator + "Dope Wallpaper");
        } else {
          publicFolder = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES +
              File.separator + "Dope Wallpaper");
        }
        if (!publicFolder.exists()) {
          // The mkdirs result is not checked; if the folder cannot be made, the copy below fails
          // with an IOException and null is returned.
          publicFolder.mkdirs();
        }
  
        String publicFile = publicFolder.getAbsolutePath();
        if (publicFile != null) {
          publicFile = uniqueFilePath(publicFolder.getAbsolutePath(), filename, extension);
        }
          
        Uri saveFile = null;
        if (publicFile != null) {
          saveFile = Uri.parse(publicFile);
          if (saveFile != null) {
            resultFile = new File(saveFile.getPath());
          }
        }
        
        if (resultFile != null) {
          try {
            // openFd throws IOException for an asset stored compressed in the package, which ends
            // here with a null result.
            copyAssetToFile(getResources().getAssets().openFd(fullFilename), resultFile);
            // Asks the media scanner to index the new file so it can show up in the media
            // database.
            Intent notifyUpdate = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, saveFile);
            sendBroadcast(notifyUpdate);
          } catch (IOException e) {
            e.printStackTrace();
            return null;
          }
        }
        return saveFile;
      }
    }
    return null;
  }

  /**
   * Returns a Uri for the given file, finding or inserting it in the MediaStore as
   * needed.
   * 
   * @param context The context associated with the action
   * @param file The file to get an external storage URI for
   * @return the Uri for the corresponding file
   */
  private static Uri findOrInsertMediaUri(Context context, File file) {
    String filePath = file.getAbsolutePath();
    Uri result = null;
    
    // Look for the media URI in the media storage database.
    Cursor cursor = context.getContentResolver().query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,  
            new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", 
            new String[] { filePath }, null);
    
    // A row matching the DATA column gives a content URI built from its id, for example
    // EXTERNAL_CONTENT_URI followed by "/42" for row 42.
    if (cursor != null && cursor.moveToFirst()) {
      int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
      result = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
    } else if (file.exists()) {
      // URI was not found, so insert as new entry into the media storage database.
      ContentValues values = new ContentValues();
      // Only the path is inserted; when the file does not exist either, result stays null.
      values.put(MediaStore.Images.Media.DATA, filePath);
      result = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
    // Closed on every path, whether or not a row was found.
    if (cursor != null) {
      cursor.close();
    }
    return result;
  }

  private static String uniqueFilePath(final String baseFolder, final String filename, final String extension) {
    String testName = null;
    File testFile = null;
    
    int index = 0;
    testName = filename + extension;
    testFile = new File(baseFolder, testName);
    while (testFile.exists()) {
      index += 1;
      testName = filename + index + extension;
      testFile = new File(baseFolder, testName);
    }
    
    return "file://" + baseFolder + File.separator + testName;
  }

  /**
   * Copies the asset in 8 KB chunks. A read or write error is held until both streams are closed
   * and then rethrown, while an error raised when closing is thrown from the finally block
   * instead.
   */
  private static void copyAssetToFile(AssetFileDescriptor afd, File outputFile) throws IOException {
    InputStream input = null;
    OutputStream output = null;
    IOException saveException = null;
    try {
      byte[] buffer = new byte[8192];
      int byteCount = 0;
      input = new BufferedInputStream(afd.createInputStream());
      output = new BufferedOutputStream(new FileOutputStream(outputFile));
      while ((byteCount = input.read(buffer)) != -1) {
        output.write(buffer, 0, byteCount);
      }
    } catch (IOException e) {
      e.printStackTrace();
      saveException = e;
    } finally {
      try {
        if (input != null) { input.close(); }
        if (output != null) { output.close(); }
      } catch (IOException e) {
        e.printStackTrace();
        throw e;
      }
    }
    
    if (saveException != null) { throw saveException; }
  }
    
  /**
   * Returns the full-image asset path for a position, or "" when that array entry is empty; a
   * position outside the array throws ArrayIndexOutOfBoundsException.
   */
  private String getPhotoPath(final int position) {
    String result = "";
    String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1578416808_baa9c2f7cc_9061a55cc6_photo_files);
    
    if (photoFiles[position] != "") {
      // The same folder prefix is used for thumbnails in PhotoIndexAdapter.onBindViewHolder, so
      // both arrays resolve against one asset folder.
      result = "Photogallery_1578416808_baa9c2f7cc_9061a55cc6/gallery_0/" + photoFiles[position];
    }
    return result;
  }

  /**
   * Below Gingerbread, unless WallpaperUtils says otherwise, loads the photo and applies it to the
   * device as wallpaper directly. Otherwise, offers the photo to a "set as" chooser.
   * 
   * @param position - zero-based index of the photo to apply as wallpaper.
   */
  private void applyWallpaper(int position) {
    if (wallpaperEnabled) {
      if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || WallpaperUtils.canSetStream()){
        attachAsWallpaper(position);
      } else {
        try {
          String fullFilename = getPhotoPath(position);
          if (fullFilename != "") { 
            // Set before setStream so the wallpaper-changed broadcast that follows finds it true
            // and shows the success toast.
            wallpaperPending = true;
            InputStream wallpaperStream = getResources().getAssets().open(fullFilename);
            WallpaperManager.getInstance(this).setStream(wallpaperStream);
            wallpaperStream.close();
          }
        } catch (IOException e) {
          // Reset so that a later change made elsewhere shows no success toast.
          wallpaperPending = false;
          Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
      }
    }
  }

  /**
   * Saves a public copy, registers it with MediaStore and offers its content URI to apps accepting
   * ACTION_ATTACH_DATA; when no such activity exists it falls back to the system wallpaper picker
   * or, failing that, a direct setStream from the asset.
   */
  private void attachAsWallpaper(int position) {
    if (wallpaperEnabled) {
      String fullFilename = getPhotoPath(position);

      if (fullFilename != "") {
        // wallpaperEnabled is true at this point, so the copy is named "wallpaper" with the source
        // extension.
        Uri savedFile = saveToPictures(position, wallpaperEnabled);
        // The path is not empty here, so null means the copy failed.
        if (savedFile == null) {
          Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          return;
        }
        // When no MediaStore URI can be found or inserted, the method ends with no chooser and no
        // message.
        Uri photoMediaStoreUri = findOrInsertMediaUri(this, new File(savedFile.getPath()));
        if (photoMediaStoreUri != null) {
          Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
          setAsIntent.setDataAndType(photoMediaStoreUri, "image/*");
          setAsIntent.putExtra("mimeType", "image/*");
          // These grants let the chosen app read and write the MediaStore entry it receives.
          setAsIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
          setAsIntent = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
          setAsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

          try {
            startActivity(setAsIntent);
          } catch (ActivityNotFoundException e1) {
            if (WallpaperUtils.isPickerAvailable()) {
              WallpaperUtils.launchPicker(this);
            } else {
              // No chooser available, so set the wallpaper directly.
              try {
                if (fullFilename != "") {
                  try {
                    // Same pending-flag order as in applyWallpaper, so WallpaperChangeReceiver
                    // confirms this direct set too.
                    wallpaperPending = true;
                    InputStream wallpaperStream = getResources().getAssets().open(fullFilename);
                    WallpaperManager.getInstance(this).setStream(wallpaperStream);
                    wallpaperStream.close();
                  } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                  }
                }
              } catch (NullPointerException e) {
              }
            }
          }
        }
      }
    }
  }

  /**
   * Shows detail about the specified Photo in the Photo gallery.
   * 
   * @param position - the position within the Photo gallery
   */
  @Override
  public final void openPhotoDetail(int position) {
    try {
      // Because the detail activity is looked up by name, a missing class makes the tap do
      // nothing.
      Class<?> clazz = Class.forName("com.tortalin.hdwallpapers.offline.wallpaper.thrill.awesome.backgrounds.Photogallery_1578416808_baa9c2f7cc_9061a55cc6_Content");
  
      Intent i = new Intent(Photogallery_1578416808_baa9c2f7cc_9061a55cc6.this, clazz);
      // CLEAR_TOP reuses a detail activity already in the task instead of stacking another one;
      // index_position tells it which photo to show.
      i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      i.putExtra("index_position", position);
      ActivityLauncher.launch(this, i);
    } catch (ClassNotFoundException e) {
    }
  }
  
  @Override
  public final String[] getMenuActivityClassNames() {
    return getResources() //
        .getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected final String getAnalyticsName() {
    return "Photo Index";
  }

  @Override
  protected final String getActionBarTitle() {
    return getString(R.string.Photogallery_1578416808_baa9c2f7cc_9061a55cc6_activity_title);
  }

  @Override
  protected final boolean isAdEnabled() {
    return adHelper.isEnabled(this, "none");
  }

  @Override
  protected final void inflateMainLayout() {
    setContentView(R.layout.photo_index_main);
  }

  @Override
  public final void setupAds() {
    super.setupAds();
    AdLoader.load(this, ((LinearLayout) findViewById(R.id.contentAdLayout)), AdConfig.Placement.CONTENT);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    // The item id is the adapter position set in PhotoViewHolder.onCreateContextMenu, and the
    // group id selects the action.
    int thisPosition = item.getItemId();
    boolean handled = true;
    // RecyclerView.NO_POSITION is -1, so a menu built for a holder no longer bound to the adapter
    // goes to the superclass.
    if (thisPosition != -1) {
      switch (item.getGroupId()) {
        case 1: // Set as wallpaper
          if (wallpaperEnabled) {
            permissionRequestCode = 2;
  
            pendingItemId = thisPosition;
            // With the permission already held the wallpaper is applied at once; otherwise
            // applyWallpaper runs later from onRequestPermissionsResult, and only when the
            // permission is granted.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
              applyWallpaper(pendingItemId);
            } else {
              // When a rationale is due, the request is made only after the user taps OK; Cancel
              // leaves the wallpaper unchanged.
              if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                  Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
  
                String message = getString(R.string.file_save_permission_request);
                final DialogInterface.OnClickListener permissionListener = new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                      ActivityCompat.requestPermissions(Photogallery_1578416808_baa9c2f7cc_9061a55cc6.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                          permissionRequestCode);
                    }
                  }
                };
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this)
                  .setMessage(message)
                  .setPositiveButton(android.R.string.ok, permissionListener) //
                  .setNegativeButton(android.R.string.cancel, permissionListener); //
                dialogBuilder.create().show();
              } else {
  
                ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                        permissionRequestCode);
              }
            }
          }
          break;
        case 2: // Not used
          break;
        case 3: // Share Photo
          if (shareEnabled) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            String imagePath = getPhotoPath(thisPosition);
            if (imagePath != "") {
              // The receiving app gets a content URI made of the provider authority followed by
              // the asset path from getPhotoPath.
              shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.tortalin.hdwallpapers.offline.wallpaper.thrill.awesome.backgrounds.provider.FileAssetProvider/" + imagePath));
              shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
            } else {
              shareIntent = null;
            }
  
            if (shareIntent != null) {
              startActivity(shareIntent);
            }
          }
          break;
        default:
          handled = super.onContextItemSelected(item);
          break;
      }
    } else {
      handled = super.onContextItemSelected(item);
    }
    return handled;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    // Registered before anything else here and unregistered in onDestroy, so it listens for the
    // activity's whole life.
    IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    registerReceiver(wallpaperReceiver, wallpaperFilter);
    
    // galleryId starts at -1, so each new instance obtains its id here.
    if (galleryId == -1)
    {
      galleryId = WallpaperIdProvider.obtainId(this);
    }

    initializeLayout();
    recyclerView = (RecyclerView) findViewById(R.id.recycler);
    if (recyclerView != null) {
      WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
      Display display = wm.getDefaultDisplay();
      // Columns at most a third of the shorter screen side wide, stretched to fill the width.
      columnWidth = Math.min((display.getWidth() / 3), (display.getHeight() / 3));
      // For a 1000x1600 display: width min(333, 533) = 333, 1000 / 333 = 3 columns, 3 < 3.003 so 4
      // columns, then 1000 / 4 = 250 pixels each; on 1080x1920 it stays 3 columns of 360.
      columnCount = display.getWidth() / columnWidth;
      if (columnCount < ((display.getWidth() / (double)columnWidth))) {
        columnCount += 1;
      }
      columnWidth = (display.getWidth() / columnCount);

      recyclerView.setHasFixedSize(true);

      switch (layoutMode) {
        case LAYOUT_MODE_LIST:
          layoutManager = new LinearLayoutManager(this);
          break;
        case LAYOUT_MODE_CENTER:
          layoutManager = new GridLayoutManager(this, columnCount);
          break;
        default:
          // Any other mode falls back to a single-column list.
          layoutManager = new LinearLayoutManager(this);
      }
      recyclerView.setLayoutManager(layoutManager);
      // columnWidth is passed on as the thumbnail side for every PhotoViewHolder.
      photoAdapter = new PhotoIndexAdapter(this, columnWidth, this);
      if (layoutMode == LAYOUT_MODE_CENTER) {
        // The spacing decoration is added only in grid mode.
        recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
      }
      recyclerView.setAdapter(photoAdapter);
    }
    AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);    
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    unregisterReceiver(wallpaperReceiver);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch(requestCode) {
      case 2:
        // An empty grantResults array, as when the request is interrupted, counts as a denial and
        // nothing happens.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          applyWallpaper(pendingItemId);
        }
        break;
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  /**
   * Binds one square thumbnail per entry of the photo_index_files array; its positions line up
   * with photo_files, which the activity uses for full images and for the menu actions.
   */
  public static final class PhotoIndexAdapter extends RecyclerView.Adapter {

    public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
        View.OnCreateContextMenuListener {
      ImageView thumbnailView = null;
      private PhotoClickListener clickListener;

      public PhotoViewHolder(View itemView, int imageWidth, PhotoClickListener listener) {
        super(itemView);
        this.clickListener = listener;
        itemView.setOnClickListener(this);
        if (wallpaperEnabled || shareEnabled) {
          itemView.setOnCreateContextMenuListener(this);
        }
        
        thumbnailView = (ImageView) itemView.findViewById(R.id.thumbnail);
        if (thumbnailView != null) {
          // Square params of imageWidth on each side make the thumbnail match the column width
          // computed in onCreate.
          thumbnailView.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageWidth));
        }
      }

      
      @Override
      public final void onClick(View v) {
        if (clickListener != null) {
          // The position is read at click time, so it follows later moves; it is NO_POSITION (-1)
          // if the holder has left the adapter.
          int pos = getAdapterPosition();
          clickListener.openPhotoDetail(pos);
        }        
      }
      
      @Override
      public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        int pos = getAdapterPosition();
  
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
          // Group ids 1 and 3 are the cases handled in onContextItemSelected, and the item id
          // carries the position.
          menu.add(1, pos, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
          menu.add(3, pos, 0, R.string.photo_context_menu_share);
        }
      }
    }

    /**
     * Thumbnail names; full images come from photo_files at the same index.
     */
    int photoArrayId = R.array.Photogallery_1578416808_baa9c2f7cc_9061a55cc6_photo_index_files;

    String[] photoFileNames;
    
    Resources resources;
    private ImageCache imageLoader = null;
    private final LayoutInflater inflater;
    private int thumbnailSize;
    private PhotoClickListener clickListener;
    
    public PhotoIndexAdapter(Context context, int thumbnailSize, PhotoClickListener listener) {
      this.inflater = LayoutInflater.from(context);
      imageLoader = ImageCache.getInstance(context);
      resources = context.getResources();
      // Read once here; getItemCount returns its length.
      photoFileNames = resources.getStringArray(photoArrayId);
      this.thumbnailSize = thumbnailSize;
      this.clickListener = listener;
    }

    @Override
    public final int getItemCount() {
      return photoFileNames.length;
    }
    
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      PhotoViewHolder gridViewHolder = (PhotoViewHolder) holder;
      if (gridViewHolder != null && gridViewHolder.thumbnailView != null) {
        String imagePath = "Photogallery_1578416808_baa9c2f7cc_9061a55cc6/gallery_0/" + photoFileNames[position];
        ImageTarget imageTarget = new ImageTarget(gridViewHolder.thumbnailView, imagePath);
        // The tag records which path this view expects while the cache may still be loading it; a
        // bitmap returned at once is shown directly and the tag cleared.
        gridViewHolder.thumbnailView.setTag(imagePath);
        BitmapDrawable loadedImage = imageLoader.loadBitmap(imagePath, imageTarget);
        if (loadedImage != null) {
          gridViewHolder.thumbnailView.setImageDrawable(loadedImage);
          gridViewHolder.thumbnailView.setTag(null);
        }
      }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View v = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.index_grid_entry, parent, false);

      return new PhotoViewHolder(v, thumbnailSize, clickListener);
    }
  }
}
