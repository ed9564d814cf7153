package com.lz.localgameetbdc.bean;

/**
 * Reply of getUserInfo: headurl and nickname are URL-encoded.
 */
public class UserInfoBean {
    /**
     * 0 means success. AccountActivity ignores the reply otherwise.
     */
    private int status;
    private String headurl;
    private String nickname;

    public int getStatus() {
        return status;
    }

    public String getHeadurl() {
        return headurl;
    }

    public String getNickname() {
        return nickname;
    }
}
