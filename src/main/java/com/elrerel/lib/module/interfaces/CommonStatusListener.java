package com.elrerel.lib.module.interfaces;

/**
 * A single callback that hands a status code (ElreRelStatus) back to the owner.
 */
public interface CommonStatusListener {
    void statusCallBack(int status);
}
