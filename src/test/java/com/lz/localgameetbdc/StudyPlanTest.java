/*
 * Robolectric tests that drive the study tab, the daily-plan screen and the two textbook pickers
 * with real clicks, then check what the views show and what SharedPreferencesUtil and DbService
 * hold. Each test starts the app and seeds state first: preferences written directly, and learned
 * words recorded by learn, which writes the same tables the study screen writes. The study tab
 * only picks up seeded changes after it is reloaded, so tests switch to the index tab and back
 * before asserting. Helpers wrap the base class's find lookup, and most asserts poll through
 * waitFor because loading runs asynchronously.
 */
package com.lz.localgameetbdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lz.localgameetbdc.activity.IndexActivity;
import com.lz.localgameetbdc.activity.SetBookActivity;
import com.lz.localgameetbdc.activity.SetJiHuaActivity;
import com.lz.localgameetbdc.activity.XueXiActivity;
import com.lz.localgameetbdc.bean.BookDcBean;
import com.lz.localgameetbdc.bean.BookListBean;
import com.lz.localgameetbdc.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgameetbdc.utils.FloatShowUtil;
import com.lz.localgameetbdc.utils.db.DbService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/** Study tab, daily plan and textbook choice. */
public class StudyPlanTest extends AppTest {

    /**
     * Returns null rather than throwing when the view is not on screen, so callers can check for
     * absence.
     */
    private static String text(int id) {
        TextView v = find(id);
        return v == null ? null : v.getText().toString();
    }

    /**
     * Compares with s first, so a missing view gives false instead of a NullPointerException
     * inside a waitFor poll.
     */
    private static boolean shows(int id, String s) {
        return s.equals(text(id));
    }

    /**
     * The settle(100) after the click lets the click's follow-up work run before the next step
     * reads the screen.
     */
    private static void tap(int id) throws InterruptedException {
        find(id).performClick();
        settle(100);
    }

    /**
     * Built from the Robolectric application context, the same context the app under test runs
     * with.
     */
    private static SharedPreferencesUtil prefs() {
        return SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Records word lv of book njid as learned today, as the study screen does when a word is done. */
    private static void learn(String njid, int lv) {
        // The wid joins njid, "00" and lv, so learn("1", 2) gives "1002".
        BookDcBean w = new BookDcBean();
        w.setLv("" + lv);
        w.setWid(njid + "00" + lv);
        w.setWord_en("word" + lv);
        w.setNjid(njid);
        w.setNj_total("15");
        // The word goes into both the all-time table and today's "today_xuexi" table, so the book
        // total and today's count each go up by one.
        DbService.getInstance().insertBookMX(RuntimeEnvironment.getApplication(), w);
        DbService.getInstance().insertBookMX_today(RuntimeEnvironment.getApplication(), "today_xuexi", w);
        // Storing lv as the book level is what lets the next study session continue from lv + 1.
        prefs().setBookLevelByUser(njid, "" + lv);
    }

    @Test
    public void studyTabShowsPlanOrAsksForOne() throws Exception {
        IndexActivity index = startApp();
        // No book or plan is stored yet, so the tab offers the plan button and shows 0 per day.
        tap(R.id.rl_menu_tz);
        assertTrue(waitFor(5000, () -> shows(R.id.tv_btn_ksxx, "定制学习计划")));
        assertEquals("0", text(R.id.tv_jihuas_1));
        assertNull(find(R.id.tv_set_jihua));
        tap(R.id.tv_btn_ksxx);
        // The plan screen is opened only to check that it starts, then taken through its whole
        // lifecycle so it does not linger.
        startNext(index, SetJiHuaActivity.class).pause().stop().destroy();

        // a plan of 5 a day for book 1, one word learned today
        prefs().setBookByUser("1");
        prefs().setBookJihuasByUser("5");
        prefs().setBookXXCountByUser("1", 5);
        learn("1", 1);
        // Switching tabs reloads the study tab, which then reads the plan and the learned word
        // seeded above.
        tap(R.id.rl_menu_index);
        tap(R.id.rl_menu_tz);
        assertTrue(waitFor(5000, () -> shows(R.id.tv_bookdc_total, "15")
                && ((ImageView) find(R.id.iv_book_img)).getDrawable() != null));
        assertEquals("5", text(R.id.tv_jihuas_1));
        assertEquals("1", text(R.id.tv_today_xxcnt));
        assertEquals("1", text(R.id.tv_bookdc_yx_total));
        // One word learned out of 15 gives 1/15 ≈ 0.0667. The bar's private "progress" field is
        // read by reflection and compared within 1e-4.
        assertEquals(1 / 15f, (float) ReflectionHelpers.getField(find(R.id.probar_dati_jindu), "progress"), 1e-4);
        // continue: today's 4 remaining words, from lv 2 on
        tap(R.id.tv_btn_xx);
        // getNextStartedActivity removes the intent from the queue, so later startNext calls do
        // not see it.
        Intent xx = shadowOf(index).getNextStartedActivity();
        assertEquals(XueXiActivity.class.getName(), xx.getComponent().getClassName());
        List<BookDcBean> words = (List<BookDcBean>) xx.getSerializableExtra("listBookDcBean");
        assertEquals(4, words.size());
        // Word lv 1 was already learned, so today's list starts at lv 2 and holds 5 − 1 = 4 words.
        assertEquals("2", words.get(0).getLv());

        // another book, its stored count from an older plan of 10: nothing learned today, so today's plan is 5
        prefs().setBookByUser("2");
        prefs().setBookXXCountByUser("2", 10);
        tap(R.id.rl_menu_index);
        tap(R.id.rl_menu_tz);
        assertTrue(waitFor(5000, () -> shows(R.id.tv_bookdc_total, "14")));
        // Shows 5, the stored daily plan, not book 2's older count of 10.
        assertEquals("5", text(R.id.tv_jihuas_1));
    }

    @Test
    public void dailyPlanSavesAndResets() throws Exception {
        IndexActivity index = startApp();
        prefs().setBookByUser("1");
        prefs().setBookNameByUser("三年级上册");
        // The image path lets the plan screen load the book cover that the wait below checks for.
        prefs().setBookImgByUser("1", "img/book/1.png");
        tap(R.id.rl_menu_tz);
        assertTrue(waitFor(5000, () -> shows(R.id.tv_btn_ksxx, "定制学习计划")));
        tap(R.id.tv_btn_ksxx);
        ActivityController<SetJiHuaActivity> plan = startNext(index, SetJiHuaActivity.class);
        assertTrue(waitFor(5000, () -> shows(R.id.tv_jihuas_option1, "3天")
                && ((ImageView) find(R.id.iv_bookdc_showimg)).getDrawable() != null));
        assertEquals("三年级上册", text(R.id.tv_book_name));
        assertEquals("0", text(R.id.tv_bookdc_yx_total));
        assertEquals("15", text(R.id.tv_bookdc_total));
        assertEquals("2天", text(R.id.tv_jihuas_option2));
        tap(R.id.ll_jihua_option2);
        // day(2) is today plus two days, which is the finish date the 2天 option must show.
        assertEquals(day(2), text(R.id.tv_yjtime_finish));
        tap(R.id.ll_jihua_option1);
        assertEquals(day(3), text(R.id.tv_yjtime_finish));
        tap(R.id.tv_btn_reset); // nothing learned: no question
        // An empty float frame means reset asked nothing, because no words were learned.
        assertEquals(0, plan.get().getmFrameFloat().getChildCount());
        tap(R.id.tv_btn_finish);
        assertTrue(plan.get().isFinishing());
        assertEquals("5", prefs().getBookJihuasByUser());
        assertEquals(5, prefs().getBookXXCountByUser("1"));
        // Torn down so the plan screen opened later in this test is a new instance.
        plan.pause().stop().destroy();

        // two words learned: reset asks, then clears the book's progress (the plan stays)
        learn("1", 1);
        learn("1", 2);
        tap(R.id.rl_menu_index);
        tap(R.id.rl_menu_tz);
        assertTrue(waitFor(5000, () -> find(R.id.tv_set_jihua) != null));
        tap(R.id.tv_set_jihua);
        plan = startNext(index, SetJiHuaActivity.class);
        assertTrue(waitFor(5000, () -> find(R.id.tv_btn_reset) != null));
        assertEquals("2", text(R.id.tv_bookdc_yx_total));
        assertEquals(day(3), text(R.id.tv_yjtime_finish));
        tap(R.id.tv_btn_reset);
        // The confirmation float states how many words the reset will clear: the two learned
        // above.
        assertEquals("2", text(R.id.tv_yixuexi_count));
        tap(R.id.tv_btn_save);
        assertTrue(waitFor(5000, () -> shows(R.id.tv_bookdc_yx_total, "0")));
        assertEquals(0, plan.get().getmFrameFloat().getChildCount());
        assertEquals(0, DbService.getInstance().querBookCnt(index, "1"));
        assertEquals(0, DbService.getInstance().querBookCnt_today(index, "today_xuexi", "1"));
        assertEquals("", prefs().getBookLevelByUser("1"));
        // The reset clears the book's progress in both tables and its level, but the daily plan
        // value is kept.
        assertEquals("5", prefs().getBookJihuasByUser());
    }

    @Test
    public void textbookChoice() throws Exception {
        IndexActivity index = startApp();
        // Word 1 of book 2 is recorded, so that book's row should show 1 learned.
        learn("2", 1);
        tap(R.id.rl_menu_tz);
        assertTrue(waitFor(5000, () -> find(R.id.tv_btn_ghbook) != null));
        tap(R.id.tv_btn_ghbook);
        ActivityController<SetJiHuaActivity> plan = startNext(index, SetJiHuaActivity.class);
        RecyclerView rv = plan.get().findViewById(R.id.recyclerview);
        // The wait covers both rows being laid out and book 2's learned count arriving.
        assertTrue(waitFor(5000, () -> rv.getChildCount() == 2 && "1".equals(row(rv, 1, R.id.tv_bookdc_yx_total))));
        assertEquals("三年级上册 0 15", row(rv, 0, R.id.tv_book_name) + " " + row(rv, 0, R.id.tv_bookdc_yx_total) + " " + row(rv, 0, R.id.tv_bookdc_total));
        assertEquals(View.GONE, rv.getChildAt(1).findViewById(R.id.iv_select).getVisibility());
        // Tapping a row opens a confirmation float naming the book; only tv_btn_save stores the
        // choice.
        rv.getChildAt(1).findViewById(R.id.ll_root_view).performClick();
        settle(100);
        assertEquals("三年级下册", text(R.id.tv_bookname));
        tap(R.id.tv_btn_save);
        assertEquals("2", prefs().getBookByUser());
        assertEquals(View.VISIBLE, rv.getChildAt(1).findViewById(R.id.iv_select).getVisibility());
        assertEquals(View.GONE, rv.getChildAt(0).findViewById(R.id.iv_select).getVisibility());
        tap(R.id.tv_back);
        plan.pause().stop().destroy();
        tap(R.id.rl_menu_index);
        tap(R.id.rl_menu_tz);
        assertTrue(waitFor(5000, () -> shows(R.id.tv_bookdc_yx_total, "1")));

        // SetBookActivity: book 2 marked; choosing book 1 asks, then marks and stores it
        ActivityController<SetBookActivity> books = Robolectric.buildActivity(SetBookActivity.class).setup();
        RecyclerView bookRows = books.get().findViewById(R.id.recyclerview);
        assertTrue(waitFor(5000, () -> bookRows.getChildCount() == 2 && "1".equals(row(bookRows, 1, R.id.tv_bookdc_yx_total))));
        assertEquals(View.VISIBLE, bookRows.getChildAt(1).findViewById(R.id.tv_select).getVisibility());
        bookRows.getChildAt(0).findViewById(R.id.ll_root_view).performClick();
        settle(100);
        assertEquals("三年级上册", text(R.id.tv_bookname));
        tap(R.id.tv_btn_save);
        assertEquals("1", prefs().getBookByUser());
        assertEquals("三年级上册", prefs().getBookNameByUser());
        assertEquals(View.VISIBLE, bookRows.getChildAt(0).findViewById(R.id.tv_select).getVisibility());
        assertEquals(View.GONE, bookRows.getChildAt(1).findViewById(R.id.tv_select).getVisibility());
        books.pause().stop().destroy();

        // the carousel: book 1 centred and marked as current; swiping to book 2 and saving chooses it
        SetJiHuaActivity act = Robolectric.buildActivity(SetJiHuaActivity.class).setup().get();
        // Gson reads the unquoted names and single-quoted values leniently.
        List<BookListBean> list = new Gson().fromJson("[{njid:'1',njname:'三年级上册',njimg:'img/book/1.png',nj_total:15},"
                + "{njid:'2',njname:'三年级下册',njimg:'img/book/2.png',nj_total:14}]", new TypeToken<List<BookListBean>>() {
        }.getType());
        // A one-element array lets the callback lambda record the value it receives.
        int[] saved = {-1};
        FloatShowUtil.showBookListFloat(act, act.getmFrameFloat(), list, "1", 0, o -> saved[0] = (int) o[0]);
        assertTrue(waitFor(3000, () -> shows(R.id.tv_bookdc_zongshu, "15") && find(R.id.ll_dq_xuexi) != null));
        assertEquals("0", text(R.id.tv_bookdc_yixue));
        ((RecyclerView) find(R.id.recyclerview_bookselect)).smoothScrollToPosition(1);
        assertTrue(waitFor(3000, () -> shows(R.id.tv_bookdc_zongshu, "14") && shows(R.id.tv_bookdc_yixue, "1")));
        // The "current book" marker appears only while the stored book 1 is centred.
        assertNull(find(R.id.ll_dq_xuexi));
        tap(R.id.tv_btn_save);
        assertEquals(0, saved[0]);
        // Saving from the carousel stores the id, the cover under that id, and the name of the
        // centred book.
        assertEquals("2", prefs().getBookByUser());
        assertEquals("img/book/2.png", prefs().getBookImgByUser("2"));
        assertEquals("三年级下册", prefs().getBookNameByUser());
    }

    /**
     * getChildAt indexes the rows on screen, not adapter positions, so this holds only while every
     * row is laid out.
     */
    private static String row(RecyclerView rv, int i, int id) {
        return ((TextView) rv.getChildAt(i).findViewById(id)).getText().toString();
    }

    /**
     * Adds days to today through Calendar, so month and year roll over, and formats the date as
     * the plan screen shows it.
     */
    private static String day(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        return new SimpleDateFormat("yyyy年MM月dd日").format(c.getTime());
    }
}
