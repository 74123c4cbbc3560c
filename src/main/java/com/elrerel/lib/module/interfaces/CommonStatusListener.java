package com.elrerel.lib.module.interfaces;

/**
 * A single callback that hands a position index back to the owner.
 */
public interface CommonStatusListener {
    void statusCallBack(int pos);
}
