/*
 * Only getters exist, so values come from parsing; an absent status reads 0.
 */
package com.lz.localgameetbdc.bean;

/**
 * Reply of register / auto-login / WeChat login.
 */
public class UserAccountBean {
    private int status;
    private String userid;
    private String token;

    public int getStatus() {
        return status;
    }

    public String getUserid() {
        return userid;
    }

    public String getToken() {
        return token;
    }
}
