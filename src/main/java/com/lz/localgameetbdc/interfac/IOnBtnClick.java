package com.lz.localgameetbdc.interfac;

/**
 * Button callback of the dialogs and floats; the first value is the index of the button (0, 1...).
 */
public interface IOnBtnClick {
    /**
     * objects[0] is the button index. Any further values are set by the caller.
     */
    void onClick(Object... objects);
}
