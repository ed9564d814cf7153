/*
 * Getters only; isvip and expire_date stay Strings as received, and an absent status reads 0.
 */
package com.lz.localgameetbdc.bean;

/**
 * Reply of getUserVipInfo: isvip "1" = VIP.
 */
public class VipInfoBean {
    private int status;
    private String isvip;
    private String expire_date;

    public int getStatus() {
        return status;
    }

    public String getIsvip() {
        return isvip;
    }

    public String getExpire_date() {
        return expire_date;
    }
}
