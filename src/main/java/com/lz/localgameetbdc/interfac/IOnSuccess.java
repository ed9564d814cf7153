/*
 * Callback with a single onSuccess method that takes no argument and returns no result.
 */
package com.lz.localgameetbdc.interfac;

public interface IOnSuccess {
    void onSuccess();
}
