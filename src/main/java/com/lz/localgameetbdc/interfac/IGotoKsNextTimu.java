package com.lz.localgameetbdc.interfac;

/**
 * Answer of an exam question; the value is the chosen option (0-3).
 */
public interface IGotoKsNextTimu {
    /**
     * index is the option the user tapped, passed on both the right and the wrong path.
     */
    void Success(int index);

    void Failed(int index);
}
