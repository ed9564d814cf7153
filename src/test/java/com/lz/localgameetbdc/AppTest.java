package com.lz.localgameetbdc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.view.WindowManagerGlobal;

import com.lz.localgameetbdc.activity.IndexActivity;
import com.lz.localgameetbdc.utils.AppManager;
import com.lz.localgameetbdc.utils.DialogUtil;
import com.lz.localgameetbdc.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgameetbdc.utils.db.DbService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import lzserver.LzServer;

/** Base of the app's tests: the server stand-in on loopback, lz.server pointing at it, and helpers to drive screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * A new one is started before each test and stopped after it.
     */
    protected LzServer server;

    @Before
    public void startServer() throws Exception {
        // DbService is a static singleton that would keep an earlier test's database: each test starts a fresh one.
        ReflectionHelpers.setStaticField(DbService.class, "instance", null);
        server = LzServer.start();
        // Set before any activity is built, so every request of the test goes to this server.
        System.setProperty("lz.server", server.url);
    }

    @After
    public void stopServer() throws Exception {
        // DialogUtil is a singleton: a dialog left open would make later tests' dialogs be dropped.
        if (DialogUtil.getInstance().getMyDialog() != null) {
            DialogUtil.getInstance().getMyDialog().dismiss();
        }
        AppManager.getInstance().appExit();
        // Cleared so that a test which changed it does not pass the value on.
        System.clearProperty("lz.server");
        server.stop();
    }

    /** Runs the main looper, its clock keeping pace with real time, until cond holds or ms pass; returns cond. */
    protected static boolean waitFor(long ms, BooleanSupplier cond) throws InterruptedException {
        // Each step moves the looper clock 20 ms and sleeps 20 ms, so replies from other threads
        // can arrive. Example: with ms = 50, three steps run, at 0, 20 and 40.
        for (long t = 0; t < ms && !cond.getAsBoolean(); t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // Checked again so that a condition met in the last step still counts.
        return cond.getAsBoolean();
    }

    /** Runs the main looper for ms of its clock (replies that are already in are handled too). */
    protected static void settle(long ms) throws InterruptedException {
        waitFor(ms, () -> false);
    }

    /** A view with that id in any open window (activities, dialogs), the newest window first. */
    protected static <T extends View> T find(int id) {
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        String[] names = wm.getViewRootNames();
        // Newest window first, so a dialog's view wins over the activity under it.
        for (int i = names.length - 1; i >= 0; i--) {
            View v = wm.getRootView(names[i]).findViewById(id);
            // isShown skips hidden views, so a splash that has faded out counts as absent.
            if (v != null && v.isShown()) {
                return (T) v;
            }
        }
        return null;
    }

    /**
     * The privacy consent given, IndexActivity started as the launcher; waits until the tab bar is built and the splash
     * has faded out (Robolectric runs a view animation's frames in one go, moving the clock past a clip started meanwhile).
     */
    protected IndexActivity startApp() throws InterruptedException {
        // Consent is stored first, so no privacy dialog blocks the start.
        SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).setHasshowysxy(true);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class, launch).setup().get();
        // A non-empty token means the start-up login has finished.
        waitFor(8000, () -> find(R.id.rl_menu_mine) != null && find(R.id.rl_menu_mine).isShown()
                && !SharedPreferencesUtil.getInstance(activity).getToken().isEmpty() && find(R.id.ll_splashad) == null);
        // The extra 500 ms lets pending start-up work land before the test acts.
        settle(500);
        return activity;
    }

    /** WeChat (com.tencent.mm) installed on the device. */
    protected static void installWeChat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Robolectric's package manager then finds com.tencent.mm, so ApkFile.isAPKinstall returns
        // true.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** The word card (item view) whose Chinese name is ch, or null. */
    protected static View card(String ch) {
        ViewGroup list = find(R.id.recyclerview_dck);
        // Only children that exist in the list are searched, so a card not laid out is not found.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (ch.equals(((TextView) item.findViewById(R.id.tv_wordcard_ch)).getText().toString())) {
                return item;
            }
        }
        return null;
    }

    /** Starts the activity that the given one asked for last (Robolectric only records startActivity). */
    protected static <T extends Activity> ActivityController<T> startNext(Activity from, Class<T> cls) {
        // A start made through the application context is recorded there, not on the activity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // Throws instead of returning null, so a missing or wrong start fails the test right away.
        if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected a start of " + cls.getSimpleName() + " but got " + intent);
        }
        return Robolectric.buildActivity(cls, intent).setup();
    }
}
