/*
 * Read-only data of one word-card category; lyl_total is the only field with a setter. All values,
 * counts included, are Strings as received, so callers must parse them. isimg and locktype stay
 * text flags rather than booleans.
 */
package com.lz.localgameetbdc.bean;

/**
 * A word-card category of getWordCard; lyl_total is counted locally.
 */
public class DckBean {
    private String wordcard_enjc;
    private String wordcard_ch;
    private String isimg;
    private String imgurl;
    private String total;
    /**
     * Set locally after parsing, replacing whatever the reply held.
     */
    private String lyl_total;
    private String bg;
    private String jd_bg;
    private String jd_color;
    private String locktype;

    public String getWordcard_enjc() {
        return wordcard_enjc;
    }

    public String getWordcard_ch() {
        return wordcard_ch;
    }

    public String getIsimg() {
        return isimg;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getTotal() {
        return total;
    }

    public void setLyl_total(String lyl_total) {
        this.lyl_total = lyl_total;
    }

    public String getLyl_total() {
        return lyl_total;
    }

    public String getBg() {
        return bg;
    }

    public String getJd_bg() {
        return jd_bg;
    }

    public String getJd_color() {
        return jd_color;
    }

    public String getLocktype() {
        return locktype;
    }
}
