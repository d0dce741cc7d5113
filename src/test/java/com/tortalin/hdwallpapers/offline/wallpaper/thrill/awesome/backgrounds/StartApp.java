package com.tortalin.hdwallpapers.offline.wallpaper.thrill.awesome.backgrounds;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's start, with Robolectric as its host: launches the manifest's MAIN/LAUNCHER activity,
 * takes it to resumed, saves a PNG of its window as target/start.png and prints the screen's title.
 * Run it with: mvn -q test-compile exec:java
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
  /**
   * Runs the test through JUnit so it can start from a plain main. Exit code 0 means it passed.
   */
  public static void main(String[] args) {
    Result result = new JUnitCore().run(StartApp.class);
    for (Failure failure : result.getFailures()) {
      System.err.println(failure.getTrace());
    }
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  @Test
  public void start() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    Class<? extends Activity> launcher =
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
    Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
    // Gives the images that load in the background time to arrive.
    for (int i = 0; i < 20; i++) {
      // Twenty rounds of 50 ms, about 1 second. Unlike idleUntil, it never checks whether the
      // images arrived.
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(50);
    }
    View window = activity.getWindow().getDecorView();
    // The window's laid-out size sets the image size. The NATIVE graphics mode on the class is
    // what makes draw produce real pixels.
    Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
    window.draw(new Canvas(screen));
    try (OutputStream out = new FileOutputStream("target/start.png")) {
      screen.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println(activity.getTitle());
  }
}
