/*
 * Holds one failure code for an ad play; the constructor takes any int, not only the constants
 * listed below.
 */
package com.lz.lzadutis.bean;

/**
 * 广告播放失败
 */
public class AdErrorBean {
    //加载失败
    public static final int ERROR_LOAD = 1;
    //超时
    public static final int ERROR_TIMEOUT = 2;
    //没有可播放的广告(未配置)
    public static final int ERROR_NO_AD = 3;
    //用户中途关闭，不发奖励(不用提示加载失败)
    public static final int ERROR_NOT_REWARD = -1;

    private int errorCode;

    public AdErrorBean(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
