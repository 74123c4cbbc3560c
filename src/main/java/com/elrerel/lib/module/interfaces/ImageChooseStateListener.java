/*
 * Two argument-free callbacks, choose and clear, for the state of an image choice.
 */
package com.elrerel.lib.module.interfaces;

public interface ImageChooseStateListener {
    void choose();
    void clear();
}
