package com.lz.localgameetbdc.interfac;

/**
 * Answer of one question view: right, wrong, or a tap on the grid.
 */
public interface IGotoNextTimu {
    void Success();

    void Failed();

    /**
     * A grid tap counts as neither a right nor a wrong answer.
     */
    void onGridClick();
}
