/*
 * Callback fired once a layout pass has finished.
 */
package com.welneria.miapp.utils;

public interface LayoutListener {

    void onLayoutDone();
}
