package com.lz.localgameetbdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.lz.localgameetbdc.activity.DcbActivity;
import com.lz.localgameetbdc.activity.IndexActivity;
import com.lz.localgameetbdc.activity.XueXiActivity;
import com.lz.localgameetbdc.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgameetbdc.utils.ScreenUtils;
import com.lz.localgameetbdc.utils.db.DbService;
import com.lz.localgameetbdc.utils.db.SqlLiteHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * End-to-end flows of learning, review, drills and the word book, answered from the words in
 * server.data; the book used has 15 words and a plan of 5 a day.
 */
public class StudyLearnTest extends AppTest {

    @Test
    public void todayLearningRunsEachWordThroughTheTypesThenTheDrill() throws Exception {
        IndexActivity app = studyTab();
        find(R.id.tv_btn_ksxx).performClick();
        ActivityController<XueXiActivity> screen = startNext(app, XueXiActivity.class);
        XueXiActivity xx = screen.get();
        idle(200);
        View xzt = xx.findViewById(R.id.view_xzt), tkt = xx.findViewById(R.id.view_tkt);
        // word 1, type 0: the word is shown with the go-on button
        assertEquals("ruler", text(xzt, R.id.tv_word_en));
        assertTrue(xzt.findViewById(R.id.ll_btn_goxuexi).isShown());
        // Type 0 only shows the word, so this presses the go-on button.
        answer(xx);
        // the screen locked and back: the same question stays
        screen.pause().resume();
        idle(200);
        assertNotNull(choice(xzt, o -> label(o).equals("尺子")));
        // type 1: Chinese choices; a wrong pick is marked and the same question stays
        choice(xzt, o -> label(o).equals("铅笔")).performClick();
        // Runs past the wrong-answer mark before checking that the question did not move on.
        idle(1500);
        assertNotNull(choice(xzt, o -> label(o).equals("尺子")));
        // Answers types 1 and 2; type 3 is recognised by its large play-audio button.
        answer(xx);
        answer(xx);
        assertTrue(xzt.findViewById(R.id.ll_play_audio_big).isShown());
        answer(xx);
        // type 4: spelling, half the letters given; a wrong spelling is cleared for a retry
        assertTrue(tkt.isShown() && xx.findViewById(R.id.ll_qcpx_check).isShown());
        // Slot 0 arrives filled, so only the empty slots take tiles.
        assertEquals("r", slot(tkt, 0).getText().toString());
        assertEquals("/ˈruːlə/", text(tkt, R.id.tv_word_yb));
        // the slot's underline is sized once to the 30 units the view sets on its params
        View line = ((ViewGroup) tkt.findViewById(R.id.ll_huida_container)).getChildAt(0).findViewById(R.id.fz_xhx);
        assertEquals(ScreenUtils.getFitScreenSizeDp2Px(xx, 30), line.getLayoutParams().width);
        // These fill the empty slots in a wrong order, which triggers the cross mark.
        for (String c : new String[]{"r", "e", "l"}) {
            tile(tkt, c).performClick();
        }
        assertTrue(tkt.findViewById(R.id.iv_anser_wrong).isShown());
        // After the wrong mark the filled letters are cleared, so the last slot is empty again.
        idle(2100);
        assertEquals("", slot(tkt, 4).getText().toString());
        answer(xx);
        // The level is written once the word's fifth type is done and shows up off the main
        // thread, so it is polled.
        assertTrue(waitFor(5000, () -> prefs().getBookLevelByUser("1").equals("1")));
        assertEquals(1, DbService.getInstance().querBookCnt(xx, "1"));
        // word 2: the whole-word toggle leaves every letter to the user
        for (int i = 0; i < 4; i++) {
            answer(xx);
        }
        xx.findViewById(R.id.cb_qcpx).performClick();
        assertEquals("", slot(tkt, 0).getText().toString());
        answer(xx);
        // The other 3 words, 5 types each: 3 × 5 = 15 answers.
        for (int i = 0; i < 15; i++) {
            answer(xx);
        }
        // the end page lists today's words
        assertTrue(waitFor(5000, () -> "5".equals(text(xx, R.id.tv_today_xuexicount))));
        assertTrue(xx.findViewById(R.id.ll_xuexi_btnfinish).isShown());
        screen.pause().resume();
        idle(200);
        assertTrue(xx.findViewById(R.id.ll_xuexi_btnfinish).isShown());
        // One row more than the 5 words learnt.
        assertEquals(5 + 1, ((ViewGroup) xx.findViewById(R.id.recyclerview_bookdc)).getChildCount());
        assertEquals(5, DbService.getInstance().querBookCnt_today(xx, "today_xuexi", "1"));
        // the consolidation drill: the 5 words again, then the finished float closes the screen
        xx.findViewById(R.id.tv_btn_ggxl).performClick();
        assertTrue(waitFor(5000, () -> "复习".equals(text(xx, R.id.tv_title_menu))));
        idle(200);
        finishDrill(xx, 5);
        // The drill records each of its 5 words under "index_ggxl".
        assertEquals(5, DbService.getInstance().queryBookMxList_today(xx, "index_ggxl", "1").size());
    }

    @Test
    public void finishedBookRestartsAndAnotherGroupStartsLearning() throws Exception {
        SharedPreferencesUtil sp = prefs();
        // Level 15 equals the book's 15 words, so the tab has nothing left to teach.
        sp.setBookLevelByUser("1", "15");//the book's last word was learnt before
        plan(sp);
        IndexActivity app = startApp();
        find(R.id.rl_menu_tz).performClick();
        // no words left (status 100): the finished panel
        assertTrue(waitFor(5000, () -> find(R.id.fl_finishbook_content) != null));
        assertEquals("15", text(app, R.id.tv_book_alldcs));
        find(R.id.tv_btn_cxxuexi).performClick();
        assertTrue(waitFor(5000, () -> "定制学习计划".equals(text(app, R.id.tv_btn_ksxx))));
        assertTrue(find(R.id.fl_finishbook_content) == null && find(R.id.fl_xuexi_content) != null);
        // Restarting clears the stored level, and the tab asks for a new plan.
        assertEquals("", sp.getBookLevelByUser("1"));
        // a new plan, today's group learnt, then one more group
        plan(sp);
        reopenTab(app, () -> "15".equals(text(app, R.id.tv_bookdc_total)));
        learnToday(app);
        // The button for one more group appears only after today's group is done.
        reopenTab(app, () -> find(R.id.tv_btn_zxyz) != null);
        find(R.id.tv_btn_zxyz).performClick();
        assertTrue(waitFor(5000, () -> shadowOf(app).peekNextStartedActivity() != null));
        // The extra group adds 5 to the day's count: 5 + 5 = 10.
        assertEquals(10, sp.getBookXXCountByUser("1"));
        XueXiActivity xx = startNext(app, XueXiActivity.class).get();
        idle(200);
        assertEquals("pen", text(xx.findViewById(R.id.view_xzt), R.id.tv_word_en));
    }

    @Test
    public void reviewAndDrillsOpenOrAskForVipAndSendWrongWordsToTheEnd() throws Exception {
        for (JsonElement e : server.data.getAsJsonArray("scenes")) {
            if (e.getAsJsonObject().get("scene").getAsString().equals("index_dcpx")) {
                // With "tl_num" at 0 for "index_dcpx", 单词拼写 stays locked on the first study day.
                e.getAsJsonObject().addProperty("tl_num", "0");//单词拼写 free for no study day
            }
        }
        IndexActivity app = studyTab();
        learnToday(app);
        reopenTab(app, () -> find(R.id.tv_btn_dayfinish_fx) != null);
        // review today's words; the finished float closes the screen
        find(R.id.tv_btn_dayfinish_fx).performClick();
        XueXiActivity fx = startNext(app, XueXiActivity.class).get();
        idle(200);
        assertEquals("复习", text(fx, R.id.tv_title_menu));
        finishDrill(fx, 5);
        // nothing left to review: the review float
        reopenTab(app, () -> "5".equals(text(app, R.id.tv_today_fuxicnt)));
        // The second tap finds nothing left to review, so it opens a float and starts no screen.
        find(R.id.tv_btn_dayfinish_fx).performClick();
        assertNotNull(find(R.id.tv_btn_save));
        assertNull(shadowOf(app).peekNextStartedActivity());
        find(R.id.tv_btn_save).performClick();
        // 英文小癫, free on the first study day: a word answered wrong comes again at the end
        find(R.id.fl_index_ywxy).performClick();
        XueXiActivity xl = startNext(app, XueXiActivity.class).get();
        idle(200);
        View xzt = xl.findViewById(R.id.view_xzt);
        String first = text(xzt, R.id.tv_word_en);
        // A wrong pick first; answer() then gives the right one for the same word.
        choice(xzt, false).performClick();
        answer(xl);
        assertTrue(waitFor(5000, () -> !first.equals(text(xzt, R.id.tv_word_en))));
        // The word answered wrong goes back into the queue, so 5 are still to do.
        assertEquals("5", text(xl, R.id.tv_xufuxi_count));
        for (int i = 0; i < 4; i++) {
            answer(xl);
        }
        // After the other 4 words the wrong one returns, and 1 more answer ends the drill.
        assertTrue(waitFor(5000, () -> first.equals(text(xzt, R.id.tv_word_en))));
        finishDrill(xl, 1);
        // today's drill done: the tile's check
        reopenTab(app, () -> "5".equals(text(app, R.id.tv_ywxy_xlcnt)));
        // Child 1 of the tile is the done check, and child 0 is the lock.
        assertTrue(((ViewGroup) find(R.id.fl_index_ywxy)).getChildAt(1).isShown());
        // 单词拼写 with no free day: locked, the VIP unlock float; a VIP user gets in
        View lock = ((ViewGroup) find(R.id.fl_index_dcpx)).getChildAt(0);
        assertTrue(lock.isShown());
        find(R.id.fl_index_dcpx).performClick();
        assertNotNull(find(R.id.ll_vipjiesuo));
        assertNull(shadowOf(app).peekNextStartedActivity());
        find(R.id.iv_close).performClick();
        prefs().setIsVip(true);
        // The lock is hidden only after the tab reloads with the VIP flag set.
        reopenTab(app, () -> !lock.isShown());
        find(R.id.fl_index_dcpx).performClick();
        XueXiActivity px = startNext(app, XueXiActivity.class).get();
        idle(200);
        assertTrue(px.findViewById(R.id.view_tkt).isShown());
    }

    @Test
    public void wordBookListsLearntWordsByDayAndPlaysThem() throws Exception {
        IndexActivity app = studyTab();
        // none learnt yet: the empty view
        find(R.id.fl_leijiyixue_content).performClick();
        DcbActivity none = startNext(app, DcbActivity.class).get();
        assertTrue(waitFor(5000, () -> none.findViewById(R.id.ll_wujilu).isShown()));
        assertEquals("0", text(none, R.id.tv_ljxx_title));
        none.findViewById(R.id.rl_back).performClick();
        learnToday(app);
        // the first two of them learnt the day before
        DbService dbs = DbService.getInstance();
        SQLiteDatabase db = new SqlLiteHelper(app).getWritableDatabase();
        // Moves words 1001 and 1002 to the previous day; 86400 seconds is one day.
        db.execSQL("update table_book_mx set daytime=?, itime=itime-86400 where wid in (?, ?)", new Object[]{dbs.getLastDayTime(), "1001", "1002"});
        db.close();
        // from the mine tab
        find(R.id.rl_menu_mine).performClick();
        settle(300);
        find(R.id.ll_mine_dcb).performClick();
        DcbActivity book = startNext(app, DcbActivity.class).get();
        assertTrue(waitFor(5000, () -> "5".equals(text(book, R.id.tv_ljxx_title))));
        ViewGroup list = book.findViewById(R.id.recyclerview_dcblist);
        // 2 day headers plus 5 word rows.
        assertEquals(2 + 5, list.getChildCount());
        assertEquals(dbs.getDayTime(), text(list.getChildAt(0), R.id.tv_time));
        // Row 0 is today's header and rows 1 to 3 are today's 3 words, so row 4 is yesterday's
        // header.
        assertEquals(dbs.getLastDayTime(), text(list.getChildAt(4), R.id.tv_time));
        // a tap plays the word
        View row = list.getChildAt(1);
        // Registers the row's audio URL with ShadowMediaPlayer (1000 ms long, prepared at once);
        // with no media registered for that source, the shadow player cannot play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url + "//miniapp/xxyydcjy/audio/"
                + text(row, R.id.tv_word_en) + ".wav"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        row.performClick();
        idle(100);
        // A playing word swaps its icon for an animation.
        assertTrue(((ImageView) row.findViewById(R.id.iv_play_audio)).getDrawable() instanceof AnimationDrawable);
    }

    /** Answers n questions right, then closes the screen from the finished float. */
    private void finishDrill(XueXiActivity xx, int n) throws InterruptedException {
        for (int i = 0; i < n; i++) {
            answer(xx);
        }
        assertTrue(waitFor(5000, () -> xx.findViewById(R.id.ll_queding) != null));
        xx.findViewById(R.id.ll_queding).performClick();
        assertTrue(xx.isFinishing());
    }

    private static SharedPreferencesUtil prefs() {
        return SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Book 1 with 5 words a day, stored as the plan page stores it. */
    private static void plan(SharedPreferencesUtil sp) {
        sp.setBookByUser("1");
        sp.setBookXXCountByUser("1", 5);
        sp.setBookJihuasByUser("5");
    }

    /** The plan stored, the app started and the study tab shown with today's words loaded. */
    private IndexActivity studyTab() throws InterruptedException {
        plan(prefs());
        IndexActivity app = startApp();
        find(R.id.rl_menu_tz).performClick();
        assertTrue(waitFor(5000, () -> "15".equals(text(app, R.id.tv_bookdc_total))));
        return app;
    }

    /** Back on the study tab (through the mine tab), waiting until it has reloaded. */
    private static void reopenTab(IndexActivity app, BooleanSupplier loaded) throws InterruptedException {
        find(R.id.rl_menu_mine).performClick();
        settle(300);
        find(R.id.rl_menu_tz).performClick();
        assertTrue(waitFor(5000, loaded));
        idle(500);//past the half second in which a second tap on the same view is ignored
    }

    /** "开始学习": today's 5 words learnt, each through its 5 question types; the end page closed. */
    private void learnToday(IndexActivity app) throws InterruptedException {
        find(R.id.tv_btn_ksxx).performClick();
        XueXiActivity xx = startNext(app, XueXiActivity.class).get();
        idle(200);
        for (int i = 0; i < 25; i++) {
            answer(xx);
        }
        assertTrue(waitFor(5000, () -> xx.findViewById(R.id.ll_xuexi_btnfinish).isShown()));
        xx.findViewById(R.id.tv_btn_finish).performClick();
    }

    /** Answers the question on screen right: the go-on button, the right choice, or the word spelt. */
    private void answer(XueXiActivity xx) throws InterruptedException {
        View xzt = xx.findViewById(R.id.view_xzt), tkt = xx.findViewById(R.id.view_tkt);
        // ready: a slot still empty, or no choice already marked right (green)
        assertTrue(waitFor(5000, () -> tkt.isShown() ? slot(tkt, slots(tkt) - 1).getText().length() == 0 : xzt.isShown()
                && choice(xzt, o -> ((GradientDrawable) o.getBackground()).getColor().getDefaultColor() == Color.parseColor("#deeacd")) == null));
        if (tkt.isShown()) {
            // The spelling view shows the meaning, and words() maps it back to the English word.
            String en = words().get(text(tkt, R.id.tv_word_ch));
            for (int i = 0; i < slots(tkt); i++) {
                if (slot(tkt, i).getText().length() == 0) {
                    // Slot i takes the word's i-th letter, and tile() skips used tiles so repeated
                    // letters get a fresh one.
                    tile(tkt, en.substring(i, i + 1)).performClick();
                }
            }
        } else if (xzt.findViewById(R.id.ll_btn_goxuexi).isShown()) {
            xzt.findViewById(R.id.ll_btn_goxuexi).performClick();
        } else {
            choice(xzt, true).performClick();
        }
        // Gives the screen time to move on after the answer.
        idle(700);
    }

    /** The Chinese meaning of each word of the books, and the English word of each meaning. */
    private Map<String, String> words() {
        Map<String, String> m = new HashMap<>();
        for (JsonElement b : server.data.getAsJsonArray("books")) {
            for (JsonElement u : b.getAsJsonObject().getAsJsonArray("units")) {
                for (JsonElement w : u.getAsJsonArray()) {
                    // Index 0 holds the English word and index 3 its meaning; both directions
                    // share one map.
                    m.put(w.getAsJsonArray().get(3).getAsString(), w.getAsJsonArray().get(0).getAsString());
                    m.put(w.getAsJsonArray().get(0).getAsString(), w.getAsJsonArray().get(3).getAsString());
                }
            }
        }
        return m;
    }

    /** The right (or a wrong) choice for the word on screen: the word itself or its meaning. */
    private View choice(View xzt, boolean right) {
        String en = text(xzt, R.id.tv_word_en), ch = words().get(en);
        // Choices show either the English word or its meaning, so either one counts as right;
        // right == false returns the first wrong one.
        return choice(xzt, o -> right == (label(o).equals(en) || label(o).equals(ch)));
    }

    /** The first choice shown that passes the test. */
    private static View choice(View xzt, Predicate<ViewGroup> test) {
        for (int id : new int[]{R.id.fl_optiona_content, R.id.fl_optionb_content, R.id.fl_optionc_content}) {
            ViewGroup o = xzt.findViewById(id);
            // Hidden options are skipped; returns null when none passes.
            if (o.isShown() && test.test(o)) {
                return o;
            }
        }
        return null;
    }

    private static String label(ViewGroup choice) {
        return ((TextView) choice.getChildAt(0)).getText().toString();
    }

    private static int slots(View tkt) {
        return ((ViewGroup) tkt.findViewById(R.id.ll_huida_container)).getChildCount();
    }

    private static TextView slot(View tkt, int i) {
        return ((ViewGroup) tkt.findViewById(R.id.ll_huida_container)).getChildAt(i).findViewById(R.id.tv_grid);
    }

    /** An unused letter tile (used ones are drawn pale). */
    private static View tile(View tkt, String c) {
        ViewGroup tiles = tkt.findViewById(R.id.fl_xuanxiang_container);
        for (int i = 0; i < tiles.getChildCount(); i++) {
            TextView t = tiles.getChildAt(i).findViewById(R.id.tv_grid);
            if (c.equals(t.getText().toString()) && t.getCurrentTextColor() != Color.parseColor("#fffaf4")) {
                return tiles.getChildAt(i).findViewById(R.id.ll_grid_container);
            }
        }
        throw new AssertionError("no tile " + c);
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        TextView t = root.findViewById(id);
        // Null when the view is absent, so waitFor conditions can run before the view exists.
        return t == null ? null : t.getText().toString();
    }

    /** Runs the main looper's clock ahead by ms at once (only main-thread work). */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
