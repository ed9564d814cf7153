package com.lz.localgameetbdc.interfac;

/**
 * Called once a VIP purchase has succeeded.
 */
public interface IOnPaySuccess {
    /**
     * No order data is passed along with the notice.
     */
    void onSuccess();
}
