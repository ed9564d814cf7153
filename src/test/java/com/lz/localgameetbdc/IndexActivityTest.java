/*
 * Drives IndexActivity through Robolectric against the LzServer that AppTest starts. It checks
 * consent, stored start-up config, tabs, incoming intents, the activation overlay, the splash
 * after a background period, and the update dialog. Tests start the activity with launch() or
 * start(). They act with click(), which clicks and then runs the main looper for 600 ms. They read
 * results from views found across all windows, toasts, SharedPreferencesUtil and the server's
 * recorded ad reports. Server replies are changed by editing server.data before the request that
 * reads them.
 */
package com.lz.localgameetbdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.lz.localgameetbdc.activity.IndexActivity;
import com.lz.localgameetbdc.activity.SplashActivity;
import com.lz.localgameetbdc.activity.XueXiActivity;
import com.lz.localgameetbdc.fragment.FragmentDCK;
import com.lz.localgameetbdc.fragment.FragmentIndex;
import com.lz.localgameetbdc.fragment.FragmentMine;
import com.lz.localgameetbdc.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgameetbdc.wxapi.WXEntryActivity;
import com.lz.lzadutis.utils.CacheUtis.LzAdAndOcpcSharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.Map;

/** Start-up and the main shell: IndexActivity, SplashActivity and the start-up dialogs. */
public class IndexActivityTest extends AppTest {

    /**
     * Three declines: the first shows a toast, the second turns the dialog into an exit offer, and
     * the third finishes the activity. A second launch needs the agreement box ticked before
     * accepting; the splash ad then runs and reports kp1. A third launch asks nothing.
     */
    @Test
    public void firstStartAsksConsentOnceAndDecliningThriceExits() throws Exception {
        ActivityController<IndexActivity> c = launch();
        // The short settle lets the consent dialog appear before it is checked.
        settle(300);
        assertNotNull(find(R.id.ll_splashad));
        click(R.id.tv_noagree);
        assertEquals("同意后可继续使用", ShadowToast.getTextOfLatestToast());
        assertEquals("温馨提示", text(R.id.tv_title));
        click(R.id.tv_noagree);
        assertEquals("亲，要不再想想", text(R.id.tv_title));
        assertEquals("退出应用", text(R.id.tv_noagree));
        // The third decline ends the activity and leaves consent unsaved.
        click(R.id.tv_noagree);
        assertTrue(c.get().isFinishing());
        assertFalse(prefs().getHasShowysxy());
        c.pause().stop().destroy();

        c = launch();
        settle(300);
        // Without the box ticked, tv_know only shows the reminder toast. After fl_status is
        // clicked, the same tap stores consent.
        click(R.id.tv_know);
        assertEquals("请先勾选同意用户协议与隐私政策", ShadowToast.getTextOfLatestToast());
        click(R.id.fl_status);
        click(R.id.tv_know);
        assertTrue(prefs().getHasShowysxy());
        IndexActivity a = c.get();
        View splash = a.findViewById(R.id.ll_splashad);
        // splash_container gains a child only once the ad view is added, which shows the splash
        // load began after consent.
        assertTrue(waitFor(3000, () -> ((ViewGroup) a.findViewById(R.id.splash_container)).getChildCount() > 0));
        assertTrue(splash.isShown());
        // Allows up to 5 s for the splash to hide, a kp1 report to reach the server, and the
        // word-card tab to be selected.
        assertTrue(waitFor(5000, () -> !splash.isShown() && reported("kp1") && a.isSelectedPage(FragmentDCK.class)));
        c.pause().stop().destroy();

        // Consent is now stored, so this launch shows no consent dialog.
        launch();
        settle(300);
        assertNull(find(R.id.tv_know));
    }

    /**
     * After startApp, the ad plan, slot ids, unlock type, share text and scene from the server
     * config must all be readable locally. A second start must keep the same user id and token. A
     * start with no reachable server must show the network toast.
     */
    @Test
    public void startStoresConfigRegistersAndLaterLogsInAutomatically() throws Exception {
        IndexActivity a = startApp();
        assertTrue(a.isSelectedPage(FragmentDCK.class));
        LzAdAndOcpcSharedPreferencesUtil ad = LzAdAndOcpcSharedPreferencesUtil.getInstance(a);
        // Each of the four ad kinds must appear as a quoted type string in the stored plan JSON.
        for (String type : new String[]{"jl", "kp", "qp", "cp"}) {
            assertTrue(type, ad.getAdShowConfig().contains("\"" + type + "\""));
        }
        assertTrue(ad.getAdShowIds().contains("887000001"));
        assertEquals("2", a.getUnLockBean("index_dcpx").getLocktype());
        assertEquals("每天学几个英语单词，一起来打卡吧！", URLDecoder.decode(a.getmStringShareInfo(), "UTF-8"));
        assertEquals("xxyydcjy", a.getParentScene("index_ywxy").getScene());
        String userid = prefs().getUserid();
        String token = prefs().getToken();
        assertFalse(userid.isEmpty());

        // A second start must reuse the stored identity instead of registering a new one.
        IndexActivity again = start().get();
        assertTrue(again.isSelectedPage(FragmentDCK.class));
        assertEquals(userid, prefs().getUserid());
        assertEquals(token, prefs().getToken());

        // Nothing listens at this address, so the start-up request fails and the network toast is
        // awaited.
        System.setProperty("lz.server", "http://127.0.0.1:1");
        launch();
        assertTrue(waitFor(5000, () -> "请检查当前网络!".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void tabsSwitchWithIconsAndLoadAndBackTwiceExits() throws Exception {
        // These are set before start so the word-card list has items; the login flag makes the
        // mine tab offer logout.
        prefs().setBookByUser("1");
        prefs().setBookJihuasByUser("5");
        prefs().setIsWxLogin(true);
        IndexActivity a = start().get();
        assertTrue(((ViewGroup) a.findViewById(R.id.recyclerview_dck)).getChildCount() > 0);
        click(R.id.rl_menu_tz);
        assertTrue(a.isSelectedPage(FragmentIndex.class));
        assertIcon(a, R.id.iv_menu_tz, R.mipmap.toolbar_bdc_on);
        assertIcon(a, R.id.iv_menu_index, R.mipmap.toolbar_word_gray);
        assertEquals(Color.parseColor("#4d4d4c"), ((TextView) a.findViewById(R.id.tv_menu_zsk)).getCurrentTextColor());
        assertEquals(Color.parseColor("#8c8c8c"), ((TextView) a.findViewById(R.id.tv_menu_index)).getCurrentTextColor());
        assertTrue(waitFor(3000, () -> "开始学习".equals(text(R.id.tv_btn_ksxx))));
        click(R.id.rl_menu_mine);
        assertTrue(a.isSelectedPage(FragmentMine.class));
        assertIcon(a, R.id.iv_menu_mine, R.mipmap.toolbar_mine_on);
        assertIcon(a, R.id.iv_menu_tz, R.mipmap.toolbar_bdc_gray);
        assertEquals("退出登录", text(R.id.tv_login_logout_btn));

        // The first back press shows a toast. Another press 2.1 s later counts as a first press
        // again and does not exit; a press 1 s after that finishes the activity.
        back(a);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        settle(2100);
        back(a);
        assertFalse(a.isFinishing());
        settle(1000);
        back(a);
        assertTrue(a.isFinishing());
    }

    /**
     * Tab intents carry type menu and a tabid. A tagid on menu_bdc also opens XueXiActivity with
     * that tagid as leimu. A type login intent shows the login page, which needs the box ticked
     * and the client installed before it starts WXEntryActivity.
     */
    @Test
    public void newIntentSwitchesTabOpensDrillAndLogsInWithWeChat() throws Exception {
        prefs().setBookByUser("1");
        prefs().setBookJihuasByUser("5");
        ActivityController<IndexActivity> c = start();
        IndexActivity a = c.get();
        c.newIntent(menu("menu_mine", null));
        assertTrue(a.isSelectedPage(FragmentMine.class));
        assertIcon(a, R.id.iv_menu_mine, R.mipmap.toolbar_mine_on);
        c.newIntent(menu("menu_bdc", null));
        assertTrue(a.isSelectedPage(FragmentIndex.class));
        settle(1500);//the study tab loads today's words, which the drill takes
        c.newIntent(menu("menu_index", null));
        assertTrue(a.isSelectedPage(FragmentDCK.class));
        // The study tab must be selected and the drill launched with the tag passed through.
        c.newIntent(menu("menu_bdc", "index_ywxy"));
        assertTrue(a.isSelectedPage(FragmentIndex.class));
        Intent drill = shadowOf(a).getNextStartedActivity();
        assertEquals(XueXiActivity.class.getName(), drill.getComponent().getClassName());
        assertEquals("index_ywxy", drill.getStringExtra("leimu"));

        c.newIntent(new Intent().putExtra("type", "login"));
        View page = a.findViewById(R.id.fl_wx_login_page);
        assertTrue(page.isShown());
        click(R.id.tv_login_index);
        assertEquals("请先勾选同意用户协议与隐私政策", ShadowToast.getTextOfLatestToast());
        click(R.id.iv_check_box_login);
        click(R.id.tv_login_index);
        // The client package is absent until installWeChat, so the first real attempt only toasts.
        assertEquals("您的设备未安装微信客户端", ShadowToast.getTextOfLatestToast());
        installWeChat();
        click(R.id.tv_login_index);
        // Building WXEntryActivity finishes the flow: the page must hide and the login flag must
        // be set.
        startNext(a, WXEntryActivity.class);
        assertTrue(waitFor(3000, () -> !page.isShown()));
        assertTrue(prefs().getIsWxLogin());
    }

    /**
     * With force_active set in the app config, the overlay shows at start. Tapping it hides it and
     * a jh ad report follows. The next start no longer shows it.
     */
    @Test
    public void activationOverlayShowsOnceAndReportsItsAd() throws Exception {
        server.data.getAsJsonObject("appConfig").addProperty("force_active", "1");
        IndexActivity a = start().get();
        View overlay = a.findViewById(R.id.fl_jihuo);
        assertTrue(overlay.isShown());
        a.findViewById(R.id.iv_jihuo).performClick();
        assertFalse(overlay.isShown());
        assertTrue(waitFor(4000, () -> reported("jh")));
        assertFalse(start().get().findViewById(R.id.fl_jihuo).isShown());
    }

    /**
     * With a 2 s cool-down, 1000 ms in the background starts nothing, but 2100 ms starts
     * SplashActivity, which reports kp2 and finishes. A VIP user gets no splash, and a destroyed
     * IndexActivity no longer starts one.
     */
    @Test
    public void backFromBackgroundAfterCoolDownShowsSplashAd() throws Exception {
        server.data.getAsJsonObject("appConfig").addProperty("kp_cd_sec", 2);
        ActivityController<IndexActivity> c = start();
        IndexActivity a = c.get();
        background(c, 1000);
        // getNextStartedActivity removes the intent it returns, so null means nothing was started
        // since the last check.
        assertNull(shadowOf(a).getNextStartedActivity());
        background(c, 2100);
        ActivityController<SplashActivity> splash = startNext(a, SplashActivity.class);
        assertTrue(waitFor(4000, () -> splash.get().isFinishing() && reported("kp2")));
        splash.pause().stop().destroy();
        // The same 2.1 s absence must start nothing once the user is VIP.
        prefs().setIsVip(true);
        background(c, 2100);
        assertNull(shadowOf(a).getNextStartedActivity());
        // a closed IndexActivity no longer reacts: only the new one opens the splash
        prefs().setIsVip(false);
        c.pause().stop().destroy();
        ActivityController<IndexActivity> reopened = start();
        background(reopened, 2100);
        startNext(reopened.get(), SplashActivity.class);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /**
     * The first version reply makes the update dialog open the apk link in a viewer, and after
     * cancelling, the dialog does not come back when switching tabs. The second reply makes it
     * download in-app until the install intent appears with progress at 100.
     */
    @Test
    public void newerVersionShowsUpdateDialog() throws Exception {
        JsonObject v = server.data.getAsJsonObject("version");
        v.addProperty("versioncode", 2);
        v.addProperty("downloadtype", "1");
        IndexActivity a = start().get();
        assertTrue(waitFor(3000, () -> find(R.id.tv_verison_check_releasenotes) != null));
        assertTrue(text(R.id.tv_verison_check_releasenotes).contains("新增单词卡分类"));
        click(R.id.tv_verison_startupdate);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getDataString().endsWith("update/app1.1.0.apk"));
        // Cancelling closes the dialog and records 1.1.0 as the known new version.
        click(R.id.tv_verison_quxiao);
        assertNull(find(R.id.tv_verison_quxiao));
        assertEquals("1.1.0", prefs().getNewVerison());
        click(R.id.rl_menu_mine);
        settle(1000);
        assertNull(find(R.id.tv_verison_quxiao));

        // server.data is edited while the app runs, so the next tab switch fetches the new version
        // reply.
        v.addProperty("newversion", "1.2.0");
        v.addProperty("isforce", "0");
        v.addProperty("downloadtype", "0");
        click(R.id.rl_menu_tz);
        assertTrue(waitFor(3000, () -> find(R.id.tv_verison_startupdate) != null));
        settle(300);
        // This reply's dialog has no cancel button.
        assertNull(find(R.id.tv_verison_quxiao));
        // Robolectric runs no service on its own: the downloader's bind reaches the service built here
        FileDownloadService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        shadowOf(a.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(a, FileDownloadService.SeparateProcessService.class), service.onBind(new Intent()));
        // Starting the download hides the button row and leaves the progress bar, which must reach
        // 100 by the time the apk install intent is seen.
        find(R.id.tv_verison_startupdate).performClick();
        ProgressBar progress = find(R.id.pb_versin_check);
        assertNull(find(R.id.ll_version_btn));
        assertTrue(waitFor(5000, () -> {
            Intent i = shadowOf(a).peekNextStartedActivity();
            return i != null && "application/vnd.android.package-archive".equals(i.getType());
        }));
        assertEquals(100, progress.getProgress());
    }

    /**
     * A launcher intent; setup() creates, starts and resumes without waiting for the network or
     * the splash.
     */
    private ActivityController<IndexActivity> launch() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(IndexActivity.class, launch).setup();
    }

    /** Consent given, a start that waits until the splash is gone and the tab bar is built. */
    private ActivityController<IndexActivity> start() throws InterruptedException {
        prefs().setHasshowysxy(true);
        ActivityController<IndexActivity> c = launch();
        View splash = c.get().findViewById(R.id.ll_splashad);
        assertTrue(waitFor(8000, () -> !splash.isShown() && c.get().isSelectedPage(FragmentDCK.class)));
        settle(500);
        return c;
    }

    /** The app goes to the background for ms and comes back. */
    private static void background(ActivityController<IndexActivity> c, long ms) throws InterruptedException {
        c.pause().stop();
        settle(ms);
        c.restart().resume();
    }

    private static SharedPreferencesUtil prefs() {
        return SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * find searches every open window; if the view is missing, the call throws and the test fails.
     */
    private static void click(int id) throws InterruptedException {
        find(id).performClick();
        settle(600);
    }

    /**
     * Returns null when no shown view has that id, so asserts can check absence.
     */
    private static String text(int id) {
        TextView v = find(id);
        return v == null ? null : v.getText().toString();
    }

    /**
     * Calls onKeyDown directly, bypassing key dispatch, so only the activity's own back handling
     * runs.
     */
    private static void back(Activity a) {
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Compares the resource id the shown drawable was created from, through its shadow.
     */
    private static void assertIcon(Activity a, int id, int res) {
        assertEquals(res, shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId());
    }

    /**
     * A null tagid still puts the extra, with a null value.
     */
    private static Intent menu(String tabid, String tagid) {
        return new Intent().putExtra("type", "menu").putExtra("tabid", tabid).putExtra("tagid", tagid);
    }

    /**
     * True when any recorded report's scene parameter equals scene, such as kp1 or jh; the scan
     * holds the list's lock.
     */
    private boolean reported(String scene) {
        synchronized (server.adReports) {
            for (Map<String, String> r : server.adReports) {
                if (scene.equals(r.get("scene"))) {
                    return true;
                }
            }
        }
        return false;
    }
}
