/*
 * Serializable holder of one card word. Server fields have only getters, while jc_istrue and
 * lyl_isfinish have setters and start false, so a freshly parsed word counts as unchecked and
 * unfinished. Every field is a String or a boolean, so a list of these can travel between screens
 * in an Intent.
 */
package com.lz.localgameetbdc.bean;

import java.io.Serializable;

/**
 * A word of a word-card category (getWordCardList items); jc_istrue and lyl_isfinish are local.
 */
public class DckListBean implements Serializable {
    /**
     * dcktype links the word to its category as a String.
     */
    private String dcktype;
    private String word_en;
    private String word_cx;
    private String word_ch;
    private String word_yb;
    /**
     * isimg is a text flag; imgurl and grx_ch_img are returned as received, without decoding.
     */
    private String isimg;
    private String imgurl;
    private String bg;
    private String audio;
    private String grx_en;
    private String grx_ch_img;
    private boolean jc_istrue;
    private boolean lyl_isfinish;

    public String getDcktype() {
        return dcktype;
    }

    public String getWord_en() {
        return word_en;
    }

    public String getWord_cx() {
        return word_cx;
    }

    public String getWord_ch() {
        return word_ch;
    }

    public String getWord_yb() {
        return word_yb;
    }

    public String getIsimg() {
        return isimg;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getBg() {
        return bg;
    }

    public String getAudio() {
        return audio;
    }

    public String getGrx_en() {
        return grx_en;
    }

    public String getGrx_ch_img() {
        return grx_ch_img;
    }

    public void setJc_istrue(boolean jc_istrue) {
        this.jc_istrue = jc_istrue;
    }

    public boolean isJc_istrue() {
        return jc_istrue;
    }

    public void setLyl_isfinish(boolean lyl_isfinish) {
        this.lyl_isfinish = lyl_isfinish;
    }

    public boolean isLyl_isfinish() {
        return lyl_isfinish;
    }
}
