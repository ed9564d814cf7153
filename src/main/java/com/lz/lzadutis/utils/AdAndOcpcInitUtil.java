package com.lz.lzadutis.utils;

import android.content.Context;

import com.lz.lzadutis.utils.AdUtils.TTAdUtil;

/**
 * 广告sdk初始化
 */
public class AdAndOcpcInitUtil {

    /**
     * 用户同意隐私政策后调用
     */
    public static void initAdSdks(Context context) {
        //穿山甲
        TTAdUtil.getInstance(context).init(context);
    }
}
