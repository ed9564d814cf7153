package com.lz.localgameetbdc.interfac;

import com.lz.localgameetbdc.bean.UserAccountBean;

/**
 * Result of a WeChat login or account bind.
 */
public interface IOnWxLoginOrBind {
    /**
     * Login and bind both report through this one result type.
     */
    void onBindOrLoginResult(UserAccountBean bean);
}
