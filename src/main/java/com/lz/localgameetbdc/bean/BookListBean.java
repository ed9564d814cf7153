/*
 * Only selected and yxcount have setters; the server fields are read-only after parsing, so a
 * selection or learnt count changes only this object.
 */
package com.lz.localgameetbdc.bean;

/**
 * A textbook of getAllBook; selected and yxcount are local.
 */
public class BookListBean {
    private String njid;
    private String njname;
    private String njimg;
    /**
     * nj_total is an int, so a missing value reads 0.
     */
    private int nj_total;
    private boolean selected;
    private int yxcount;

    public String getNjid() {
        return njid;
    }

    public String getNjname() {
        return njname;
    }

    public String getNjimg() {
        return njimg;
    }

    public int getNj_total() {
        return nj_total;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getYxcount() {
        return yxcount;
    }

    public void setYxcount(int yxcount) {
        this.yxcount = yxcount;
    }
}
