/*
 * Creates and migrates the local SQLite file "wxcs.db", which holds five tables, each with an
 * integer uid column and an integer itime column. onCreate builds every table at the current
 * schema. onUpgrade only adds the huidazq column to the today-book table, and only for databases
 * older than version 2. Any schema change therefore has to go into both methods.
 */
package com.lz.localgameetbdc.utils.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SqlLiteHelper extends SQLiteOpenHelper{
    /**
     * Raising this value makes the framework call onUpgrade on existing databases. onCreate only
     * runs for a new file, so a column added there also needs a matching step in onUpgrade.
     */
    private static final int DBVersion = 2;

    public final static String TABLE_ST_MX = "table_st_mx" ;//随堂测试
    public final static String TABLE_CT_MX = "table_ct_mx" ;//抽屉
    public final static String TABLE_LYL_MX = "table_lyl_mx" ;//灵眼鹰
    public final static String TABLE_BOOK_MX = "table_book_mx" ;//教材－单词背单词
    public final static String TABLE_TODAY_BOOK_MX = "table_today_book_mx" ;//今日学习－背单词

    public SqlLiteHelper(final Context context) {
        super(context, "wxcs.db", null, DBVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each statement uses "create table if not exists", so running it against an existing
        // table leaves the table and its rows unchanged. No table declares a primary key, so
        // duplicate rows are accepted.
        String sql = "create table if not exists "+TABLE_ST_MX+"(uid integer default 0, mtype text null, tid integer default 0,tlevel integer default 0, iszq integer default 0, itime integer default 0);";
        db.execSQL(sql);

        sql = "create table if not exists "+TABLE_CT_MX+"(uid integer default 0, mtype text null, tid integer default 0,tlevel integer default 0, itime integer default 0);";
        db.execSQL(sql);

        sql = "create table if not exists "+TABLE_LYL_MX+"(uid integer default 0, dcktype text null,word_en text null, itime integer default 0);";
        db.execSQL(sql);

        //daytime+itime 可分辨是当天哪里时间点产生的单词数据
        sql = "create table if not exists "+ TABLE_BOOK_MX +"(uid integer default 0, lv text null, wid text null, word_en text null, word_cx text null, word_ch text null, word_yb text null, njid text null, dyid text null, njname text null, nj_total text null, njimg text null,word_en_grx text null,word_ch_grx text null, audio text null,daytime text null,itime integer default 0);";
        db.execSQL(sql);

        // Unlike the book table, this table has leimu and huidazq columns and no daytime. Here
        // huidazq is created for new installs, while onUpgrade adds it to version 1 databases.
        sql = "create table if not exists "+ TABLE_TODAY_BOOK_MX +"(uid integer default 0,leimu text null, lv text null, wid text null, word_en text null, word_cx text null, word_ch text null, word_yb text null, njid text null, dyid text null, njname text null, nj_total text null, njimg text null,word_en_grx text null,word_ch_grx text null, audio text null,huidazq integer default 0,itime integer default 0);";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Example: a version 1 database opened with DBVersion 2 takes this branch. A database
        // already at version 2 never reaches onUpgrade.
        if(oldVersion<2 && newVersion>=2){
            // A failing alter, for instance when the column already exists, is only printed. The
            // upgrade still returns normally, so the stored version is raised anyway.
            try {
                //增加匹配错或对的记录字段
                db.execSQL("alter table " + TABLE_TODAY_BOOK_MX + " add column huidazq integer default 0");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
