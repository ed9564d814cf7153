/*
 * Pairs an id string with a path string, the element type of StartAppConfigBean's tj_points list;
 * both are stored and returned unchanged.
 */
package com.lz.localgameetbdc.bean;

public class TjPointBean {
    /**
     * tjid : tj2
     * tjpath : 首页tabHot  @type
     */

    private String tjid;
    private String tjpath;

    public String getTjid() {
        return tjid;
    }

    public void setTjid(String tjid) {
        this.tjid = tjid;
    }

    public String getTjpath() {
        return tjpath;
    }

    public void setTjpath(String tjpath) {
        this.tjpath = tjpath;
    }
}
