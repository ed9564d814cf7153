/*
 * Read-only result of a successful playback. AdPlayUtil builds it when a rewardable close arrives,
 * and it holds the click count last reported by onAdClick.
 */
package com.lz.lzadutis.bean;

/**
 * 广告播放成功(看完/关闭且可得奖励)的结果
 */
public class AdSuccessBean {
    //广告位id
    private String codeid;
    //广告类型 jl/kp
    private String type;
    //点击次数
    private int clickCnt;

    public AdSuccessBean(String codeid, String type, int clickCnt) {
        this.codeid = codeid;
        this.type = type;
        this.clickCnt = clickCnt;
    }

    public String getCodeid() {
        return codeid;
    }

    public String getType() {
        return type;
    }

    public int getClickCnt() {
        return clickCnt;
    }
}
