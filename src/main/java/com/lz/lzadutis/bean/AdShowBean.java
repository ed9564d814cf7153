/*
 * Carries the slot id and plan type sent to playShow when a playback starts showing.
 */
package com.lz.lzadutis.bean;

/**
 * 广告开始展示
 */
public class AdShowBean {
    //广告位id
    private String codeid;
    //广告类型 jl/kp
    private String type;

    public AdShowBean(String codeid, String type) {
        this.codeid = codeid;
        this.type = type;
    }
}
