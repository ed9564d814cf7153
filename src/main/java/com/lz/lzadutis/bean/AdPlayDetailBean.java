/*
 * Mutable holder for one step of an ad play plan: platform, ad type, orientation, and target
 * versus done play counts. plat has a setter but no getter here.
 */
package com.lz.lzadutis.bean;

/**
 * 广告播放计划中的一项：某平台某类型广告连续播放targetPlayCount次
 */
public class AdPlayDetailBean {
    //计划播放次数
    private int targetPlayCount;
    //已播放次数
    private int hasPlayCount;
    //jl 激励 kp 开屏 qp 全屏 cp 插屏
    private String type;
    //1 竖屏 2 横屏
    private int oritation;
    //plat_csj plat_gdt plat_lz
    private String plat;

    public int getTargetPlayCount() {
        return targetPlayCount;
    }

    public void setTargetPlayCount(int targetPlayCount) {
        this.targetPlayCount = targetPlayCount;
    }

    public int getHasPlayCount() {
        return hasPlayCount;
    }

    /**
     * The setters keep no bound between hasPlayCount and targetPlayCount; any int is accepted.
     */
    public void setHasPlayCount(int hasPlayCount) {
        this.hasPlayCount = hasPlayCount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getOritation() {
        return oritation;
    }

    public void setOritation(int oritation) {
        this.oritation = oritation;
    }

    public void setPlat(String plat) {
        this.plat = plat;
    }
}
