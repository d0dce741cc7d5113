package com.tortalin.hdwallpapers.offline.wallpaper.thrill.awesome.backgrounds;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;

/**
 * Base of the app's screens: applies the theme, lays out the screen with its action bar title
 * and Up button, reports the screen's name and hands ads to the screens that enable them.
 */
public abstract class AndromoActivity extends AppCompatActivity {
  private static final String TAG = "AndromoActivity";

  /**
   * Tells whether ads of a network are shown.
   */
  public static class AdHelper {
    public boolean isEnabled(Context context, String network) {
      // Any non-null network other than exactly "none" counts as enabled. The check is
      // case-sensitive, and the context is not read.
      return network != null && !"none".equals(network);
    }
  }

  public abstract String[] getMenuActivityClassNames();

  protected abstract String getAnalyticsName();

  protected abstract String getActionBarTitle();

  protected abstract boolean isAdEnabled();

  protected abstract void inflateMainLayout();

  protected boolean isBackNavigationEnabled() {
    return true;
  }

  protected boolean usesDetailLayout() {
    return false;
  }

  protected int getThemeStyle() {
    return usesDetailLayout() ? R.style.DetailOverrides_UnpinnedNoImage : R.style.AppTheme;
  }

  public void setupAds() {
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The theme must be set before super.onCreate, which builds the window from the current theme.
    setTheme(getThemeStyle());
    super.onCreate(savedInstanceState);
  }

  /**
   * Inflates first, so the title and Up button go to the inflated screen's action bar. A screen
   * with no action bar skips the Up button.
   */
  protected void initializeLayout() {
    inflateMainLayout();
    setTitle(getActionBarTitle());
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(isBackNavigationEnabled());
    }
    if (isAdEnabled()) {
      setupAds();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Stand-in for the analytics service, which is not part of this app: the screen view is logged.
    Log.i(TAG, "screen view: " + getAnalyticsName());
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      try {
        // Up always goes to the first class named, so the array must hold at least one name.
        // CLEAR_TOP returns to an existing instance of that screen instead of stacking a new one.
        Intent intent = new Intent(this, Class.forName(getMenuActivityClassNames()[0]));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        return true;
      } catch (ClassNotFoundException e) {
        Log.e(TAG, "menu screen not found", e);
      }
    }
    return super.onOptionsItemSelected(item);
  }
}
