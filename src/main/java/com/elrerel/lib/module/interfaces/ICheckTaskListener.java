/*
 * Two argument-free callbacks that report whether a check succeeded or failed.
 */
package com.elrerel.lib.module.interfaces;

public interface ICheckTaskListener {
   void checkSuccess();
   void checkFailure();
}
