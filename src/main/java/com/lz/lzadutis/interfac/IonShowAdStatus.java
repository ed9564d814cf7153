/*
 * Per-playback callbacks from one ad platform, keyed by slot id. AdPlayUtil.AdStatus adapts them
 * to AdPlayStatus.
 */
package com.lz.lzadutis.interfac;

/**
 * 单个广告平台的播放状态回调
 */
public interface IonShowAdStatus {
    void onAdError(String codeid);

    void onTimeOut(String codeid);

    void onAdShow(String codeid);

    void onAdClick(String codeid, int clickTimes);

    void onAdClose(boolean canReward, String codeid);
}
