package com.lz.localgameetbdc;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import com.lz.localgameetbdc.activity.IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import lzserver.LzServer;

/**
 * Starts the app (left out of the default test run by its name): the server stand-in on a free
 * loopback port, lz.server pointing at it, IndexActivity started as Android starts the launcher;
 * the main looper runs until the replies are in and the screen settles, then each open window is
 * saved under target/screens/ (1-N-name.png, and 1-screen.png with the windows over each other).
 * With -Dstart.accept=true it then ticks the privacy box, agrees and saves the windows again (2-...).
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        LzServer server = LzServer.start();
        // Set before the activity is built so the app talks to this server.
        System.setProperty("lz.server", server.url);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Robolectric.buildActivity(IndexActivity.class, launch).setup();
        // 3000 ms gives the startup replies time to arrive and the screen time to settle.
        settle(3000);
        save("1");
        if (Boolean.getBoolean("start.accept")) {
            click(R.id.fl_status);
            click(R.id.tv_know);
            settle(5000);
            save("2");
        }
        // Frees the port for the next run.
        server.stop();
    }

    /** Runs the main looper, its clock keeping pace with real time so replies and delays come in. */
    private static void settle(long ms) throws InterruptedException {
        // 50 ms steps: 3000 ms is 60 steps; idleFor moves the paused looper clock and the sleep
        // gives other threads the same real time.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private static void click(int id) throws InterruptedException {
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        // The first window holding the id gets the click; the others are left alone.
        for (String name : wm.getViewRootNames()) {
            View v = wm.getRootView(name).findViewById(id);
            if (v != null) {
                v.performClick();
                break;
            }
        }
        settle(1000);
    }

    /**
     * Saves each open window (bottom first) as step-N-Activity[-dialog].png, and step-screen.png with
     * all of them drawn over each other where the window manager places them.
     */
    private static void save(String step) throws Exception {
        File dir = new File("target/screens");
        dir.mkdirs();
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        List<View> windows = new ArrayList<>();
        for (String name : wm.getViewRootNames()) {
            windows.add(wm.getRootView(name));
        }
        // Sorted by window type so the application window, the lowest, is drawn first and dialogs
        // over it.
        windows.sort(Comparator.comparingInt(v -> ((WindowManager.LayoutParams) v.getLayoutParams()).type));
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        Bitmap screen = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        for (int i = 0; i < windows.size(); i++) {
            View v = windows.get(i);
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) v.getLayoutParams();
            // A window not yet laid out has no size, and createBitmap rejects a zero width or
            // height.
            if (v.getWidth() <= 0 || v.getHeight() <= 0) {
                continue;
            }
            // A device draws each frame at its frame time; Robolectric draws none, so the window's
            // drawing time stays behind and view animations would be drawn at their start.
            ReflectionHelpers.setField(ReflectionHelpers.getField(v, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
            Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            v.draw(new Canvas(bitmap));
            String title = lp.getTitle().toString();
            // The title after its last dot: "a.b.IndexActivity" gives "IndexActivity".
            String name = title.substring(title.lastIndexOf('.') + 1)
                    + (lp.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION ? "" : "-dialog");
            write(bitmap, new File(dir, step + "-" + i + "-" + name + ".png"));
            Rect place = new Rect();
            // Places the window as its gravity and x/y offsets put it on a screen of the display's
            // size.
            Gravity.apply(lp.gravity, v.getWidth(), v.getHeight(), new Rect(0, 0, screen.getWidth(), screen.getHeight()), lp.x, lp.y, place);
            canvas.drawBitmap(bitmap, place.left, place.top, null);
        }
        write(screen, new File(dir, step + "-screen.png"));
    }

    private static void write(Bitmap bitmap, File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value makes no difference.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
