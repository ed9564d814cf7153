/*
 * Plain data holder in which each field has a getter and a setter. When it is parsed with Gson,
 * values are matched by field name, so the names must match the reply's keys. It implements
 * Serializable so a whole word can travel in an Intent or Bundle, and every field is a String or
 * an int.
 */
package com.lz.localgameetbdc.bean;

import java.io.Serializable;

/**
 * A word of a textbook (getBookLevel items; also rebuilt from the study records).
 */
public class BookDcBean implements Serializable {
    /**
     * lv is kept as a String; SharedPreferencesUtil stores the last learnt one per book under
     * book_level_ plus njid.
     */
    private String lv;
    private String wid;
    private String word_en;
    private String word_cx;
    private String word_ch;
    private String word_yb;
    private String njid;
    /**
     * njid and dyid are Strings compared as stored; njid also keys the per-book preferences.
     */
    private String dyid;
    private String njname;
    /**
     * nj_total is a String here but an int in BookListBean, under the same name.
     */
    private String nj_total;
    private String njimg;
    private String word_en_grx;
    private String word_ch_grx;
    /**
     * audio is returned exactly as stored; no decoding happens here.
     */
    private String audio;
    /**
     * daytime is a plain String and is not parsed in this class.
     */
    private String daytime;
    /**
     * huidazq and showtype are ints, so a word built without them reads 0 for both.
     */
    private int huidazq;
    private int showtype;

    public void setLv(String lv) {
        this.lv = lv;
    }

    public String getLv() {
        return lv;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public String getWid() {
        return wid;
    }

    public void setWord_en(String word_en) {
        this.word_en = word_en;
    }

    public String getWord_en() {
        return word_en;
    }

    public void setWord_cx(String word_cx) {
        this.word_cx = word_cx;
    }

    public String getWord_cx() {
        return word_cx;
    }

    public void setWord_ch(String word_ch) {
        this.word_ch = word_ch;
    }

    public String getWord_ch() {
        return word_ch;
    }

    public void setWord_yb(String word_yb) {
        this.word_yb = word_yb;
    }

    public String getWord_yb() {
        return word_yb;
    }

    public void setNjid(String njid) {
        this.njid = njid;
    }

    public String getNjid() {
        return njid;
    }

    public void setDyid(String dyid) {
        this.dyid = dyid;
    }

    public String getDyid() {
        return dyid;
    }

    public void setNjname(String njname) {
        this.njname = njname;
    }

    public String getNjname() {
        return njname;
    }

    public void setNj_total(String nj_total) {
        this.nj_total = nj_total;
    }

    public String getNj_total() {
        return nj_total;
    }

    public void setNjimg(String njimg) {
        this.njimg = njimg;
    }

    public String getNjimg() {
        return njimg;
    }

    public String getWord_en_grx() {
        return word_en_grx;
    }

    public void setWord_en_grx(String word_en_grx) {
        this.word_en_grx = word_en_grx;
    }

    public String getWord_ch_grx() {
        return word_ch_grx;
    }

    public void setWord_ch_grx(String word_ch_grx) {
        this.word_ch_grx = word_ch_grx;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public void setDaytime(String daytime) {
        this.daytime = daytime;
    }

    public String getDaytime() {
        return daytime;
    }

    public void setHuidazq(int huidazq) {
        this.huidazq = huidazq;
    }

    public int getHuidazq() {
        return huidazq;
    }

    public int getShowtype() {
        return showtype;
    }

    public void setShowtype(int showtype) {
        this.showtype = showtype;
    }
}
