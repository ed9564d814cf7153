/*
 * Stores and reads one signed-in user's word-study and quiz records in a local SQLite database
 * through a single shared DbService. Each public method opens the database with getWriteDatabase
 * and runs its SQL inside a transaction, which it marks successful when no exception is thrown. It
 * then ends the transaction and calls dbclose, which closes the cursor and closes the shared
 * handle only when the open counter falls back to 0. Every query is narrowed to the user id read
 * from SharedPreferencesUtil at call time. Insert methods first call a lookup that opens and
 * closes the database by itself, and they skip or change the write when a row already exists.
 * Times are kept in itime as whole seconds, and the day-based queries compare itime with the
 * cutoff from CalendarUtil.getTodayFirstTime divided by 1000.
 */
package com.lz.localgameetbdc.utils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lz.localgameetbdc.bean.BookDcBean;
import com.lz.localgameetbdc.bean.TiBean;
import com.lz.localgameetbdc.bean.TiMuBean;
import com.lz.localgameetbdc.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.lzadutis.utils.CalendarUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class DbService {
    /**
     * Counts callers that have taken the database from getWriteDatabase and not yet called
     * dbclose. The handle is opened when this goes from 0 to 1 and closed when it goes from 1 to
     * 0.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();
    /**
     * Created on the first getWriteDatabase call with that call's Context, then reused for the
     * life of the instance.
     */
    private SqlLiteHelper mSql;
    /**
     * Shared handle returned to every caller while the open counter is above 0. After dbclose
     * closes it, the next getWriteDatabase call that raises the counter to 1 replaces it with a
     * newly opened one.
     */
    private SQLiteDatabase mDatabase;

    /**
     * Set lazily by getInstance. The constructor is private, so this is the only DbService the
     * class hands out.
     */
    private static DbService instance;

    public static DbService getInstance() {
        if (instance == null) {
            instance = new DbService();
        }
        return instance;
    }

    private DbService() {
    }

    /**
     * TABLE_LYL_MX
     */
    public int insertLylMX(Context context, String type, String engishName) {
        // The lookup runs first and opens and closes the database on its own, so the counter goes
        // 0 to 1 to 0 before this method raises it again. A match on user, dcktype and word_en
        // returns 1 without writing, so repeated calls for the same word leave one row. A new row
        // also returns 1, and only a caught exception returns -1.
        if (queryLylMX(context, type, engishName)) {
            return 1;
        }
        SQLiteDatabase db = getWriteDatabase(context);
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            // Seconds since the epoch, cast to int so the value has the same unit as the
            // getTodayFirstTime()/1000 cutoffs used by the day-based queries.
            int addTime = (int) (System.currentTimeMillis() / 1000);

            values.put("uid", SharedPreferencesUtil.getInstance(context).getUserid());
            values.put("dcktype", type);
            values.put("word_en", engishName);

            values.put("itime", addTime);
            db.insert("table_lyl_mx", null, values);
            // Without this call, endTransaction in the finally block would roll the insert back.
            db.setTransactionSuccessful();
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            // endTransaction runs before dbclose so the transaction is finished while the handle
            // is still open, because dbclose may close the handle when the counter reaches 0. This
            // finally block runs on both returns and on the exception path, so the one
            // getWriteDatabase call here is matched by one dbclose.
            db.endTransaction();
            dbclose(null);
        }
    }

    /**
     * Returns true when at least one row matches the user, dcktype and word_en. A caught exception
     * leaves the result false, which lets insertLylMX go on to insert.
     */
    public boolean queryLylMX(Context context, String type, String engishName) {
        SQLiteDatabase db = getWriteDatabase(context);
        db.beginTransaction();
        Cursor cursor = null;
        boolean isflag = false;
        try {
            // The user id is joined into the SQL text, while type and word are bound to the two ?
            // marks in that order (dcktype, then word_en).
            String sql = "select * from table_lyl_mx where dcktype=? and uid=" +
                    SharedPreferencesUtil.getInstance(context).getUserid() +
                    " and word_en=?";
            cursor = db.rawQuery(sql, new String[]{type, engishName});
            // A new cursor sits before the first row, and moving by -1 from there keeps it before
            // the first row. The following moveToNext therefore lands on row 0 when there is one.
            cursor.move(-1);
            // Only whether a row exists matters, so the cursor is advanced at most once.
            if (cursor.moveToNext()) {
                isflag = true;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            dbclose(cursor);
        }
        return isflag;
    }

    /**
     * Counts the user's table_lyl_mx rows for one dcktype. The result is 0 when nothing matches or
     * when an exception is caught.
     */
    public int querLylCnt(Context context, String dcktype_) {
        SQLiteDatabase db = getWriteDatabase(context);
        db.beginTransaction();
        Cursor cursor = null;
        int cnt = 0;
        try {
            String sql = "select count(1) from table_lyl_mx where  uid=" + SharedPreferencesUtil.getInstance(context).getUserid() + " and dcktype=? ";
            cursor = db.rawQuery(sql, new String[]{dcktype_});
            cursor.move(-1);
            // A count(1) query yields one row, so this loop body runs once and cnt takes that
            // row's count.
            while (cursor.moveToNext()) {
                cnt = cursor.getInt(0);

            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            dbclose(cursor);
        }
        return cnt;
    }

    /**
     * Formats the current time as yyyy-MM-dd in the device's default time zone. insertBookMX
     * stores this string in daytime, and querBookLjXXDay and querBookLjXXDays count its distinct
     * values. Any exception yields "".
     */
    public String getDayTime() {
        String dayTime = "";
        try {
            // 当前的时间
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date(System.currentTimeMillis());
            dayTime = df.format(date);
        } catch (Exception ex) {
            dayTime = "";
        }
        return dayTime;

    }

    /**
     * Like getDayTime, but for one calendar day before now. Calendar.add rolls the month and year
     * over when going back from the first day of a month.
     */
    public String getLastDayTime() {
        String dayTime = "";
        try {


            Calendar calendar = Calendar.getInstance(); //   当前日期
            calendar.add(calendar.DATE, -1); //日期往前推一天,得到昨天
            Date date = calendar.getTime();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            dayTime = df.format(date);
        } catch (Exception ex) {
            dayTime = "";
        }
        return dayTime;

    }

    /**
     * TABLE_BOOK_MX
     */
    public int insertBookMX(Context context, BookDcBean book) {
        // Rows are de-duplicated per user on wid alone, so a word already saved under one njid is
        // not saved again under another. The daytime string and the itime seconds come from two
        // separate clock reads taken just before the insert.
        if (queryBookMX(context, book)) {
            return 1;
        }
        SQLiteDatabase db = getWriteDatabase(context);
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            int addTime = (int) (System.currentTimeMillis() / 1000);
            String dayTime = getDayTime();

            values.put("uid", SharedPreferencesUtil.getInstance(context).getUserid());
            values.put("lv", book.getLv());
            values.put("wid", book.getWid());

            values.put("word_en", book.getWord_en());
            values.put("word_cx", book.getWord_cx());
            values.put("word_ch", book.getWord_ch());
            values.put("word_yb", book.getWord_yb());

            values.put("njid", book.getNjid());
            values.put("dyid", book.getDyid());
            values.put("njname", book.getNjname());
            values.put("nj_total", book.getNj_total());

            values.put("njimg", book.getNjimg());
            values.put("word_en_grx", book.getWord_en_grx());
            values.put("word_ch_grx", book.getWord_ch_grx());

            values.put("audio", book.getAudio());
            values.put("daytime", dayTime);
            values.put("itime", addTime);
            db.insert("table_book_mx", null, values);
            db.setTransactionSuccessful();
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            db.endTransaction();
            dbclose(null);
        }
    }

    /**
     * Returns true when the user already has a table_book_mx row with this wid. The wid is turned
     * into a String with String.valueOf so it can be bound.
     */
    public boolean queryBookMX(Context context, BookDcBean book) {
        SQLiteDatabase db = getWriteDatabase(context);
        db.beginTransaction();
        Cursor cursor = null;
        boolean isflag = false;
        try {
            String sql = "select * from table_book_mx where uid=" + SharedPreferencesUtil.getInstance(context).getUserid() + " and wid=?";
            cursor = db.rawQuery(sql, new String[]{String.valueOf(book.getWid())});
            cursor.move(-1);
            if (cursor.moveToNext()) {
                isflag = true;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            dbclose(cursor);
        }
        return isflag;
    }

    /**
     * Chooses one of four queries by type. Type 0 returns every row for njid_, oldest first. Type
     * 1 returns those with itime before the cutoff, and type 3 those at or after it. Type 2
     * returns every row of the user, newest first, and does not use njid_. With any other type no
     * query runs and cursor stays null. The NullPointerException at cursor.move is then caught,
     * the empty list is returned, and dbclose(null) still balances the counter.
     */
    public List<BookDcBean> queryBookMxList(Context context, String njid_, int type/*0 该年级全部 1 今天之前 2 全部年级 3 今天*/) {
        List<BookDcBean> tempList = new ArrayList<>();
        SQLiteDatabase db = getWriteDatabase(context);
        db.beginTransaction();
        Cursor cursor = null;
        try {
            String userid = SharedPreferencesUtil.getInstance(context).getUserid();
            if (type == 0) {
                String sql = "select * from table_book_mx where  uid=" + userid + " and njid=? order by itime asc;";
                cursor = db.rawQuery(sql, new String[]{njid_});

            }

            if (type == 1) {
                String sql2 = "select * from table_book_mx where  uid=" + userid + " and njid=? and itime < " + (int) (CalendarUtil.getTodayFirstTime() / 1000) + " order by itime asc;";
                cursor = db.rawQuery(sql2, new String[]{njid_});

            }
            if (type == 2) {
                // Type 2 is the only branch with no njid filter and descending order. Its SQL has
                // no ? marks, so null is passed as the bind arguments.
                String sql2 = "select * from table_book_mx where  uid=" + userid + "  " + " order by itime desc;";
                cursor = db.rawQuery(sql2, null);

            }
            if (type == 3) {
                // ">=", so a row stamped exactly at midnight belongs here, not to type 1.
                String sql2 = "select * from table_book_mx where  uid=" + userid + " and njid=? and itime >= " + (int) (CalendarUtil.getTodayFirstTime() / 1000) + " order by itime asc;";
                cursor = db.rawQuery(sql2, new String[]{njid_});

            }

            // Rows are read in query order. For any column name not present in the result,
            // getCurValue supplies "", so every bean setter below is still called.
            cursor.move(-1);
            while (cursor.moveToNext()) {

                String lv0 = getCurValue(cursor, "lv");
                String wid0 = getCurValue(cursor, "wid");

                String word_en0 = getCurValue(cursor, "word_en");
                String word_cx0 = getCurValue(cursor, "word_cx");
                String word_ch0 = getCurValue(cursor, "word_ch");
                String word_yb0 = getCurValue(cursor, "word_yb");

                String njid0 = getCurValue(cursor, "njid");
                String dyid0 = getCurValue(cursor, "dyid");
                String njname0 = getCurValue(cursor, "njname");
                String nj_total0 = getCurValue(cursor, "nj_total");

                String njimg0 = getCurValue(cursor, "njimg");
                String word_en_grx0 = getCurValue(cursor, "word_en_grx");
                String word_ch_grx0 = getCurValue(cursor, "word_ch_grx");

                String audio0 = getCurValue(cursor, "audio");
                String daytime0 = getCurValue(cursor, "daytime");

                BookDcBean bookDcBean = new BookDcBean();
                bookDcBean.setLv(lv0);
                bookDcBean.setWid(wid0);
                bookDcBean.setWord_en(word_en0);
                bookDcBean.setWord_cx(word_cx0);
                bookDcBean.setWord_ch(word_ch0);
                bookDcBean.setWord_yb(word_yb0);
                bookDcBean.setNjid(njid0);
                bookDcBean.setDyid(dyid0);
                bookDcBean.setNjname(njname0);
                bookDcBean.setNj_total(nj_total0);
                bookDcBean.setNjimg(njimg0);
                bookDcBean.setWord_en_grx(word_en_grx0);
                bookDcBean.setWord_ch_grx(word_ch_grx0);
                bookDcBean.setAudio(audio0);
                bookDcBean.setDaytime(daytime0);
                tempList.add(bookDcBean);


            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            dbclose(cursor);
        }
        // The list is returned even when an exception was caught part way through. In that case it
        // holds only the beans built before the failure.
        return tempList;
    }

    /**
     * A njid_ of "-1" counts all of the user's table_book_mx rows, and any other non-empty value
     * counts only rows with that njid. A null njid_ throws at length() inside the try, is caught,
     * and gives 0.
     */
    public int querBookCnt(Context context, String njid_/*-1*/) {
        SQLiteDatabase db = getWriteDatabase(context);
        db.beginTransaction();
        Cursor cursor = null;
        int cnt = 0;
        try {
            String userid = SharedPreferencesUtil.getInstance(context).getUserid();
            // This early return happens after beginTransaction. The finally block still ends the
            // transaction and calls dbclose(null), so the open counter stays balanced.
            if (njid_.length()==0){
                return 0;
            }
            if (njid_.equals("-1")) {
                String sql = "select count(1) from table_book_mx where  uid=" + userid + " ";
                cursor = db.rawQuery(sql, null);
            } else {
                String sql = "select count(1) from table_book_mx where  uid=" + userid + " and njid=?  ";
                cursor = db.rawQuery(sql, new String[]{njid_});
            }

            cursor.move(-1);
            while (cursor.moveToNext()) {
                cnt = cursor.getInt(0);

            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            dbclose(cursor);
        }
        return cnt;
    }

    /**
     * Counts how many distinct yyyy-MM-dd strings the user's table_book_mx rows carry, i.e. on how
     * many days at least one word was saved. Example: two rows saved on one day and one row on
     * another give 2.
     */
    public int querBookLjXXDay(Context context) {
        SQLiteDatabase db = getWriteDatabase(context);
        db.beginTransaction();
        Cursor cursor = null;
        int cnt = 0;
        try {


            String sql = "select count(distinct daytime)  from table_book_mx where  uid=" + SharedPreferencesUtil.getInstance(context).getUserid() + " ";
            cursor = db.rawQuery(sql, null);


            cursor.move(-1);
            while (cursor.moveToNext()) {
                cnt = cursor.getInt(0);

            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            dbclose(cursor);
        }
        return cnt;
    }

    /**
     * Same count as querBookLjXXDay, but only over rows whose itime is before the cutoff, so rows
     * saved at or after it are left out. Example: rows from two earlier days plus one saved now
     * give 2 here and 3 from querBookLjXXDay.
     */
    public int querBookLjXXDays(Context context) {
        SQLiteDatabase db = getWriteDatabase(context);
        db.beginTransaction();
        Cursor cursor = null;
        int cnt = 0;
        try {
            int todayTime = (int) (CalendarUtil.getTodayFirstTime() / 1000);


            String sql = "select count(distinct daytime)  from table_book_mx where  uid=" + SharedPreferencesUtil.getInstance(context).getUserid() + "  and itime <" + todayTime + " ";
            cursor = db.rawQuery(sql, null);


            cursor.move(-1);
            while (cursor.moveToNext()) {
                cnt = cursor.getInt(0);

            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            dbclose(cursor);
        }
        return cnt;
    }

    /**
     * Deletes all of the user's table_book_mx rows for one njid. It returns true even when no row
     * matched, and false only when an exception is caught.
     */
    public boolean deleteBookMx(Context context, String njid_) {
        SQLiteDatabase db = getWriteDatabase(context);
        db.beginTransaction();
        try {

            String userid = SharedPreferencesUtil.getInstance(context).getUserid();
            String sql = "delete from table_book_mx where uid=" + userid + " and njid=? ";
            db.execSQL(sql, new Object[]{njid_});

            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            db.endTransaction();
            dbclose(null);
        }
    }


    /**
     * The same delete on table_today_book_mx, which removes rows of every leimu and every itime
     * for that njid.
     */
    public boolean deleteBookMx_Today(Context context, String njid_) {
        SQLiteDatabase db = getWriteDatabase(context);
        db.beginTransaction();
        try {

            String userid = SharedPreferencesUtil.getInstance(context).getUserid();
            String sql = "delete from table_today_book_mx where uid=" + userid + " and njid=? ";
            db.execSQL(sql, new Object[]{njid_});

            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            db.endTransaction();
            dbclose(null);
        }
    }

    /**
     * TABLE_TODAY_BOOK_MX
     */
    public int insertBookMX_today(Context context, String leimu, BookDcBean book) {
        // Duplicates are checked only among rows at or after the cutoff that have the same leimu
        // and wid. The same word can therefore get a new row on a later day or under another
        // leimu. The huidazq value stored with the row is what queryTodayBookMxList_byday filters
        // on.
        if (queryBookMX_today(context, leimu, book)) {
            return 1;
        }
        SQLiteDatabase db = getWriteDatabase(context);
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            int addTime = (int) (System.currentTimeMillis() / 1000);


            values.put("uid", SharedPreferencesUtil.getInstance(context).getUserid());
            values.put("leimu", leimu);
            values.put("lv", book.getLv());
            values.put("wid", book.getWid());

            values.put("word_en", book.getWord_en());
            values.put("word_cx", book.getWord_cx());
            values.put("word_ch", book.getWord_ch());
            values.put("word_yb", book.getWord_yb());

            values.put("njid", book.getNjid());
            values.put("dyid", book.getDyid());
            values.put("njname", book.getNjname());
            values.put("nj_total", book.getNj_total());

            values.put("njimg", book.getNjimg());
            values.put("word_en_grx", book.getWord_en_grx());
            values.put("word_ch_grx", book.getWord_ch_grx());

            values.put("audio", book.getAudio());
            values.put("huidazq", book.getHuidazq());
            values.put("itime", addTime);
            db.insert("table_today_book_mx", null, values);
            db.setTransactionSuccessful();
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            db.endTransaction();
            dbclose(null);
        }
    }

    /**
     * Lookup used by insertBookMX_today. Rows with itime before the cutoff never match, and the
     * binds are leimu, then wid as a String.
     */
    public boolean queryBookMX_today(Context context, String leimu, BookDcBean book) {
        SQLiteDatabase db = getWriteDatabase(context);
        db.beginTransaction();
        Cursor cursor = null;
        boolean isflag = false;
        try {
            int todayTime = (int) (CalendarUtil.getTodayFirstTime() / 1000);
            String sql = "select * from table_today_book_mx where uid=" + SharedPreferencesUtil.getInstance(context).getUserid() + " and itime >=" + todayTime + " and leimu=? and wid=?";
            cursor = db.rawQuery(sql, new String[]{leimu, String.valueOf(book.getWid())});
            cursor.move(-1);
            if (cursor.moveToNext()) {
                isflag = true;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            dbclose(cursor);
        }
        return isflag;
    }

    /**
     * Counts the user's rows for one leimu and njid at or after the cutoff. The bind array order,
     * leimu then njid_, matches the order of the two ? marks.
     */
    public int querBookCnt_today(Context context, String leimu, String njid_) {
        SQLiteDatabase db = getWriteDatabase(context);
        db.beginTransaction();
        Cursor cursor = null;
        int cnt = 0;
        try {

            int todayTime = (int) (CalendarUtil.getTodayFirstTime() / 1000);

            String sql = "select count(1) from table_today_book_mx where  "
                    + "leimu=? and njid=? and  "
                    + "itime >=" + todayTime + "  and  "
                    + "uid=" + SharedPreferencesUtil.getInstance(context).getUserid() + "  ";
            cursor = db.rawQuery(sql, new String[]{leimu, njid_});


            cursor.move(-1);
            while (cursor.moveToNext()) {
                cnt = cursor.getInt(0);

            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            dbclose(cursor);
        }
        return cnt;
    }

    /**
     * Returns the rows for leimu and njid whose itime is before the cutoff, earliest first. With
     * queryBookMxList_today it splits the same rows at the cutoff, with no row in both lists.
     */
    public List<BookDcBean> queryBookMxListbytoday_last(Context context, String leimu, String njid_) {
        List<BookDcBean> tempList = new ArrayList<>();
        SQLiteDatabase db = getWriteDatabase(context);
        db.beginTransaction();
        Cursor cursor = null;
        try {
            int todayTime = (int) (CalendarUtil.getTodayFirstTime() / 1000);
            String sql = "select * from table_today_book_mx where  uid=" + SharedPreferencesUtil.getInstance(context).getUserid() + " and leimu=?  and njid=? and  itime <" + todayTime + "  order by itime asc;";
            cursor = db.rawQuery(sql, new String[]{leimu, njid_});

            cursor.move(-1);
            while (cursor.moveToNext()) {

                String lv0 = getCurValue(cursor, "lv");
                String wid0 = getCurValue(cursor, "wid");

                String word_en0 = getCurValue(cursor, "word_en");
                String word_cx0 = getCurValue(cursor, "word_cx");
                String word_ch0 = getCurValue(cursor, "word_ch");
                String word_yb0 = getCurValue(cursor, "word_yb");

                String njid0 = getCurValue(cursor, "njid");
                String dyid0 = getCurValue(cursor, "dyid");
                String njname0 = getCurValue(cursor, "njname");
                String nj_total0 = getCurValue(cursor, "nj_total");

                String njimg0 = getCurValue(cursor, "njimg");
                String word_en_grx0 = getCurValue(cursor, "word_en_grx");
                String word_ch_grx0 = getCurValue(cursor, "word_ch_grx");

                String audio0 = getCurValue(cursor, "audio");
                String daytime0 = getCurValue(cursor, "daytime");

                BookDcBean bookDcBean = new BookDcBean();
                bookDcBean.setLv(lv0);
                bookDcBean.setWid(wid0);
                bookDcBean.setWord_en(word_en0);
                bookDcBean.setWord_cx(word_cx0);
                bookDcBean.setWord_ch(word_ch0);
                bookDcBean.setWord_yb(word_yb0);
                bookDcBean.setNjid(njid0);
                bookDcBean.setDyid(dyid0);
                bookDcBean.setNjname(njname0);
                bookDcBean.setNj_total(nj_total0);
                bookDcBean.setNjimg(njimg0);
                bookDcBean.setWord_en_grx(word_en_grx0);
                bookDcBean.setWord_ch_grx(word_ch_grx0);
                bookDcBean.setAudio(audio0);

                bookDcBean.setDaytime(daytime0);
                tempList.add(bookDcBean);
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            dbclose(cursor);
        }
        return tempList;
    }

    /**
     * Selects one 86400-second window counted back from the cutoff T: itime must be at least T -
     * daycnt*86400 and below T - (daycnt-1)*86400. Example: daycnt 1 gives [T-86400, T), daycnt 2
     * gives [T-172800, T-86400), and daycnt 0 gives [T, T+86400). Only rows whose huidazq equals
     * huidazq_ are kept.
     */
    public List<BookDcBean> queryTodayBookMxList_byday(Context context, String njid_, int huidazq_, int daycnt/*指定第几天*/) {
        List<BookDcBean> tempList = new ArrayList<>();
        SQLiteDatabase db = getWriteDatabase(context);
        db.beginTransaction();
        Cursor cursor = null;
        try {

            // huidazq_ and both time bounds are written into the SQL as numbers, and only njid_ is
            // bound as a parameter.
            String sql = "select * from table_today_book_mx where  uid=" + SharedPreferencesUtil.getInstance(context).getUserid()
                    + " and huidazq=" + huidazq_ + " and njid=? and itime < "
                    + (int) (CalendarUtil.getTodayFirstTime() / 1000 - (daycnt - 1) * 24 * 60 * 60) + " and itime >= "
                    + (int) (CalendarUtil.getTodayFirstTime() / 1000 - (daycnt) * 24 * 60 * 60)
                    + " order by itime asc;";

            cursor = db.rawQuery(sql, new String[]{njid_});

            cursor.move(-1);
            while (cursor.moveToNext()) {

                String lv0 = getCurValue(cursor, "lv");
                String wid0 = getCurValue(cursor, "wid");

                String word_en0 = getCurValue(cursor, "word_en");
                String word_cx0 = getCurValue(cursor, "word_cx");
                String word_ch0 = getCurValue(cursor, "word_ch");
                String word_yb0 = getCurValue(cursor, "word_yb");

                String njid0 = getCurValue(cursor, "njid");
                String dyid0 = getCurValue(cursor, "dyid");
                String njname0 = getCurValue(cursor, "njname");
                String nj_total0 = getCurValue(cursor, "nj_total");

                String njimg0 = getCurValue(cursor, "njimg");
                String word_en_grx0 = getCurValue(cursor, "word_en_grx");
                String word_ch_grx0 = getCurValue(cursor, "word_ch_grx");

                String audio0 = getCurValue(cursor, "audio");
                String daytime0 = getCurValue(cursor, "daytime");

                getCurValue(cursor, "itime");

                BookDcBean bookDcBean = new BookDcBean();
                bookDcBean.setLv(lv0);
                bookDcBean.setWid(wid0);
                bookDcBean.setWord_en(word_en0);
                bookDcBean.setWord_cx(word_cx0);
                bookDcBean.setWord_ch(word_ch0);
                bookDcBean.setWord_yb(word_yb0);
                bookDcBean.setNjid(njid0);
                bookDcBean.setDyid(dyid0);
                bookDcBean.setNjname(njname0);
                bookDcBean.setNj_total(nj_total0);
                bookDcBean.setNjimg(njimg0);
                bookDcBean.setWord_en_grx(word_en_grx0);
                bookDcBean.setWord_ch_grx(word_ch_grx0);
                bookDcBean.setAudio(audio0);
                bookDcBean.setDaytime(daytime0);

                tempList.add(bookDcBean);


            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            dbclose(cursor);
        }
        return tempList;
    }

    /**
     * Returns the rows for leimu and njid at or after the cutoff, earliest first. These are the
     * same rows that insertBookMX_today's duplicate check searches.
     */
    public List<BookDcBean> queryBookMxList_today(Context context, String leimu, String njid_) {
        List<BookDcBean> tempList = new ArrayList<>();
        SQLiteDatabase db = getWriteDatabase(context);
        db.beginTransaction();
        Cursor cursor = null;
        try {


            int todayTime = (int) (CalendarUtil.getTodayFirstTime() / 1000);
            String sql = "select * from table_today_book_mx where  uid=" + SharedPreferencesUtil.getInstance(context).getUserid() + " and leimu=?  and njid=? and  itime >=" + todayTime + "  order by itime asc;";
            cursor = db.rawQuery(sql, new String[]{leimu, njid_});
            cursor.move(-1);
            while (cursor.moveToNext()) {

                String lv0 = getCurValue(cursor, "lv");
                String wid0 = getCurValue(cursor, "wid");

                String word_en0 = getCurValue(cursor, "word_en");
                String word_cx0 = getCurValue(cursor, "word_cx");
                String word_ch0 = getCurValue(cursor, "word_ch");
                String word_yb0 = getCurValue(cursor, "word_yb");

                String njid0 = getCurValue(cursor, "njid");
                String dyid0 = getCurValue(cursor, "dyid");
                String njname0 = getCurValue(cursor, "njname");
                String nj_total0 = getCurValue(cursor, "nj_total");

                String njimg0 = getCurValue(cursor, "njimg");
                String word_en_grx0 = getCurValue(cursor, "word_en_grx");
                String word_ch_grx0 = getCurValue(cursor, "word_ch_grx");

                String audio0 = getCurValue(cursor, "audio");
                String daytime0 = getCurValue(cursor, "daytime");
                BookDcBean bookDcBean = new BookDcBean();
                bookDcBean.setLv(lv0);
                bookDcBean.setWid(wid0);
                bookDcBean.setWord_en(word_en0);
                bookDcBean.setWord_cx(word_cx0);
                bookDcBean.setWord_ch(word_ch0);
                bookDcBean.setWord_yb(word_yb0);
                bookDcBean.setNjid(njid0);
                bookDcBean.setDyid(dyid0);
                bookDcBean.setNjname(njname0);
                bookDcBean.setNj_total(nj_total0);
                bookDcBean.setNjimg(njimg0);
                bookDcBean.setWord_en_grx(word_en_grx0);
                bookDcBean.setWord_ch_grx(word_ch_grx0);
                bookDcBean.setAudio(audio0);
                bookDcBean.setDaytime(daytime0);
                tempList.add(bookDcBean);


            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            dbclose(cursor);
        }
        return tempList;
    }

    /**
     * Looks the column up by name on every call. A name absent from the result gives "". A present
     * column holding SQL NULL gives what Cursor.getString returns for NULL, which on Android is
     * null, so callers can receive either "" or null.
     */
    private String getCurValue(Cursor cursor, String coloumnName) {
        String retStr = "";
        int colIndex = cursor.getColumnIndex(coloumnName);
        if (colIndex >= 0) {
            retStr = cursor.getString(colIndex);
        }
        return retStr;
    }

    /**
     * TABLE_ST_MX
     */
    public int insertSTMX(Context context, String type, String lv, TiMuBean tiMuBean, String isdui) {
        // When the user already has a row with the same mtype and tlevel, that row's iszq is
        // updated and its tid and itime are kept. Otherwise a new row is inserted. The update's
        // return value does not affect the 1 returned here, and only a caught insert exception
        // returns -1.
        if (queryStByTlevel(context, type, lv)) {
            //更新
            updateStmx(context, type, lv, isdui);
            return 1;
        }
        SQLiteDatabase db = getWriteDatabase(context);
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            int addTime = (int) (System.currentTimeMillis() / 1000);

            values.put("uid", SharedPreferencesUtil.getInstance(context).getUserid());
            values.put("mtype", type);
            values.put("tid", tiMuBean.getTid());
            values.put("tlevel", lv);
            // The isdui string is stored as given. querySTMxById later keeps only rows where
            // iszq=1, and querStCnt can filter on this column.
            values.put("iszq", isdui);

            values.put("itime", addTime);
            db.insert("table_st_mx", null, values);
            db.setTransactionSuccessful();
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            db.endTransaction();
            dbclose(null);
        }
    }

    /**
     * Existence check keyed on tlevel and mtype rather than tid. insertSTMX uses it to choose
     * between update and insert.
     */
    private boolean queryStByTlevel(Context context, String type, String lv) {
        SQLiteDatabase db = getWriteDatabase(context);
        db.beginTransaction();
        Cursor cursor = null;
        boolean isflag = false;
        try {
            String sql = "select * from table_st_mx where tlevel=? and uid=" +
                    SharedPreferencesUtil.getInstance(context).getUserid() +
                    " and mtype=?";
            cursor = db.rawQuery(sql, new String[]{lv, type});
            cursor.move(-1);
            if (cursor.moveToNext()) {
                isflag = true;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            dbclose(cursor);
        }
        return isflag;
    }

    /**
     * Sets iszq on every row of the user that matches tlevel and mtype. isdui is joined into the
     * SQL, so it must be a valid SQL value such as 0 or 1. tlevel, uid and mtype are bound in that
     * order.
     */
    private int updateStmx(Context context, String type, String lv, String isdui) {
        SQLiteDatabase db = getWriteDatabase(context);
        db.beginTransaction();
        try {

            String userid = SharedPreferencesUtil.getInstance(context).getUserid();
            String sql = "update table_st_mx set iszq=" + isdui + " where tlevel=?  and uid=? and "
                    + "mtype=?";

            db.execSQL(sql, new Object[]{lv, userid, type});

            db.setTransactionSuccessful();
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            db.endTransaction();
            dbclose(null);
        }
    }

    /**
     * Existence check on table_st_mx for the user, keyed on mtype and tid.
     */
    private boolean queryStById(Context context, String type, TiBean tiBean) {
        SQLiteDatabase db = getWriteDatabase(context);
        db.beginTransaction();
        Cursor cursor = null;
        boolean isflag = false;
        try {
            String sql = "select * from table_st_mx where  uid=" +
                    SharedPreferencesUtil.getInstance(context).getUserid() +
                    " and mtype=?  and tid=?";
            cursor = db.rawQuery(sql, new String[]{type, tiBean.getTid()});
            cursor.move(-1);
            if (cursor.moveToNext()) {
                isflag = true;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            dbclose(cursor);
        }
        return isflag;
    }

    /**
     * Writes only when queryCtById finds a table_ct_mx row for this mtype and tid; otherwise it
     * returns 1 without any write. The update itself targets table_st_mx rows with that tid and
     * mtype, setting iszq to the joined-in isdui.
     */
    private int updateStmx(Context context, String type, String isdui, TiMuBean tiBean) {
        boolean isflag = queryCtById(context, type, tiBean);
        if (!isflag) {
            return 1;
        }
        SQLiteDatabase db = getWriteDatabase(context);
        db.beginTransaction();
        try {

            String userid = SharedPreferencesUtil.getInstance(context).getUserid();
            String sql = "update table_st_mx set iszq=" + isdui + " where  tid=? and uid="
                    + userid + " and mtype=?";


            db.execSQL(sql, new Object[]{tiBean.getTid(), type});

            db.setTransactionSuccessful();
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            db.endTransaction();
            dbclose(null);
        }
    }

    /**
     * Returns the tid of each of the user's rows that has the given mtype and iszq=1, ordered by
     * tlevel ascending. A missing tid column adds "" entries. The list is empty when nothing
     * matches or when an exception is caught.
     */
    public List<String> querySTMxById(Context context, String type) {

        List<String> templist = new ArrayList<>();
        SQLiteDatabase db = getWriteDatabase(context);
        db.beginTransaction();
        Cursor cursor = null;
        try {
            String sql = "select * from table_st_mx where  uid=" +
                    SharedPreferencesUtil.getInstance(context).getUserid() +
                    " and mtype=? and iszq=1 order by tlevel asc;";
            cursor = db.rawQuery(sql, new String[]{type});
            cursor.move(-1);
            while (cursor.moveToNext()) {
                String tid0 = "";
                int colIndex = cursor.getColumnIndex("tid");
                if (colIndex >= 0) {
                    tid0 = cursor.getString(colIndex);
                }
                templist.add(tid0);
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            dbclose(cursor);
        }
        return templist;

    }

    /**
     * A non-negative iszq_ adds an iszq filter, and a negative one counts every row of the mtype.
     * Example: "1" counts rows with iszq=1, while "-1" counts them all. A non-numeric iszq_ makes
     * Integer.parseInt throw inside the try, so the result is 0.
     */
    public int querStCnt(Context context, String mtype_, String iszq_) {
        SQLiteDatabase db = getWriteDatabase(context);
        db.beginTransaction();
        Cursor cursor = null;
        int cnt = 0;
        try {
            String sql = "select count(1) from table_st_mx where  uid=" + SharedPreferencesUtil.getInstance(context).getUserid() + (Integer.parseInt(iszq_) >= 0 ? (" and iszq=" + iszq_) : "") + " and mtype=? ";
            cursor = db.rawQuery(sql, new String[]{mtype_});
            cursor.move(-1);
            while (cursor.moveToNext()) {
                cnt = cursor.getInt(0);

            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            dbclose(cursor);
        }
        return cnt;

    }

    /**
     * TABLE_CT_MX
     */
    public int insertCTMX(Context context, String type, TiMuBean tiMuBean) {
        // Keeps one table_ct_mx row per user, mtype and tid, and an existing row returns 1 without
        // writing. tlevel is taken from the bean's getLv, which is the order queryCTMxById lists
        // rows in.
        if (queryCtById(context, type, tiMuBean)) {
            return 1;
        }
        SQLiteDatabase db = getWriteDatabase(context);
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            int addTime = (int) (System.currentTimeMillis() / 1000);

            values.put("uid", SharedPreferencesUtil.getInstance(context).getUserid());
            values.put("mtype", type);
            values.put("tid", tiMuBean.getTid());
            values.put("tlevel", tiMuBean.getLv());

            values.put("itime", addTime);
            db.insert("table_ct_mx", null, values);
            db.setTransactionSuccessful();
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            db.endTransaction();
            dbclose(null);
        }
    }

    /**
     * Existence check used by insertCTMX and by the tid-based updateStmx.
     */
    private boolean queryCtById(Context context, String type, TiMuBean tiBean) {
        SQLiteDatabase db = getWriteDatabase(context);
        db.beginTransaction();
        Cursor cursor = null;
        boolean isflag = false;
        try {
            String sql = "select * from table_ct_mx where  uid=" +
                    SharedPreferencesUtil.getInstance(context).getUserid() +
                    " and mtype=?  and tid=?";
            cursor = db.rawQuery(sql, new String[]{type, tiBean.getTid()});
            cursor.move(-1);
            if (cursor.moveToNext()) {
                isflag = true;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            dbclose(cursor);
        }
        return isflag;
    }

    /**
     * Returns the tid of each of the user's table_ct_mx rows for mtype, ordered by tlevel
     * ascending. A missing tid column adds "" entries.
     */
    public List<String> queryCTMxById(Context context, String type) {

        List<String> templist = new ArrayList<>();
        SQLiteDatabase db = getWriteDatabase(context);
        db.beginTransaction();
        Cursor cursor = null;
        try {
            String sql = "select * from table_ct_mx where  uid=" +
                    SharedPreferencesUtil.getInstance(context).getUserid() +
                    " and mtype=? order by tlevel asc;";
            cursor = db.rawQuery(sql, new String[]{type});
            cursor.move(-1);
            while (cursor.moveToNext()) {
                String tid0 = "";
                int colIndex = cursor.getColumnIndex("tid");
                if (colIndex >= 0) {
                    tid0 = cursor.getString(colIndex);
                }
                templist.add(tid0);
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            dbclose(cursor);
        }
        return templist;

    }

    /**
     * Counts the user's table_ct_mx rows for one mtype. The result is 0 when nothing matches or
     * when an exception is caught.
     */
    public int querCtCnt(Context context, String mtype_) {
        SQLiteDatabase db = getWriteDatabase(context);
        db.beginTransaction();
        Cursor cursor = null;
        int cnt = 0;
        try {
            String sql = "select count(1) from table_ct_mx where  uid=" + SharedPreferencesUtil.getInstance(context).getUserid() + " and mtype=? ";
            cursor = db.rawQuery(sql, new String[]{mtype_});
            cursor.move(-1);
            while (cursor.moveToNext()) {
                cnt = cursor.getInt(0);

            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            dbclose(cursor);
        }
        return cnt;

    }

    //删除指定题目记录
    public boolean deleteCtmx(Context context, String mtype, String tid_) {
        // Removes the user's rows for this mtype and tid, after which insertCTMX will add that tid
        // again. It returns true even when nothing matched.
        SQLiteDatabase db = getWriteDatabase(context);
        db.beginTransaction();
        try {
            String sql = "delete from table_ct_mx where uid=" + SharedPreferencesUtil.getInstance(context).getUserid()
                    + " and mtype=?  and tid=?";
            db.execSQL(sql, new Object[]{mtype, tid_});
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            db.endTransaction();
            dbclose(null);
        }
    }

    /**
     * 清表方法
     */
    public void clearTable(Context context) {
        // Empties table_st_mx for every user id, not only the current one. The other tables keep
        // their rows.
        SQLiteDatabase db = getWriteDatabase(context);
        db.beginTransaction();
        try {
            db.execSQL("DELETE FROM " + "table_st_mx");
            String clearSql = "DELETE FROM table_st_mx";
            db.execSQL(clearSql);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            dbclose(null);
        }
    }


    /*************************************************************
     * 数据库的操作
     ***************************************************************/

    private synchronized SQLiteDatabase getWriteDatabase(Context context) {
        // synchronized so that the counter step and the handle assignment happen together for
        // concurrent callers. Example: insertLylMX's lookup raises the counter from 0 to 1 and
        // opens a handle. The lookup's dbclose drops it to 0 and closes the handle, and the insert
        // then raises it to 1 again and opens a fresh one. A caller that never reaches dbclose
        // keeps the counter above 0 and the handle open.
        if (mSql == null) {
            mSql = new SqlLiteHelper(context);
        }
        if (mOpenCounter.incrementAndGet() == 1) {
            mDatabase = mSql.getWritableDatabase();
        }
        return mDatabase;
    }

    /**
     * Must be called once for each getWriteDatabase call, and passing null only releases the
     * count. Example: two overlapping callers raise the count to 2. The first dbclose leaves 1
     * with the handle open, and the second reaches 0 and closes it.
     */
    private synchronized void dbclose(Cursor cursor) {
        // The cursor is always closed. The handle closes only when the count returns to 0.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        if (mOpenCounter.decrementAndGet() == 0) {
            if (mDatabase != null) {
                mDatabase.close();
            }
        }
    }
}
